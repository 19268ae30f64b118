/*
 * Binds feed posts into item_collection rows: author, text, time, counts, an avatar and a grid of
 * up to three image columns. Each bind attaches fresh listeners that capture that row's post. The
 * like area sends feed/like or feed/dislike and, on success, edits the post in place on the main
 * thread before refreshing the list. The row opens a detail screen with the post as JSON, and the
 * share area builds a share entity or sends a logged-out user to login. Comment taps go to the
 * caller's listener through the view tag, and the context must be an Activity because several
 * handlers cast it to one.
 */
package com.fennoro.rainbow_android.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ActivityFirstPageDetail;
import com.fennoro.rainbow_android.ActivityShareDialog;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.FirstPage;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.ToastSimplified;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.xyzlf.share.library.bean.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CollectionAdapter extends BaseRecyclerAdapter<CollectionAdapter.CollectionViewHolder> {
    /**
     * Handed to every row's FirstPageGridViewAdapter, so one listener serves image taps across all
     * posts.
     */
    View.OnClickListener photoListener;
    Context context;
    private List<FirstPage> firstPageList;
    View.OnClickListener commentListener;
    Context mContext;
    /**
     * Reused on each share tap; every tap overwrites the intent and entity left by the last.
     */
    Intent intent;
    ShareEntity shareBean;

    public CollectionAdapter(Context context, List<FirstPage> list, View.OnClickListener photoListener, View.OnClickListener commentListener) {

        this.firstPageList = list;
        this.photoListener = photoListener;
        this.context = context;
        this.commentListener = commentListener;
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(final CollectionViewHolder holder, final int position, boolean isItem) {
        final FirstPage firstPage = firstPageList.get(position);
        initFirstPage(holder,position,firstPage);
    }

    private void initFirstPage(final CollectionViewHolder holder, final int position, final FirstPage firstPage) {
        holder.feedContent.setText(firstPage.getFeedContent());
        holder.userName.setText( firstPage.getUserName());
        // createTime is shown as received, turned into text by string concatenation with no date
        // formatting.
        holder.createTime.setText(firstPage.getCreateTime()+"");
        holder.commentCount.setText( String.valueOf(firstPage.getCommentCount()));
        holder.likeCount.setText( String.valueOf( firstPage.getLikeCount()));
        // A like state of 1 shows the highlighted icon and a green count, and any other value
        // shows the plain ones. The tap handler tests for 0 instead, so a value other than 0 or 1
        // looks unliked yet sends feed/dislike.
        if(firstPage.getLikeState() ==1){
            holder.likeCount.setTextColor(Color.parseColor("#3eb576"));
            holder.likeImageView.setImageResource(R.drawable.zan_dianxuan);
        }else{
            holder.likeCount.setTextColor(Color.parseColor("#909090"));
            holder.likeImageView.setImageResource(R.drawable.zan);
        }
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            // Starts at 0, so the first tap always passes the two-second check. Each bind creates
            // a new listener, so the refresh after a successful request rebinds the row and resets
            // this timer.
            long lastClick;

            @Override
            public void onClick(View view) {
                // ignore repeated taps within two seconds
                if (System.currentTimeMillis() - lastClick <= 2000) {
                    ToastSimplified.ToastShow("点击太频繁");
                } else {
                    lastClick = System.currentTimeMillis();
                    // The progress dialog is shown before the request and closed first thing in
                    // both onFinish and onError, whatever the outcome.
                    ProgressDialogUtils.create(context);
                    ProgressDialogUtils.customProgressDialog.show();
                    if (firstPage.getLikeState() == 0) {
                        List<String> argsName = new ArrayList<String>();
                        argsName.add("feedId");

                        // The name list and the value map go together to HttpUtil.autoApiUrl to
                        // build the feed/like request carrying the post's feedId.
                        Map<String, String> args = new HashMap<String, String>();
                        args.put("feedId", String.valueOf(firstPage.getFeedId()));
                        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/like", argsName, args), new HttpCallbackListener() {
                            @Override
                            public void onFinish(String response) {
                                ProgressDialogUtils.dismiss();
                                // A state code of 0 counts as success. Any other code only closes
                                // the dialog, leaving count, icon and list unchanged with no
                                // message.
                                if (HttpUtil.getStateCode(response) == 0) {
                                    // The model edit and adapter refresh are posted to the main
                                    // thread through NThread, since RecyclerView adapters must be
                                    // notified from the UI thread.
                                    NThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The count is adjusted locally by one rather than
                                            // refetched, on the item captured at bind time, so a
                                            // list replaced or reordered meanwhile does not change
                                            // which item is updated.
                                            firstPage.likeCount += 1;
                                            firstPage.setLikeState(1);
                                            // Rebinds every row, not only this one, so the new
                                            // count and icon show at once.
                                            notifyDataSetChanged();
                                            ToastSimplified.ToastShow("点赞成功");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                ProgressDialogUtils.dismiss();
                                // Casts context to Activity, so the adapter must be built with an
                                // Activity context or this throws ClassCastException.
                                NetWorkErrorShow.toastShow((Activity) context);
                            }
                        });
                    } else {
                        List<String> argsName = new ArrayList<String>();
                        argsName.add("feedId");

                        Map<String, String> args = new HashMap<String, String>();
                        args.put("feedId", String.valueOf(firstPage.getFeedId()));
                        ProgressDialogUtils.create(context);
                        ProgressDialogUtils.customProgressDialog.show();
                        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("feed/dislike", argsName, args), new HttpCallbackListener() {
                            @Override
                            public void onFinish(String response) {
                                ProgressDialogUtils.dismiss();
                                if (HttpUtil.getStateCode(response) == 0) {
                                    NThread.RunOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Mirror of the like path: one is taken off the local
                                            // count and the state goes back to 0.
                                            firstPage.likeCount -= 1;
                                            firstPage.setLikeState(0);
                                            notifyDataSetChanged();
                                            ToastSimplified.ToastShow("取消点赞成功");
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                ProgressDialogUtils.dismiss();
                                NetWorkErrorShow.toastShow((Activity) context);
                            }
                        });
                    }
                }
            }
        });
        holder.commentLayout.setOnClickListener(commentListener);
        // The shared comment listener receives only the view, so the post's feedId is stored as
        // the view tag for it to read.
        holder.commentLayout.setTag( firstPage.getFeedId());

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ActivityFirstPageDetail.class);
                // The whole post travels as a JSON string under ItemSelf, and starting for result
                // with request code 0 sends the outcome back to the hosting activity's
                // onActivityResult.
                intent.putExtra("ItemSelf", fastDevJson.MarshalToString(firstPage));
                ((Activity) context).startActivityForResult(intent, 0);
            }
        });
        holder.shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user counts as logged out only when the stored token is the text null and the
                // stored userId is -1; if either differs, the share goes ahead. Both activities
                // start from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    intent = new Intent(NContext.GetAppContext(), ActivityShareDialog.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    shareBean = new ShareEntity();
                    shareBean.setContent(firstPage.getFeedContent());
                    // Text of 8 or more characters keeps its first 8 plus an ellipsis, so 12
                    // characters become 11 and exactly 8 still gain the ellipsis; shorter or null
                    // text is used as it is.
                    if (firstPage.getFeedContent() != null && firstPage.getFeedContent().length() >= 8) {
                        shareBean.setTitle(firstPage.getFeedContent().substring(0, 8) + "...");
                    } else {
                        shareBean.setTitle(firstPage.getFeedContent());
                    }
                    shareBean.setUrl(firstPage.getShareUrl());
                    // The post's first image becomes the shared picture; a post without images
                    // falls back to a fixed logo address.
                    if (firstPage.getFeedUrlsList().size() != 0) {
                        shareBean.setImgUrl(firstPage.getFeedUrlsList().get(0));
                    } else {
                        shareBean.setImgUrl("http://static.shareimg.example/official/logo/nlogo_108.png");
                    }
                    shareBean.setFeedId(firstPage.getFeedId());
                    intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareBean));
                    Log.e("shareBean", fastDevJson.MarshalToString(shareBean));
                    NContext.GetAppContext().startActivity(intent);
                }
            }
        });
        // The grid gets one column per image up to three, so 5 images give 3 columns and 2 give 2;
        // with no images it is removed from the layout. Each visible case sets margins of 16dp
        // left and right and 12dp top.
        if (firstPage.feedUrlsList.size() >= 3) {
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.contentImg.setNumColumns(3);
            RelativeLayout.LayoutParams para;
            // The cast needs grid_view's parent in item_collection to be a RelativeLayout.
            para = (RelativeLayout.LayoutParams) holder.contentImg.getLayoutParams();
            para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
            holder.contentImg.setLayoutParams(para);
        } else if (firstPage.feedUrlsList.size() == 2) {
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.contentImg.setNumColumns(2);
            RelativeLayout.LayoutParams para;
            para = (RelativeLayout.LayoutParams) holder.contentImg.getLayoutParams();
            para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
            holder.contentImg.setLayoutParams(para);
        } else if (firstPage.feedUrlsList.size() == 1) {
            holder.contentImg.setVisibility(View.VISIBLE);
            holder.contentImg.setNumColumns(1);
            RelativeLayout.LayoutParams para;
            para = (RelativeLayout.LayoutParams) holder.contentImg.getLayoutParams();
            para.setMargins(DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), DisplayUtils.dip2px(12, fastDevContext.GetAppContext()), DisplayUtils.dip2px(16, fastDevContext.GetAppContext()), 0);
            holder.contentImg.setLayoutParams(para);
        } else {
            holder.contentImg.setVisibility(View.GONE);
        }
        // A new grid adapter is attached on every bind, also when the grid is hidden, so a
        // recycled row never keeps the previous post's images.
        holder.contentImg.setAdapter(new FirstPageGridViewAdapter(mContext, firstPage, photoListener, true));

        // A null logo, or one that is only the thumbnail query with no image path before it, falls
        // back to the default head bitmap from BitmapCreateUtils; otherwise ImageCacheManager
        // loads it into the avatar.
        if (firstPage.getUserLogo() != null && !firstPage.getUserLogo().equals("?imageMogr2/thumbnail/200x200")) {
            ImageCacheManager.loadImage(firstPage.getUserLogo(), holder.headImg);
        }else{
            holder.headImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(mContext));
        }
    }

    /**
     * Every post uses the same row type 0.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public int getAdapterItemCount() {

        return firstPageList.size();
    }

    @Override
    public CollectionViewHolder getViewHolder(View view) {
        return new CollectionViewHolder(view);
    }
    /**
     * Swaps in a new list and refreshes; handlers on rows already bound keep their old post until
     * those rows are rebound.
     */
    public void setData(List<FirstPage> list) {

        this.firstPageList = list;
        notifyDataSetChanged();
    }

    @Override
    public CollectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated against the parent without attaching, so the row's layout attributes resolve
        // against the RecyclerView.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collection, parent, false);
        CollectionViewHolder collectionViewHolder = new CollectionViewHolder(v);
        return collectionViewHolder;
    }

    /**
     * Looks up each child view once per inflated row; initFirstPage then only sets values and
     * listeners on these references.
     */
    public class CollectionViewHolder extends RecyclerView.ViewHolder {
        TextView feedContent;
        TextView userName;
        TextView createTime;
        TextView commentCount;
        TextView likeCount;
        GridView contentImg;
        CircleImageView headImg;
        ImageView likeImageView;
        RelativeLayout likeLayout;
        RelativeLayout commentLayout;
        RelativeLayout shareLayout;
        RelativeLayout item;

        public CollectionViewHolder(View itemView) {
            super(itemView);
            initView(itemView);
        }

        private void initView(View itemView) {
            feedContent = (TextView) itemView.findViewById(R.id.content_tv);
            userName = (TextView) itemView.findViewById(R.id.name_tv);
            createTime = (TextView) itemView.findViewById(R.id.time_tv);
            commentCount = (TextView) itemView.findViewById(R.id.comment_count_tv);
            likeCount = (TextView) itemView.findViewById(R.id.like_count_tv);
            contentImg = (GridView) itemView.findViewById(R.id.grid_view);
            headImg = (CircleImageView) itemView.findViewById(R.id.head_img);
            likeImageView = (ImageView) itemView.findViewById(R.id.like_im);
            likeLayout = (RelativeLayout) itemView.findViewById(R.id.zan_layout);
            commentLayout = (RelativeLayout) itemView.findViewById(R.id.comment_layout);
            shareLayout = (RelativeLayout) itemView.findViewById(R.id.share_layout);
            item = (RelativeLayout) itemView.findViewById(R.id.item);
        }
    }
}
