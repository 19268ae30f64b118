/*
 * Lists the score rules as RecyclerView rows. Each row shows a category title, the daily limit as
 * a "+" figure, its description, and an icon Glide loads from a URL. The list comes from the
 * constructor or setData, which also notifies. No Context is stored: rows are inflated with the
 * parent's context, and icons load through the application context from NContext.
 */
package com.fennoro.rainbow_android.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.javaBean.MyScoreUnit;

import java.util.List;

public class MySoreAdapter extends BaseRecyclerAdapter<MySoreAdapter.MySoreAdapterViewHolder> {
    /**
     * Read by both the count and the binds, so it must not be null.
     */
    List<MyScoreUnit> mdatas;

    @Override
    public MySoreAdapterViewHolder getViewHolder(View view) {
        return new MySoreAdapterViewHolder(view);
    }

    @Override
    public MySoreAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Uses the parent's context, which is why the adapter takes only the list.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_my_score, parent, false);

        return new MySoreAdapterViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MySoreAdapterViewHolder holder, int position, boolean isItem) {
        MyScoreUnit myScore = mdatas.get(position);
        holder.title.setText(myScore.getCategoryTitle());
        // A daily limit of 5 is shown as "+5"; no sign check is made, so a negative value would
        // show as "+-5".
        holder.score.setText("+"+String.valueOf(myScore.getDailyLimit()));
        holder.score_description.setText(myScore.getDailyLimitDesc());
        // Glide is tied to the application context, so the load follows the app's lifecycle rather
        // than any one screen's.
        Glide.with(NContext.GetAppContext()).load(myScore.getIconUrl()).into(holder.jifen_icon);
    }

    @Override
    public int getAdapterItemCount() {
        return mdatas.size();
    }

    public void setData(List<MyScoreUnit> list){
         mdatas=list;
        // Replaces the list and redraws every row.
        notifyDataSetChanged();
    }

    public MySoreAdapter(List<MyScoreUnit> myScoreList){
        mdatas=myScoreList;
    }


    /**
     * Holds the title, score, description and icon views of one row.
     */
    public class MySoreAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView score;
        TextView score_description;
        ImageView jifen_icon;
        public MySoreAdapterViewHolder(View view){
            super(view);
            title =(TextView)view.findViewById(R.id.title_tv);
            score =(TextView)view.findViewById(R.id.score_tv);
            score_description =(TextView)view.findViewById(R.id.score_description);
            jifen_icon =(ImageView)view.findViewById(R.id.jifen_icon);
        }
    }
}
