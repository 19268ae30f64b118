/*
 * Shows a bottom popup where the user picks a group-buy spec from a tag layout. The tag adapter
 * reports the pick through getValue, which stores it in value. The close icon and the outer layout
 * both send a non-empty pick to TransFormDataListener and dismiss the popup. The bottom button
 * either sends the pick to ConfirmOrderListener or shows a toast when nothing is picked.
 */
package com.fennoro.rainbow_android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.FlowLayout.FlowTagLayout;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.adapters.GroupBuyDetailTagAdapter;

import java.util.List;

public class MyPopupWindowForGroupBuyDetail extends PopupWindow implements GroupBuyDetailTagAdapter.GetValueListener {

    /**
     * An empty string means no spec has been picked yet. Every click handler checks for that
     * before using the value.
     */
    String value="";
    /**
     * Both listeners must be set before the user taps with a spec picked, or the click throws
     * NullPointerException.
     */
    TransFormDataListener transFormDataListener;
    ConfirmOrderListener confirmOrderListener;
    TextView bottomTv;
    String updateText;
    public MyPopupWindowForGroupBuyDetail(Activity context, List<String> list,String tabValue,String bottomRightTv){
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 引入窗口配置文件
        View view = inflater.inflate(R.layout.window_popup_for_group_buy_detail, null);


        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
// 设置此参数获得焦点，否则无法点击
        setContentView(view);
        setFocusable(true);

        ColorDrawable cd = new ColorDrawable(Color.parseColor("#00000000"));
// 设置弹出窗体的背景
        setBackgroundDrawable(cd);

        FlowTagLayout flowTagLayout=(FlowTagLayout)view.findViewById(R.id.content_layout);
        flowTagLayout.setVisibility(View.VISIBLE);
        GroupBuyDetailTagAdapter groupBuyDetailTagAdapter=new GroupBuyDetailTagAdapter(context,tabValue);
        // Registering this popup as the adapter's listener is what keeps value in step with the
        // tag the user taps.
        groupBuyDetailTagAdapter.setGetValueListener(this);
        flowTagLayout.setAdapter(groupBuyDetailTagAdapter);
        groupBuyDetailTagAdapter.addDatas(list);
        ImageView cancleIm=(ImageView)view.findViewById(R.id.cancle_im);
        cancleIm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing forwards only a real pick, so the caller's state is left alone when
                // nothing was picked.
                if(!(value.equals(""))){
                    transFormDataListener.transformData(value);
                }
                dismiss();
            }
        });
        bottomTv=(TextView)view.findViewById(R.id.bottom_tv);
        bottomTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no spec picked, a toast is shown and the popup stays open.
                if(value.equals("")){
                    ToastSimplified.ToastShow("请选择规格");
                }else {
                    confirmOrderListener.goToConfirm(value);
                }
            }
        });

        bottomTv.setText(bottomRightTv);

        // Only the one fixed label turns the button green (#12cc99); any other text turns it gray
        // (#B6B6B6).
        if(bottomRightTv.equals("马上团")){
            bottomTv.setBackgroundColor(Color.parseColor("#12cc99"));
        }else {
            bottomTv.setBackgroundColor(Color.parseColor("#B6B6B6"));
        }

        RelativeLayout wholeLayout = (RelativeLayout) view.findViewById(R.id.whole_layout);
        wholeLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if(!(value.equals(""))){
                    transFormDataListener.transformData(value);
                }
                dismiss();

            }

        });


    }

    /**
     * Called by GroupBuyDetailTagAdapter whenever the user's spec pick changes.
     */
    @Override
    public void getValue(String value) {
        this.value=value;
    }

    public interface ConfirmOrderListener{
        void goToConfirm( String  value);
    }
    public void setConfirmOrderListener(ConfirmOrderListener confirmOrderListener){
        this.confirmOrderListener=confirmOrderListener;
    }

    public interface  TransFormDataListener{
        void transformData(String value);
    }
    public void setTransFormDataListener(TransFormDataListener transFormDataListener){
        this.transFormDataListener= transFormDataListener;
    }


    /**
     * Changes the bottom button's text and color while the popup is showing, using the same
     * green-or-gray rule as the constructor. It needs bottomTv, which the constructor has already
     * found.
     */
    public void updateImmediately(String str){
        updateText=str;
        bottomTv.setText(updateText);
        if(updateText.equals("马上团")){
            bottomTv.setBackgroundColor(Color.parseColor("#12cc99"));
        }else {
            bottomTv.setBackgroundColor(Color.parseColor("#B6B6B6"));
        }
    }

}
