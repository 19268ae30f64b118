/*
 * Shows a baby or member's health summary items as ListView rows, and routes each row's tap to the
 * matching screen. getView inflates each row once and keeps its child views in a ListItemContainer
 * stored as the view tag, so recycled rows skip the lookups. A row shows its value and unit, or a
 * prompt instead when the value reads as zero. The click listener reads the captured title plus
 * BabyInfo's member flag, BMI and role id at tap time. It then either starts an activity or shows
 * one of two profile-incomplete dialogs.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.ActivityEditWeight;
import com.fennoro.rainbow_android.ActivityFoodRecord;
import com.fennoro.rainbow_android.ActivityGrowth;
import com.fennoro.rainbow_android.ActivityMealListToday;
import com.fennoro.rainbow_android.ActivityUserDetail;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.BabyInfo;
import com.fennoro.rainbow_android.javaBean.HealthSummaryItem;

import java.util.ArrayList;
import java.util.List;

public class ItemHealthAdapter extends BaseAdapter {
    /**
     * Replaced in the constructor by the BabyInfo's own health item list, so getCount and getView
     * read that list directly and it must not be null.
     */
    List<HealthSummaryItem> datas=new ArrayList<>();
    Context mContext;
    LayoutInflater layoutInflater;
    private BabyInfo babyInfo;
    /**
     * Shared by every row's listener and overwritten on each tap just before startActivity, so it
     * holds no state between taps.
     */
    Intent intent;
    /**
     * BabyInfo is kept whole because the click handlers read its id, member flag, BMI and role id
     * when tapped, not when bound.
     */
    public ItemHealthAdapter(BabyInfo data,Context context){
        datas=data.getHealthItemList();
        mContext=context;
        babyInfo=data;
        layoutInflater=LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public HealthSummaryItem getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemContainer listItemContainer;
        // First use of a row: inflate it and cache its child views in the tag, so later rebinds of
        // the same view go through the tag instead of findViewById.
        if(convertView==null){
            listItemContainer=new ListItemContainer();//初始化容器
            convertView=layoutInflater.inflate(R.layout.item_health_bottom,null);
            //得到item布局的控件
            listItemContainer.health_bottom_layout=(RelativeLayout)convertView.findViewById(R.id.health_bottom_layout);
            listItemContainer.title=(TextView)convertView.findViewById(R.id.baobaoweiyang_tv);
            listItemContainer.keyword=(TextView)convertView.findViewById(R.id.health_keyword);
            listItemContainer.value=(TextView)convertView.findViewById(R.id.health_value);
            listItemContainer.unit=(TextView)convertView.findViewById(R.id.health_unit);
            convertView.setTag(listItemContainer);
        }else {
            listItemContainer=(ListItemContainer)convertView.getTag();
        }
        // Declared final so the anonymous click listener below can capture it.
        final HealthSummaryItem healthSummaryItem= datas.get(position);
        listItemContainer.title.setText(healthSummaryItem.getTitle());
        // The title is the only routing key: the listener matches it against fixed strings, and a
        // row whose title matches none of them does nothing when tapped.
        final String temp=healthSummaryItem.getTitle();
        listItemContainer.keyword.setText(healthSummaryItem.getKeyword());
        // Zero is detected by string comparison, so only "0" and "0.0" show the prompt; "0.00"
        // would show with its unit. getValue must not return null here.
        if((healthSummaryItem.getValue()).equals("0")||healthSummaryItem.getValue().equals("0.0")) {
            listItemContainer.value.setText("去记录");
            listItemContainer.unit.setText("");
        }
        else {
            listItemContainer.value.setText(healthSummaryItem.getValue());
            listItemContainer.unit.setText(healthSummaryItem.getUnit());
        }
        // The listener is replaced on every bind, so a recycled row always routes by the title it
        // currently shows.
        listItemContainer.health_bottom_layout.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (temp.equals("宝宝喂养")) {
                    intent=new Intent(mContext, ActivityMealListToday.class);
                    intent.putExtra("memberId",babyInfo.getId());
                    mContext.startActivity(intent);
                }
                else if(temp.equals("宝宝发育")||temp.equals("体重记录")){
                  // Baby members go straight to the growth screen with no extras; other members
                  // must first pass the BMI check.
                  if(babyInfo.getBabyMember()) {
                      mContext.startActivity(new Intent(mContext, ActivityGrowth.class));
                  }
                    else {
                      // A BMI of exactly 0.0 is treated as an incomplete profile, so a dialog is
                      // shown instead of opening the weight editor.
                      if(0.0==babyInfo.getBmi()) {
                          // Role id 1 gets the dialog that links to the profile page; any other
                          // role gets the notice-only dialog.
                          if(babyInfo.getRoleId()==1){
                             cancelDialog();
                          }else {
                              cancelAdultDialog();
                          }
                      }else {
                          intent=new Intent(mContext,ActivityEditWeight.class);
                          mContext.startActivity(intent);
                      }

                    }
                }
                else if(temp.equals("饮食记录")){
                    // Same profile guard as the growth branch; with a BMI set, the food record
                    // opens for this member's id.
                    if(0.0==babyInfo.getBmi()){
                        if(babyInfo.getRoleId()==1)
                        cancelDialog();
                        else {
                       cancelAdultDialog();
                        }
                    }else {
                    intent=new Intent(mContext, ActivityFoodRecord.class);
                    intent.putExtra("memberId",babyInfo.getId());
                    mContext.startActivity(intent);
                    }

                }else if(temp.equals("体重记录")){

                }
            }
        });
        return convertView;
    }
    /**
     * Reassigned by both dialog methods, so each call starts from a fresh builder.
     */
    AlertDialog.Builder builder;
    /**
     * The confirm button opens ActivityUserDetail so the profile can be completed. The cancel
     * button only lets the dialog close.
     */
    private void cancelDialog(){
        builder=new AlertDialog.Builder(mContext);
        builder.setMessage("请前往个人资料页面完善资料!");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mContext.startActivity(new Intent(mContext, ActivityUserDetail.class));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        }).create().show();
    }

    /**
     * Only a confirm button, which just closes the dialog; it is used when the current role is not
     * 1.
     */
    private void cancelAdultDialog() {
        builder=new AlertDialog.Builder(mContext);
        builder.setMessage("该用户未完善个人资料!!!");
        builder.setTitle("温馨提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create().show();
    }

}
