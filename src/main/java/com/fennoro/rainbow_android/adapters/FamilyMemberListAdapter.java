/*
 * Shows family member records as rows of a refreshable RecyclerView, with each member's name, an
 * age label worked out from the birth date, and a bracketed role for adults only. The adapter
 * keeps a reference to the list given to the constructor and reads it on every bind and click, so
 * changes the caller makes to that list appear on the next bind. A tap opens an edit screen,
 * chosen by whether the member is a baby, on the owning Activity with request code 1. A long press
 * goes to the listener registered through setOnLongItemClickListener, if there is one.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityAdultDetail;
import com.fennoro.rainbow_android.ActivityFamilyMemberUnit;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.FamilyMemberListBean;
import com.fennoro.rainbow_android.utils.StringToDate;
import com.fennoro.rainbow_android.utils.TimeCalculation;

import java.util.List;

/**
 * 家庭成员适配器
 */
public class FamilyMemberListAdapter extends BaseRecyclerAdapter<FamilyMemberListAdapter.ViewHolder> {
    /**
     * This is typed as Activity rather than Context because the click handler calls
     * startActivityForResult, so the result comes back to this Activity.
     */
    private Activity mContext;
    private List<FamilyMemberListBean.Datas.FamilyMemberUnit> mDatas;
    /**
     * This listener is optional: when it is null, a long press is still consumed but no callback
     * runs.
     */
    LongItemClickListener longItemClickListener;

    public void setOnLongItemClickListener(LongItemClickListener longItemClickListener) {
        this.longItemClickListener = longItemClickListener;
    }

    public FamilyMemberListAdapter(Activity context, List<FamilyMemberListBean.Datas.FamilyMemberUnit> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }


    @Override
    public ViewHolder getViewHolder(View view) {
        return new ViewHolder(view);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing false for attachToRoot lets the RecyclerView add the row itself, while the
        // parent still supplies the layout params used during inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_family_member, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position, boolean isItem) {
        FamilyMemberListBean.Datas.FamilyMemberUnit unit = mDatas.get(position);
        holder.nameTv.setText(unit.getUserName());
        // The formatted birth date text is turned into a period label by getTimeLong below.
        holder.timeLongTv.setText(getTimeLong(unit.getBirthDateNice()));

        // Visibility is set in both branches because rows are recycled. A reused row that last
        // showed an adult's role would otherwise keep that text when it is bound to a baby.
        if (unit.getBabyMember()) {
            holder.role.setVisibility(View.GONE);
        } else {
            holder.role.setVisibility(View.VISIBLE);
            holder.role.setText("(" + unit.getRoleName() + ")");
        }
    }

    /**
     * The text is parsed into a Date by StringToDate and then converted by
     * TimeCalculation.getTimePeriodForMom. The result for a date that cannot be parsed depends on
     * those two helpers.
     */
    private String getTimeLong(String birthDateNice) {
        String timeLong = TimeCalculation.getTimePeriodForMom(StringToDate.getDate(birthDateNice));
        return timeLong;
    }


    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        TextView nameTv;
        TextView timeLongTv;
        TextView addBabyTv;//添加家人
        TextView role;//身份
        TextView invite_family;//邀请家人

        public ViewHolder(View itemView) {
            super(itemView);
            // Only three of the declared TextViews are looked up here.
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            timeLongTv = (TextView) itemView.findViewById(R.id.timelong_tv);
            invite_family = (TextView) itemView.findViewById(R.id.invite_family);
            role = (TextView) itemView.findViewById(R.id.role);
            // The long press is consumed, so lifting the finger does not also open the detail
            // screen.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // getAdapterPosition gives -1 (NO_POSITION) while a row is being removed or
                    // laid out again. The range check drops such presses, as well as indexes past
                    // the end of mDatas after the list has shrunk.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= mDatas.size()) return true;
                    if (longItemClickListener != null) {
                        longItemClickListener.onLongItemClick(v, position);
                    }
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same bounds check keeps a tap on a row that is being removed from
                    // indexing into mDatas.
                    int position = getAdapterPosition();
                    if (position < 0 || position >= mDatas.size()) return;
                    // Baby members open ActivityFamilyMemberUnit and all others open
                    // ActivityAdultDetail. Both screens get flag "edit" and the member id as a
                    // string, and request code 1 identifies the reply in the Activity's
                    // onActivityResult.
                    if (mDatas.get(position).getBabyMember()) {
                        Intent intent = new Intent(mContext, ActivityFamilyMemberUnit.class);
                        intent.putExtra("flag", "edit");
                        intent.putExtra("memberId", String.valueOf(mDatas.get(position).getId()));
                        mContext.startActivityForResult(intent, 1);
                    } else {
                        Intent intent = new Intent(mContext, ActivityAdultDetail.class);
                        intent.putExtra("flag", "edit");
                        intent.putExtra("memberId", String.valueOf(mDatas.get(position).getId()));
                        mContext.startActivityForResult(intent, 1);
                    }
                }
            });
        }
    }

    public interface LongItemClickListener {
        /**
         * The position passed here has already passed the bounds check, so it is a valid index
         * into the list at the moment of the press.
         */
        void onLongItemClick(View v, int position);
    }

}
