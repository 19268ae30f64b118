/*
 * Feeds a RecyclerView whose position 0 is always a header with four category shortcuts and a post
 * button, followed by one row per UserFeed. Row i maps to datas[i - 1]. A row uses the time-bar
 * layout when its feed reports getIsWithTimeBar, and the plain layout otherwise. Each holder finds
 * only the views its type needs, and binding switches on the same type so it never touches views
 * that were not looked up. Every click builds an Intent and hands it to the StartActivityListener,
 * so setListener must be called before the user can tap anything.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityAddFeed;
import com.fennoro.rainbow_android.ActivityRecordDetail;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.UserFeed;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class RecordFragmentAdapter  extends BaseRecyclerAdapter<RecordFragmentAdapter.RecordAdapterViewHolder> {
    /**
     * The three view-type codes must stay distinct from each other and from -1, which
     * getViewHolder passes so that no branch in the holder constructor matches.
     */
    private static int HEADER_VIEW = 0x110;
    private static int BODY_LIST = 0x120;
    private static int TIME_BAR = 0x130;
    /**
     * Held by reference and replaced in setData; positions are always offset by one for the
     * header.
     */
    private List<UserFeed> datas;
    private Context mContext;
    View.OnClickListener photoListener;
    /**
     * Shared formatters: time-bar rows show year, month and day as separate fields, and both row
     * types show HH:mm.
     */
    SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
    SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");
    SimpleDateFormat sdfMonth = new SimpleDateFormat("MM");
    SimpleDateFormat sdfFenZhong = new SimpleDateFormat("HH:mm");
    /**
     * Category chosen by the host: 1 and 2 pick their own header icon sets, and any other value
     * gets the default set. It is also copied into every AddFeed intent.
     */
    private int USER_CATEGORY;
    private StartActivityListener startActivityListener;
    /**
     * Shared by all header click handlers; each click overwrites it just before starting.
     */
    Intent intent;

    public RecordFragmentAdapter(int userCategory,Context context, List<UserFeed> datas, View.OnClickListener photoListener) {
        mContext = context;
        this.datas = datas;
        this.photoListener = photoListener;
        USER_CATEGORY = userCategory;
    }

    public void setListener(StartActivityListener startActivityListener) {
        this.startActivityListener = startActivityListener;
    }

    @Override
    public RecordAdapterViewHolder getViewHolder(View view) {
        // viewType -1 matches no branch in the holder constructor, so a holder built here has all
        // of its view fields null.
        return new RecordAdapterViewHolder(view, -1);
    }

    @Override
    public RecordAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean isItem) {
        View view = null;
        // Unknown types leave view null, so only the three codes returned by
        // getAdapterItemViewType are expected here.
        if (viewType == HEADER_VIEW) {
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_record_header, parent, false);
        } else if (viewType == BODY_LIST) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false);
            // Also records this grid in the adapter-level gridview field. Making it non-focusable
            // keeps the grid from taking focus inside the row.
            gridview = (GridView) view.findViewById(R.id.gridview);
            gridview.setFocusable(false);
        } else if (viewType == TIME_BAR) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_record_with_time_bar, parent, false);
        }
        return new RecordAdapterViewHolder(view,viewType);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Position 0 is always the header; any later position is TIME_BAR or BODY_LIST according
        // to getIsWithTimeBar of datas[position - 1]. Example: datas [A with time bar, B without]
        // gives 0 header, 1 TIME_BAR for A, 2 BODY_LIST for B.
        return position == 0 ? HEADER_VIEW : position > 0 && !datas.get(position - 1).getIsWithTimeBar() ? BODY_LIST : datas.get(position - 1).getIsWithTimeBar() ? TIME_BAR : -1;
    }

    @Override
    public void onBindViewHolder(final RecordAdapterViewHolder holder, final int position, boolean isItem) {
        int type = getAdapterItemViewType(position);
        if (type == HEADER_VIEW) {
            // The post button sends layoutNum 5; the four category layouts send 1 to 4 from the
            // holder's initEvents.
            holder.chuoYiXia.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(fastDevContext.GetAppContext(), ActivityAddFeed.class);
                    intent.putExtra("userCategory", USER_CATEGORY);
                    intent.putExtra("layoutNum",5);
                    startActivityListener.start(intent);
                }
            });
            // Labels and icons are reapplied on every bind, so setUSER_CATEGORY followed by
            // notifyDataSetChanged updates a header that already exists. The fourth slot is the
            // same in every category.
            switch (USER_CATEGORY) {
                case 1:
                    holder.firstIcon.setBackgroundResource(R.drawable.selector_drawable_xinqing);
                    holder.secondIcon.setBackgroundResource(R.drawable.selector_drawable_tianqi);
                    holder.thirdIcon.setBackgroundResource(R.drawable.selector_drawable_yundong);
                    holder.fourthIcon.setBackgroundResource(R.drawable.selector_drawable_suibianjiji);
                    holder.firstWords.setText("心情");
                    holder.secondWords.setText("天气");
                    holder.thirdWords.setText("运动");
                    holder.fourthWords.setText("随便记记");
                    break;
                case 2:
                    holder.firstIcon.setBackgroundResource(R.drawable.selector_drawable_xinqing);
                    holder.secondIcon.setBackgroundResource(R.drawable.selector_drawable_tucao);
                    holder.thirdIcon.setBackgroundResource(R.drawable.selector_drawable_bushufu);
                    holder.fourthIcon.setBackgroundResource(R.drawable.selector_drawable_suibianjiji);
                    holder.firstWords.setText("心情");
                    holder.secondWords.setText("吐槽");
                    holder.thirdWords.setText("不舒服");
                    holder.fourthWords.setText("随便记记");
                    break;
                default:
                    holder.firstIcon.setBackgroundResource(R.drawable.selector_drawable_quming);
                    holder.secondIcon.setBackgroundResource(R.drawable.selector_drawable_zixun);
                    holder.thirdIcon.setBackgroundResource(R.drawable.selector_drawable_xiumeishi);
                    holder.fourthIcon.setBackgroundResource(R.drawable.selector_drawable_suibianjiji);
                    holder.firstWords.setText("取名");
                    holder.secondWords.setText("咨询");
                    holder.thirdWords.setText("秀美食");
                    holder.fourthWords.setText("随便记记");
                    break;
            }
        } else if (type == BODY_LIST) {
            // BODY_LIST rows show only the HH:mm time; TIME_BAR rows below also fill year, month
            // and day.
            final UserFeed userFeed = datas.get(position - 1);
            holder.fenzhong.setText(sdfFenZhong.format(userFeed.getCreateTime()));
            bodyListBind(holder,position,userFeed);

        } else if (type == TIME_BAR) {
            final UserFeed userFeed = datas.get(position - 1);
            bodyListBind(holder,position,userFeed);
            holder.nian.setText(sdfYear.format(userFeed.getCreateTime()));
            holder.yue.setText(sdfMonth.format(userFeed.getCreateTime()));
            holder.ri.setText(sdfDay.format(userFeed.getCreateTime()));
            holder.fenzhong.setText(sdfFenZhong.format(userFeed.getCreateTime()));
        }
    }

    /**
     * Fills the text and image grid shared by both row types and wires the row click to the detail
     * screen. getImgUrl must not return null, because its size selects the grid layout.
     */
    private void bodyListBind(RecordAdapterViewHolder holder,int position, final UserFeed userFeed) {
        if (datas.size() != 0) {
            holder.contentTv.setText(userFeed.getContent());
            // The image count sets the column count: 0 hides the grid, 1, 2 and 3 use that many
            // columns, 4 uses 2 columns (a 2x2 block), and 5 or more use 3. All visible cases get
            // the same margins.
            switch (userFeed.getImgUrl().size()){
                case 0:
                    holder.gridview.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setNumColumns(1);
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                    // The margins are 16dp on the sides, 12dp on top and 0 at the bottom,
                    // converted to pixels. The cast requires the grid's parent to be a
                    // RelativeLayout.
                    para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
                    holder.gridview.setLayoutParams(para);
                    break;
                case 2:
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setNumColumns(2);
                    para = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                    para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
                    holder.gridview.setLayoutParams(para);
                    break;
                case 3:
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setNumColumns(3);
                    para = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                    para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
                    holder.gridview.setLayoutParams(para);
                    break;
                case 4:
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setNumColumns(2);
                    para = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                    para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
                    holder.gridview.setLayoutParams(para);
                    break;
                case 5:
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setNumColumns(3);
                    para = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                    para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
                    holder.gridview.setLayoutParams(para);
                    break;
                default:
                    holder.gridview.setVisibility(View.VISIBLE);
                    holder.gridview.setNumColumns(3);
                    para = (RelativeLayout.LayoutParams) holder.gridview.getLayoutParams();
                    para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
                    holder.gridview.setLayoutParams(para);
                    break;


            }
            // A new grid adapter is built on every bind, so a recycled row never shows images from
            // its previous feed.
            holder.gridview.setAdapter(new RecordGridViewAdapter(mContext, userFeed, photoListener, userFeed.getResType()));
            holder.recorLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent recordDetailIntent = new Intent(mContext,
                            ActivityRecordDetail.class);
                    // The whole feed is passed to the detail screen as a string under the
                    // "UserFeed" extra, produced by fastDevJson.MarshalToString.
                    recordDetailIntent.putExtra("UserFeed", fastDevJson.MarshalToString(userFeed));
                    startActivityListener.start(recordDetailIntent);
                }
            });
        }

    }

    /**
     * Swaps in the new list reference and redraws every row, including the header.
     */
    public void setData(List<UserFeed> list) {
        datas = list;
        notifyDataSetChanged();
    }

    @Override
    public int getAdapterItemCount() {
        // The +1 is the header row, which is shown even when datas is empty.
        return datas.size() + 1;
    }

    /**
     * Redraws so the header picks up the new category's icons and labels.
     */
    public void setUSER_CATEGORY(int userCategory){
        USER_CATEGORY = userCategory;
        notifyDataSetChanged();
    }

    /**
     * Lets the host start activities on the adapter's behalf, since the adapter only builds the
     * Intents.
     */
    public interface StartActivityListener {
        void start(Intent intent);
    }

    /**
     * Refers to the grid of the most recently created BODY_LIST view; binding uses each holder's
     * own gridview instead.
     */
    GridView gridview;

    /**
     * View fields that the holder's type does not use stay null: header holders have no content or
     * grid, and only TIME_BAR holders have nian, yue and ri.
     */
    public class RecordAdapterViewHolder extends RecyclerView.ViewHolder {
        ImageView chuoYiXia, firstIcon, secondIcon, thirdIcon, fourthIcon;
        LinearLayout firstLayout, seconLayout, thirdLayout, fourthLayout;
        TextView firstWords, secondWords, thirdWords, fourthWords,contentTv;
        RelativeLayout recorLayout;
        TextView nian, yue, ri,fenzhong;
        GridView gridview;


        /**
         * Looks up child views once at creation according to viewType. Header holders also get
         * their category click handlers here rather than on each bind.
         */
        public RecordAdapterViewHolder(View itemView, int viewType) {
            super(itemView);
            if (viewType == HEADER_VIEW) {
                chuoYiXia = (ImageView) itemView.findViewById(R.id.chuoyixia);
                firstLayout = (LinearLayout) itemView.findViewById(R.id.combine_layout_1);
                seconLayout = (LinearLayout) itemView.findViewById(R.id.combine_layout_2);
                thirdLayout = (LinearLayout) itemView.findViewById(R.id.combine_layout_3);
                fourthLayout = (LinearLayout) itemView.findViewById(R.id.combine_layout_4);
                firstIcon = (ImageView) itemView.findViewById(R.id.icon_1);
                secondIcon = (ImageView) itemView.findViewById(R.id.icon_2);
                thirdIcon = (ImageView) itemView.findViewById(R.id.icon_3);
                fourthIcon = (ImageView) itemView.findViewById(R.id.icon_4);
                firstWords = (TextView) itemView.findViewById(R.id.words_1);
                secondWords = (TextView) itemView.findViewById(R.id.words_2);
                thirdWords = (TextView) itemView.findViewById(R.id.words_3);
                fourthWords = (TextView) itemView.findViewById(R.id.words_4);
                initEvents();
            } else if (BODY_LIST == viewType) {
                contentTv = (TextView) itemView.findViewById(R.id.record_content_tv);
                gridview = (GridView) itemView.findViewById(R.id.gridview);
                recorLayout = (RelativeLayout) itemView.findViewById(R.id.record_layout);
                fenzhong = (TextView) itemView.findViewById(R.id.fenzhong);

            } else if (viewType == TIME_BAR) {
                contentTv = (TextView) itemView.findViewById(R.id.record_content_tv);
                gridview = (GridView) itemView.findViewById(R.id.gridview);
                recorLayout = (RelativeLayout) itemView.findViewById(R.id.record_layout);
                nian = (TextView) itemView.findViewById(R.id.nian);
                yue = (TextView) itemView.findViewById(R.id.yue);
                ri = (TextView) itemView.findViewById(R.id.ri);
                fenzhong = (TextView) itemView.findViewById(R.id.fenzhong);
            }
        }

        /**
         * Each handler reads USER_CATEGORY when clicked, not when attached, so a category change
         * takes effect without rebinding. layoutNum 1 to 4 tells AddFeed which of the four
         * shortcuts was tapped.
         */
        private void initEvents() {
            firstLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(fastDevContext.GetAppContext(), ActivityAddFeed.class);
                    intent.putExtra("userCategory", USER_CATEGORY);
                    intent.putExtra("layoutNum",1);
                    startActivityListener.start(intent);
                }
            });
            seconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(fastDevContext.GetAppContext(), ActivityAddFeed.class);
                    intent.putExtra("userCategory", USER_CATEGORY);
                    intent.putExtra("layoutNum",2);
                    startActivityListener.start(intent);
                }
            });
            thirdLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(fastDevContext.GetAppContext(), ActivityAddFeed.class);
                    intent.putExtra("userCategory", USER_CATEGORY);
                    intent.putExtra("layoutNum",3);
                    startActivityListener.start(intent);
                }
            });
            fourthLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent = new Intent(fastDevContext.GetAppContext(), ActivityAddFeed.class);
                    intent.putExtra("userCategory", USER_CATEGORY);
                    intent.putExtra("layoutNum",4);
                    startActivityListener.start(intent);
                }
            });
        }
    }
}
