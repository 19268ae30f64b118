/*
 * Lists score history entries, each row showing the signed score change, the category title and
 * the creation time to the minute. The list given to the constructor or to setData is used
 * directly as the data source, and setData redraws every row.
 */
package com.fennoro.rainbow_android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.ScoreListBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class ScoreDetailAdapter extends BaseRecyclerAdapter<ScoreDetailAdapter.MySoreAdapterViewHolder> {

    List<ScoreListBean> mdatas;
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


    public ScoreDetailAdapter(List<ScoreListBean> myScoreList) {
        this.mdatas = myScoreList;
    }

    @Override
    public MySoreAdapterViewHolder getViewHolder(View view) {
        return new MySoreAdapterViewHolder(view);
    }

    @Override
    public MySoreAdapterViewHolder onCreateViewHolder(ViewGroup parent, int headerViewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_score_detail, parent, false);
        return new MySoreAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MySoreAdapterViewHolder MyHolder, int position, boolean isItem) {
        ScoreListBean myScore = mdatas.get(position);
        // Only positive scores get a leading plus: 5 shows as +5, while 0 stays 0 and -3 keeps its
        // own minus sign.
        if (myScore.getScore() > 0)
            MyHolder.score.setText("+" + String.valueOf(myScore.getScore()));
        else
            MyHolder.score.setText(String.valueOf(myScore.getScore()));
        MyHolder.title.setText(myScore.getCategoryTitle());
        // The create time must be a Date or a Number, the only types SimpleDateFormat.format
        // accepts here. It is shown as year-month-day hour:minute in the default time zone.
        MyHolder.time.setText(simpleDateFormat.format(myScore.getCreateTime()));
    }


    @Override
    public int getAdapterItemCount() {
        return mdatas.size();
    }

    public void setData(List<ScoreListBean> list) {
        this.mdatas = list;
        this.notifyDataSetChanged();
    }

    public class MySoreAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView score;
        TextView title;
        TextView time;

        /**
         * Looks up the three text views once per holder, so binding does not search the layout
         * again.
         */
        public MySoreAdapterViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title_tv);
            score = (TextView) view.findViewById(R.id.score_tv);
            time = (TextView) view.findViewById(R.id.time);
        }

    }
}
