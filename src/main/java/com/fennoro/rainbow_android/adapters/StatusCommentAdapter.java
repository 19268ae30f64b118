package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.javaBean.CommentBean;

import java.util.List;

/**
 * The comment rows of a feed detail: avatar, name, time and text; a reply (targetType 2) starts
 * with "回复 name:". The avatar (R.id.iv_avatar, position under tag R.id.tag_user) and the comment
 * body (R.id.ll_comments, position under tag R.dimen.middle) both go to the screen's click
 * listener, which opens the user or starts a reply to the comment at that position.
 */
public class StatusCommentAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<CommentBean> mComments;
    private final View.OnClickListener mClickListener;

    public StatusCommentAdapter(Context context, List<CommentBean> comments, View.OnClickListener clickListener) {
        mInflater = LayoutInflater.from(context);
        mComments = comments;
        mClickListener = clickListener;
    }

    /**
     * Shows the given comments in place of the current ones.
     */
    public void setCommentsData(List<CommentBean> comments) {
        mComments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mComments == null ? 0 : mComments.size();
    }

    @Override
    public CommentBean getItem(int position) {
        return mComments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_status_comment, parent, false);
            holder = new ViewHolder(convertView);
            holder.avatar.setOnClickListener(mClickListener);
            holder.body.setOnClickListener(mClickListener);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CommentBean comment = mComments.get(position);
        ImageCacheManager.loadImage(comment.getUserLogo(), holder.avatar);
        holder.name.setText(comment.getUserName());
        holder.time.setText(comment.getPubTimeNice());
        if (comment.getTargetType() == 2) {
            holder.content.setText("回复 " + comment.getTargetUserName() + ":" + comment.getCommentContent());
        } else {
            holder.content.setText(comment.getCommentContent());
        }
        holder.avatar.setTag(R.id.tag_user, position);
        holder.body.setTag(R.dimen.middle, position);
        return convertView;
    }

    private static class ViewHolder {
        final CircleImageView avatar;
        final View body;
        final TextView name;
        final TextView time;
        final TextView content;

        ViewHolder(View row) {
            avatar = (CircleImageView) row.findViewById(R.id.iv_avatar);
            body = row.findViewById(R.id.ll_comments);
            name = (TextView) row.findViewById(R.id.tv_caption);
            time = (TextView) row.findViewById(R.id.tv_subhead);
            content = (TextView) row.findViewById(R.id.tv_content);
        }
    }
}
