/*
 * Binds topic items into a data-binding row: it loads each item's image through ImageCacheManager
 * and tags the row layout with the item's name under R.id.cb_select_tag. The same click listener
 * is attached to every row, so the handler reads the tag to tell which topic was tapped.
 */
package com.fennoro.rainbow_android;

import android.content.Context;
import android.view.View;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.databinding.ItemTopicBinding;
import com.fennoro.rainbow_android.javaBean.TopicList;
import com.fennoro.rainbow_android.view.DatabindingAdapter;
import com.fennoro.rainbow_android.view.DatabindingViewHolder;

import java.util.List;

class FeedTopicAdapter extends DatabindingAdapter {

    Context mContext;
    List<TopicList.Data.topicItem> list;

    View.OnClickListener onClickListener;

    /**
     * The list arrives untyped, but bindViewHolder reads each element as TopicList.Data.topicItem,
     * so a list of any other element type fails with a ClassCastException at bind time.
     */
    public FeedTopicAdapter(Context mContext, List list, int layoutRes, int variableId) {
        super(mContext, list, layoutRes, variableId);
        this.list = list;
        this.mContext = mContext;
    }

    /**
     * Use this constructor when the rows should react to taps; the first constructor leaves
     * onClickListener null.
     */
    public FeedTopicAdapter(Context mContext, List list, int layoutRes, int variableId, View.OnClickListener onClickListener) {
        this(mContext, list, layoutRes, variableId);
        this.onClickListener = onClickListener;
    }


    @Override
    public void bindViewHolder(DatabindingViewHolder holder, int position, boolean isItem) {
        ItemTopicBinding itemTopicBinding = (ItemTopicBinding) holder.getBinding();
        ImageCacheManager.loadImage(list.get(position).getImageUrl(), itemTopicBinding.topicIm);
        // Because the name is stored in the tag, one shared listener is enough to tell the rows
        // apart.
        itemTopicBinding.topicLayout.setTag(R.id.cb_select_tag, list.get(position).getName());
        itemTopicBinding.topicLayout.setOnClickListener(onClickListener);
    }
}
