/*
 * Binds gift-store entries to RecyclerView rows, showing schedule, title, score, quantity and
 * value, loading the gift image with Glide and then a badge, and opening ActivityGiftDetail when
 * the row or its button is tapped. giftType decides the wording: type 1 shows the remaining stock,
 * the exchange label and the dhsc_duihuan badge; any other type shows only the total, the apply
 * label and the dhsc_shiyong badge. Whether the button gets the clickable background, and whether
 * the detail screen receives startFlag 1, depends on stock left and the item's start time against
 * its current-time field. Every detail value is passed as a String extra.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.fennoro.rainbow_android.ActivityGiftDetail;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.GiftUnit;

import java.util.List;

/**
 * 礼物列表适配器
 */
public class GiftListAdapter extends BaseRecyclerAdapter<GiftListAdapter.GiftListViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Public backing list read by position in onBindViewHolder; its size is the row count.
     */
    public List<GiftUnit> mDatas;

    public GiftListAdapter(Context context, List<GiftUnit> Datas) {
        this.mContext = context;
        this.mDatas = Datas;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public GiftListViewHolder getViewHolder(View view) {
        return new GiftListViewHolder(view);
    }

    @Override
    public GiftListViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        // New holders inflate item_gift_store; getViewHolder instead wraps views the base adapter
        // supplies.
        View view = mInflater.inflate(R.layout.item_gift_store, parent, false);
        GiftListViewHolder viewHolder = new GiftListViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final GiftListViewHolder holder, int position, boolean isItem) {
        // position must be below getAdapterItemCount.
        final GiftUnit giftUnit = mDatas.get(position);

        // The formatted time strings are shown as the item gives them, with a start or end label
        // appended.
        holder.startTime.setText(giftUnit.getStartTimeNice() + "  开始");
        holder.endTime.setText(giftUnit.getEndTimeNice() + " 结束");
        holder.title.setText(giftUnit.getTitle());
        // giftType 1 is the only value treated specially; every other value, including 0, takes
        // the else branch.
        if (giftUnit.getGiftType() == 1) {
            holder.scoreNeed.setText(giftUnit.getScore() + "");
            holder.scoreNeedNext.setText("分");
            // Type 1 shows both counts, e.g. total 50 and remain 12 gives "数量:50   剩余:12"; the
            // else branch shows only the total.
            holder.total.setText("数量:" + String.valueOf(giftUnit.getTotal()) + "   剩余:" + String.valueOf(giftUnit.getRemain()));
            holder.scoreExchange.setText("兑换");
            // The badge load is started inside onResourceReady, so it begins only after the gift
            // image is ready.
            Glide.with(mContext).load(giftUnit.getLogo()).crossFade().into(new GlideDrawableImageViewTarget(holder.giftImg) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    // The super call is what puts the drawable into giftImg with the crossfade;
                    // the override only adds the badge load after it.
                    super.onResourceReady(resource, animation);
                    Glide.with(mContext).
                            load(R.mipmap.dhsc_duihuan).
                            into(holder.tag);
                }
            });
        } else {
            holder.scoreNeed.setText(giftUnit.getScore() + "");
            holder.scoreNeedNext.setText("分");
            holder.total.setText("数量:" + String.valueOf(giftUnit.getTotal()));
            holder.scoreExchange.setText("申请");
            Glide.with(mContext).load(giftUnit.getLogo()).crossFade().into(new GlideDrawableImageViewTarget(holder.giftImg) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                    super.onResourceReady(resource, animation);
                    Glide.with(mContext).
                            load(R.mipmap.dhsc_shiyong).
                            into(holder.tag);
                }
            });
        }

        holder.value.setText("价值: " + giftUnit.getPrice());
        // a is the start time and b the current time, both longs from the item; a - b <= 0 means
        // the start has been reached. E.g. start 1000 and current 1500 give -500, so with stock
        // left the gift counts as open.
        long a = giftUnit.getStartTime();
        long b = giftUnit.getCurrentTime();
        // Both conditions must hold: remain not 0 and the start reached. A remain of 0 or a start
        // still ahead falls to the else branch.
        if (giftUnit.getRemain() != 0 && (a - b) <= 0L) {
            // 可兑换
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Numbers are turned into Strings with String.valueOf, so the detail screen
                    // receives every value as a string extra.
                    Intent intent = new Intent(fastDevContext.GetAppContext(), ActivityGiftDetail.class);
                    intent.putExtra("title", giftUnit.getTitle());
                    intent.putExtra("description", giftUnit.getDescription());
                    intent.putExtra("total", "数量:" + String.valueOf(giftUnit.getTotal()) + "   剩余:" + String.valueOf(giftUnit.getRemain()));
                    intent.putExtra("finishTime", giftUnit.getEndTimeNice());
                    intent.putExtra("startTime", giftUnit.getStartTimeNice());
                    intent.putExtra("price", String.valueOf(giftUnit.getPrice()));
                    intent.putExtra("logo", giftUnit.getLogo());
                    intent.putExtra("giftId", String.valueOf(giftUnit.getId()));
                    intent.putExtra("minUserGrade", String.valueOf(giftUnit.getMinUserGrade()));
                    intent.putExtra("requirement", String.valueOf(giftUnit.getRequirement()));
                    intent.putExtra("giftType", String.valueOf(giftUnit.getGiftType()));
                    // startFlag 1 marks an open gift; the other branch sends 0.
                    intent.putExtra("startFlag", "1");
                    // textFlag mirrors giftType: 0 for type 1, 1 for every other type.
                    if (giftUnit.getGiftType() == 1) {
                        intent.putExtra("textFlag", "0");
                    } else {
                        intent.putExtra("textFlag", "1");
                    }
                    mContext.startActivity(intent);

                }
            };
            // Each branch sets the button background and both listeners, so a recycled row always
            // takes this item's state.
            holder.scoreExchangeLayout.setBackgroundResource(R.drawable.shape_exchange_click);
            holder.scoreExchangeLayout.setOnClickListener(onClickListener);
            holder.layout_gift.setOnClickListener(onClickListener);
        } else {
            // 还未开始或已兑完
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(fastDevContext.GetAppContext(), ActivityGiftDetail.class);
                    intent.putExtra("title", giftUnit.getTitle());
                    intent.putExtra("description", giftUnit.getDescription());
                    intent.putExtra("total", "数量:" + String.valueOf(giftUnit.getTotal()) + "   剩余:" + String.valueOf(giftUnit.getRemain()));
                    intent.putExtra("finishTime", giftUnit.getEndTimeNice());
                    intent.putExtra("startTime", giftUnit.getStartTimeNice());
                    intent.putExtra("price", String.valueOf(giftUnit.getPrice()));
                    intent.putExtra("logo", giftUnit.getLogo());
                    intent.putExtra("giftId", String.valueOf(giftUnit.getId()));
                    intent.putExtra("requirement", String.valueOf(giftUnit.getRequirement()));
                    intent.putExtra("giftType", String.valueOf(giftUnit.getGiftType()));
                    intent.putExtra("startFlag", "0");
                    if (giftUnit.getGiftType() == 1) {
                        intent.putExtra("textFlag", "0");
                    } else {
                        intent.putExtra("textFlag", "1");
                    }
                    mContext.startActivity(intent);
                }
            };
            // The unclickable background is only styling; the listeners below still open the
            // detail screen, with startFlag 0.
            holder.scoreExchangeLayout.setBackgroundResource(R.drawable.shape_exchange_unclick);
            holder.scoreExchangeLayout.setOnClickListener(onClickListener);
            holder.layout_gift.setOnClickListener(onClickListener);
        }

    }

    /**
     * Holds the view references found once per inflated item_gift_store row.
     */
    class GiftListViewHolder extends RecyclerView.ViewHolder {
        ImageView giftImg, tag;
        TextView scoreExchange, title, value, total, startTime, endTime, scoreNeed, scoreNeedNext;
        LinearLayout layout_gift;
        RelativeLayout scoreExchangeLayout;

        public GiftListViewHolder(View itemView) {
            super(itemView);
            giftImg = (ImageView) itemView.findViewById(R.id.gift_img);
            scoreExchange = (TextView) itemView.findViewById(R.id.score_exchange);
            title = (TextView) itemView.findViewById(R.id.title_tv);
            value = (TextView) itemView.findViewById(R.id.value);
            total = (TextView) itemView.findViewById(R.id.shuliang);
            startTime = (TextView) itemView.findViewById(R.id.start_time);
            scoreNeed = (TextView) itemView.findViewById(R.id.score_need);
            scoreNeedNext = (TextView) itemView.findViewById(R.id.score_need_next);
            scoreExchangeLayout = (RelativeLayout) itemView.findViewById(R.id.score_exchange_layout);
            layout_gift = (LinearLayout) itemView.findViewById(R.id.layout_gift);
            endTime = (TextView) itemView.findViewById(R.id.end_time);
            tag = (ImageView) itemView.findViewById(R.id.tag);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }
}
