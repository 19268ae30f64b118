/*
 * Binds a user's gift orders to a RecyclerView, where each order's type (1, 2 or 3) picks a row
 * layout, a badge image and a table of status messages. getAdapterItemViewType passes each order's
 * type to onCreateViewHolder, which inflates one of two layouts. onBindViewHolder then fills the
 * row from the order and wires its two buttons. The tracking button opens a tracking page in
 * WebViewActivity, or hands the tap to the caller's refresh listener when it reads as a cancel
 * button. The confirm button either runs a pay check and opens ActivityToPay, or asks for
 * confirmation and calls sendRequestForAffirm, which marks the order received and redraws the
 * list.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fennoro.rainbow_android.ActivityToPay;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.WebViewActivity;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.javaBean.GiftOrderUnit;
import com.fennoro.rainbow_android.utils.DialogUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的兑换Adapter
 */
public class GiftOrderListAdapter extends BaseRecyclerAdapter<GiftOrderListAdapter.GiftOrderListViewHolder> {
    /**
     * Built once from the constructor's context and reused for every row inflated in
     * onCreateViewHolder.
     */
    private    LayoutInflater mInflater;
    /**
     * Holds the caller's list as given, not a copy, so the caller's later changes to it show after
     * the next notify; every binding reads one order from it by position.
     */
    protected List<GiftOrderUnit> mDatas;
    /**
     * Used for Glide loads, dialogs and starting activities; sendRequestForAffirm also casts it to
     * Activity, so that path needs an Activity here.
     */
    private Context mContext;
    /**
     * Caller-supplied listener, attached to the tracking button only when that button reads "取消订单"
     * (type 3, status 6). The order id is put in the button's tag, so the listener can tell which
     * order was tapped.
     */
    View.OnClickListener refresh;
    /**
     * The list must be non-null for counting, since getAdapterItemCount calls size() on it with no
     * check.
     */
    public GiftOrderListAdapter(Context context, List<GiftOrderUnit> giftList, View.OnClickListener refresh) {
        mContext = context;
        mDatas = giftList;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        this.refresh=refresh;
    }

    @Override
    public GiftOrderListViewHolder getViewHolder(View view) {
        // Wraps an already inflated view in a holder, which looks up the same child ids as rows
        // built in onCreateViewHolder.
        return new GiftOrderListViewHolder(view);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // The order's own type (1, 2 or 3) becomes the view type that onCreateViewHolder switches
        // on; the list-null check yields type 1.
        return mDatas==null?1:mDatas.get(position).getOrderType();
    }

    @Override
    public int getAdapterItemCount() {
        // Counts only the orders in the list; nothing is added for extra rows.
        return mDatas.size();
    }

    @Override
    public GiftOrderListViewHolder onCreateViewHolder(ViewGroup viewGroup, int type, boolean isItem) {
        GiftOrderListViewHolder holder=null;

        // Types 1 and 2 share one layout and type 3 gets its own, so a recycled holder only ever
        // moves between rows of the same layout. The single `|` evaluates both comparisons, but on
        // booleans it gives the same result as `||`.
        if((type==1)|(type==2)){
            View itemView = mInflater.inflate(com.fennoro.rainbow_android.R.layout.item_user_gift_list, viewGroup, false);
            holder=new GiftOrderListViewHolder(itemView);
        }else if(type==3){
            View itemView = mInflater.inflate(com.fennoro.rainbow_android.R.layout.item_user_gift_list_tuangou, viewGroup, false);
            holder=new GiftOrderListViewHolder(itemView);
        }
        // Any type other than 1, 2 or 3 leaves holder null.
        return holder;

    }

    @Override
    public void onBindViewHolder(final GiftOrderListViewHolder holder, int i, boolean isItem) {

        // A row of type 1 and one of type 2 can share a recycled holder, so any view property a
        // status case leaves alone keeps the value from that holder's previous binding.
        final GiftOrderUnit giftOrderUnit = mDatas.get(i);

        // 兑换
        if(giftOrderUnit.getOrderType()==1) {
            // The logo cross-fades into giftImg. The badge in holder.tag is loaded only inside
            // onResourceReady, so it appears after the logo has loaded and not before.
            Glide.with(mContext)
                    .load(giftOrderUnit.getLogo())
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(holder.giftImg) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            Glide.with(mContext)
                                    .load(R.mipmap.dhsc_duihuan)
                                    .into(holder.tag);
                        }
                    });
            // Fills times, title, price, score and quantity for type 1; type 3 fills its own price
            // fields instead.
            initGift(holder,giftOrderUnit);
            // Each status sets the bottom text and the visibility of both buttons. For example,
            // status 4 (shipped) shows both; a successful confirm then sets status 5, which keeps
            // tracking but hides confirm.
            switch (giftOrderUnit.getStatus()) {
                case 1:
                    holder.bottom.setText("您的兑换在审核中");
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.bottom.setText("抱歉，您的兑换未通过审核");
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.bottom.setText("恭喜您，兑换成功，活动结束后会统一发快递，请耐心等候哦~");
                    holder.bottom.setTextColor(Color.parseColor("#12cc99"));
                    // The light tracking colour marks a status whose tap the click listener below
                    // ignores, since it returns early for status 3.
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#EDEDED"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.bottom.setText("亲，您兑换的商品已发货，收到后记得发到首页秀一下~,快递单号:" + giftOrderUnit.getExpressNum());
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.bottom.setText("您已收到兑换商品，记得发到首页秀一下哦～，快递单号:" + giftOrderUnit.getExpressNum());
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                // The default case sets no text colour, so the row keeps the colour from its
                // previous binding.
                default:
                    holder.bottom.setText("未知状态");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
            }
            //申请
        }else if(giftOrderUnit.getOrderType()==2){
            // Type 2 uses the same badge and the same button pattern as type 1; only the wording
            // of the status messages differs.
            Glide.with(mContext)
                    .load(giftOrderUnit.getLogo())
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(holder.giftImg) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            Glide.with(mContext)
                                    .load(R.mipmap.dhsc_duihuan)
                                    .into(holder.tag);
                        }
                    });

            // Fills the shared fields; for type 2 initGift shows a score of 0 and leaves out the
            // remaining count.
            initGift(holder,giftOrderUnit);
            // Buttons follow type 1: both hidden for 1 and 2, light tracking only for 3, both
            // shown for 4, tracking only for 5.
            switch (giftOrderUnit.getStatus()) {
                case 1:
                    holder.bottom.setText("您的申请已提交，管理员会尽快审核～");
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.bottom.setText( " 您申请的商品未通过审核，去商城看看其他礼物吧～");
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.bottom.setText("您申请的商品已通过审核，我们会尽快给您发货，请耐心等待～");
                    holder.bottom.setTextColor(Color.parseColor("#12cc99"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#EDEDED"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.bottom.setText("您申请的商品已发货，收到后记得发到首页秀一下~,快递单号:" + giftOrderUnit.getExpressNum());
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.bottom.setText("您已收到申请商品，记得发到首页秀一下哦～，快递单号:" + giftOrderUnit.getExpressNum());
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                default:
                    holder.bottom.setText("未知状态");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
            }
            //拼团
        }else if(giftOrderUnit.getOrderType()==3){
            // Type 3 rows use a different badge image and the separate group-buy layout chosen in
            // onCreateViewHolder.
            Glide.with(mContext)
                    .load(giftOrderUnit.getLogo())
                    .crossFade()
                    .into(new GlideDrawableImageViewTarget(holder.giftImg) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
                            Glide.with(mContext)
                                    .load(R.mipmap.dingdan_tuangou)
                                    .into(holder.tag);
                        }
                    });
            // 显示邮费,实付,标题,补贴,原价
            holder.startTime.setText( "快递 ¥"+ giftOrderUnit.getPostage() );
            // Type 3 reuses the start and end time views for postage and amount paid, and the
            // quantity view for the discount.
            holder.endTime.setText("实付 ¥" + giftOrderUnit.getCost());
            holder.title.setText(giftOrderUnit. getTitle());
            holder.total.setText("家乐活补贴 ¥"+giftOrderUnit.getDiscount() );
            holder.value.setText("原价 ¥"+giftOrderUnit.getPrice());
            // setFlags replaces every paint flag, so the anti-alias flag is passed again with
            // strike-through to keep smooth text.
            holder.value.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG); //中划线
            // Status 6 relabels both buttons; every other status shows the layout's own labels.
            holder.trackingBt.setText("物流跟踪");
            holder.affirmButton.setText("确认收货");

            // Type 3 has statuses 1 to 16. Statuses 4 and 6 show both buttons, but only 6 relabels
            // them, for cancel and pay.
            switch (giftOrderUnit.getStatus()) {
                case 1:
                    holder.bottom.setText("您的申请已提交，管理员会尽快审核～");
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 2:
                    // Here status 2 means approved, not rejected as in types 1 and 2. The tracking
                    // button shows in the light colour, and its tap is ignored by the status check
                    // in the click listener.
                    holder.bottom.setText("您申请的商品已通过审核，我们会尽快给您发货，请耐心等待～");
                    holder.bottom.setTextColor(Color.parseColor("#12cc99"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#EDEDED"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 3:
                    holder.bottom.setText("您已团购该商品,成团后我们会为您尽快发货,如不成团您的货款将原路退回,请耐心等待~");
                    holder.bottom.setTextColor(Color.parseColor("#12cc99"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#EDEDED"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.bottom.setText("您团购的商品已发货，收到后记得发到首页秀一下哦~,快递单号:" + giftOrderUnit.getExpressNum());
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    holder.bottom.setText("您已收到团购商品，记得发到首页秀一下哦～，快递单号:" + giftOrderUnit.getExpressNum());
                    holder.bottom.setTextColor(Color.parseColor("#666666"));
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                // The click wiring below keys on the exact labels set here: "取消订单" routes the
                // tracking button to refresh, and "去付款" routes the confirm button to the pay
                // check.
                case 6:
                    holder.bottom.setText("45分钟内未付款，系统自动取消订单");
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#424747"));
                    holder.affirmButton.setVisibility(View.VISIBLE);
                    holder.trackingBt.setText("取消订单");
                    holder.affirmButton.setText("去付款");
                    break;
                // Statuses 7 to 11 and 14 to 16 hide both buttons and set only text, with no
                // colour.
                case 7:
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    holder.bottom.setText( "已付款");
                    break;
                case 8:
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    holder.bottom.setText( "您已取消该订单");
                    break;
                case 9:
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    holder.bottom.setText( "系统取消");
                    break;
                case 10:
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    holder.bottom.setText( "您的货款已原路返回(未成团/其他),请注意查收,如果有疑问请联系客服QQ:100000001");
                    break;
                case 11:
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    holder.bottom.setText( "付款失败");
                    break;
                case 12:
                    holder.bottom.setText("您已团购该商品,成团后我们会为您尽快发货,如不成团您的货款将原路退回,请耐心等待~");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 13:
                    holder.bottom.setText( "您已团购成功，团购结束后我们会尽快给您发货，请耐心等待～");
                    holder.bottom.setTextColor(Color.parseColor("#12cc99"));
                    // Status 13 uses the light tracking colour, but the click check only blocks 2
                    // and 3, so a tap here still opens tracking when a URL is present.
                    holder.trackingBt.setVisibility(View.VISIBLE);
                    holder.trackingBt.setTextColor(Color.parseColor("#EDEDED"));
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 14:
                    holder.bottom.setText( "该团未成团,您的货款将原路返回,请注意查收,如果有疑问请联系客服QQ:100000001");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 15:
                    holder.bottom.setText("团购已结束");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                case 16:
                    holder.bottom.setText( "付款超时，系统已取消订单");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
                default:
                    holder.bottom.setText("未知状态");
                    holder.trackingBt.setVisibility(View.GONE);
                    holder.affirmButton.setVisibility(View.GONE);
                    break;
            }
        }
        //点击查看物流
        if(holder.trackingBt.getText().equals("取消订单")){
            holder.trackingBt.setOnClickListener(refresh);
            // The order id travels in the view tag because the shared refresh listener has no
            // other way to know the row.
            holder.trackingBt.setTag(giftOrderUnit.getId());
        }else {
            // Otherwise a new listener is built on each binding, capturing this row's order
            // object.
            holder.trackingBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The status is read at tap time, not bind time, so a status changed later by
                    // sendRequestForAffirm is seen. Statuses 2 and 3 exit without doing anything.
                    if ((giftOrderUnit.getStatus() == 2)|(giftOrderUnit.getStatus() == 3)) {
                        return;
                    }
                    String link = giftOrderUnit.getExpressDetailUrl();
                    Intent intent=new Intent(mContext, WebViewActivity.class);
                    // Opens only for a non-null, non-empty link that is not the literal text
                    // "null"; in all other cases the tap does nothing. The intent is built before
                    // the check, but it is started only inside it.
                    if ((link != null)&&(link.length() != 0)&&!"null".equals(link)) {
                        intent.putExtra("WebURL", giftOrderUnit.getExpressDetailUrl());
                        intent.putExtra("title", "查看物流");
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        // The confirm button's action is decided by its current label at tap time: the pay label
        // sent by status 6, or the layout's default label.
        holder.affirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(holder.affirmButton.getText().equals("去付款")){
                    // The order id goes into RequestSturct's shared list and map instances, which
                    // autoApiUrl turns into the checkForPay URL. sendRequestForAffirm builds fresh
                    // collections for each request instead.
                    RequestSturct.getListInstance().add("orderId");
                    RequestSturct.getMapInstance().put("orderId",  giftOrderUnit.getId()+"");
                    HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/order/checkForPay",RequestSturct.getListInstance(),RequestSturct.getMapInstance()),new HttpCallbackListener(){
                        @Override
                        public void onFinish(String response) {
                            // Only state code 0 leads to the pay screen; any other code gives no
                            // visible response.
                            if(HttpUtil.getStateCode(response)==0){
                                // The HTTP callback switches to the main thread before starting
                                // the payment activity.
                                NThread.RunOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                       Intent intent=new Intent(mContext, ActivityToPay.class);
                                        intent.putExtra("orderId",giftOrderUnit.getId() );
                                        mContext.startActivity(intent);
                                    }
                                });
                            }
                        }
                        @Override
                        public void onError(Exception e) {
                            // A network failure is reported by a toast, also posted to the main
                            // thread.
                            NThread.RunOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show("请求失败请检查网络设置");
                                }
                            });
                        }
                    });
                }else {
                    // Type 3 and the other types get different confirmation prompts, but both send
                    // the same confirm request for this row's button and status text.
                    if(giftOrderUnit.getOrderType()==3){
                        DialogUtils.dialogShow(mContext, "请确认您已收到团购商品并核对无误！！！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendRequestForAffirm(giftOrderUnit, holder.affirmButton, holder.bottom);
                            }
                        });
                    }else {
                        DialogUtils.dialogShow(mContext, "请确认您已收到兑换商品并核对无误！！！", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                sendRequestForAffirm(giftOrderUnit, holder.affirmButton, holder.bottom);
                            }
                        });
                    }


                }

            }
        });
    }

    //初始化适配器内容
    private void initGift(GiftOrderListViewHolder holder,GiftOrderUnit giftOrderUnit) {

        // Used for types 1 and 2 only: shows start and end times with suffixes, the title and the
        // price with a prefix.
        holder.startTime.setText(giftOrderUnit.getStartTimeNice() + "开始");
        holder.endTime.setText(giftOrderUnit.getEndTimeNice() + "结束");
        holder.title.setText(giftOrderUnit.getTitle());
        holder.value.setText("价值: " + giftOrderUnit.getPrice());

        // Type 2 shows a score of 0 and the quantity only. Type 1 shows the order's score and both
        // counts; for example, total 10 and remain 3 give "数量:10   剩余:3". Both branches set size
        // 20 on the score text.
        if ( giftOrderUnit.getOrderType()==2 ) {
            holder.scoreNeedTv.setText("0");
            holder.scoreNeedTv.setTextSize(20);
            holder.scoreNeedFixedWordTv.setText("分");
            holder.total.setText("数量:" + String.valueOf(giftOrderUnit.getTotal()));
        }else{
            holder.scoreNeedTv.setText(giftOrderUnit.getScore() + "");
            holder.scoreNeedTv.setTextSize(20);
            holder.scoreNeedFixedWordTv.setText("分");
            holder.total.setText("数量:" + String.valueOf(giftOrderUnit.getTotal()) + "   剩余:" + String.valueOf(giftOrderUnit.getRemain()));

        }

    }
    /**
     * Confirms receipt through user/gift/receive while a progress dialog covers the request. On
     * state code 0 it hides the confirm button and switches the status text in place on the given
     * views, then marks the order received (status 5) and redraws the list from it.
     */
    private void sendRequestForAffirm( final GiftOrderUnit giftOrderUnit ,final Button button,final TextView textView) {
        // The progress dialog is created and shown before the request goes out; both onFinish and
        // onError dismiss it.
        ProgressDialogUtils.create(mContext);
        ProgressDialogUtils.customProgressDialog.show();
        // A fresh list and map are built on each call, holding only the orderId parameter.
        final List<String> argsName = new ArrayList<String>();
        final Map<String, String> args = new HashMap<String, String>();
        argsName.add("orderId");
        args.put("orderId", giftOrderUnit.getId() + "");
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/gift/receive", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                // Dismissed before the state check, so the dialog closes on any server reply,
                // including a non-zero code.
                ProgressDialogUtils.dismiss();
                if (HttpUtil.getStateCode(response) == 0) {
                     ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Updates the passed-in views directly, so the row changes at once
                            // before the redraw. Unknown types change neither view.
                            switch (giftOrderUnit.getOrderType()) {
                                case 1:
                                    button.setVisibility(View.GONE);
                                    textView.setText("您已收到兑换商品，记得发到首页秀一下哦～，快递单号:" + giftOrderUnit.getExpressNum());
                                    break;
                                case 2:
                                    button.setVisibility(View.GONE);

                                    textView.setText( "您已收到申请商品，记得发到首页秀一下哦～，快递单号:" + giftOrderUnit.getExpressNum());
                                    break;
                                case 3:
                                    button.setVisibility(View.GONE);
                                    textView.setText( "您已收到团购商品，记得发到首页秀一下哦～，快递单号:" + giftOrderUnit.getExpressNum());
                                    break;
                                default:
                                    break;
                            }
                            // After status 5 is set, notifyDataSetChanged rebinds the row through
                            // the status 5 case, which shows the same received text with the
                            // confirm button hidden.
                            giftOrderUnit.setStatus(5);
                            notifyDataSetChanged();
                        }
                    });
                }
            }
            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                // On a network failure the status is not changed and the row stays as it was, with
                // a toast as the only feedback.
                ToastSimplified.ToastShow("确认收货失败请检查网络设置");
            }
        });
    }
    /**
     * Caches the row's child views once per holder, so bindings set them without looking them up
     * again.
     */
    class GiftOrderListViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg;
        TextView title;
        TextView total;
        TextView endTime;
        TextView value;
        TextView bottom;
        TextView startTime;
        Button trackingBt;
        Button affirmButton;
        TextView scoreNeedTv;
        ImageView tag;
        TextView scoreNeedFixedWordTv;
        public GiftOrderListViewHolder(View itemView) {
            super(itemView);

            // The same ids are looked up in both layouts, and findViewById returns null for any id
            // a layout lacks. Type 3 binding never reads scoreNeedTv or scoreNeedFixedWordTv.
            giftImg = (ImageView) itemView.findViewById(R.id.gift_img);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            value = (TextView) itemView.findViewById(R.id.value);
            total = (TextView) itemView.findViewById(R.id.shuliang);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            bottom = (TextView) itemView.findViewById(R.id.bottom_tv);
            trackingBt = (Button) itemView.findViewById(R.id.tracking_bt);
            affirmButton = (Button) itemView.findViewById(R.id.affirm_bt);
            scoreNeedTv = (TextView) itemView.findViewById(R.id.score_need_tv);
            endTime = (TextView) itemView.findViewById(R.id.end_time);
            scoreNeedFixedWordTv = (TextView) itemView.findViewById(R.id.score_need_fixed_word_tv);
            tag = (ImageView) itemView.findViewById(R.id.tag);
        }
    }


}
