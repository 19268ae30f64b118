/*
 * Binds follow/follower entries to RecyclerView rows, showing each user's name, follower count,
 * avatar and a follow-state button, and turns a tap on that button into a follow or unfollow HTTP
 * request. The constructor seeds shared request arguments (pageNo 1, pageSize 10). Each button tap
 * adds or overwrites followUserId in the same argsName/args pair, stores the endpoint in req and
 * calls sendRequest. On status code 0 the callback switches to the main thread, flips the row's
 * label and background, updates the bound item's follow state and refreshes the list. Taps on the
 * avatar or the row body go to an optional PressStateListener with the row position.
 */
package com.fennoro.rainbow_android.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.javaBean.UserFollowFollower;
import com.fennoro.rainbow_android.utils.BitmapCreateUtils;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.IntToBoolean;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowFollowerListAdapter extends BaseRecyclerAdapter<FollowFollowerListAdapter.FollowFollowerListHolder> {

    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Backing list read by position in onBindViewHolder and by size in getAdapterItemCount;
     * setData replaces this reference rather than copying into it.
     */
    protected List<UserFollowFollower.Data.UserFollowFollowerUnit> mDatas;

    public FollowFollowerListAdapter(Context context, List<UserFollowFollower.Data.UserFollowFollowerUnit> datas) {

        this.mContext = context;
        this.mDatas = datas;
        mInflater = LayoutInflater.from(context);
        // argsName keeps the parameter order and args the values; both live as long as the adapter
        // and are shared by every row's button, so whatever is put here goes to
        // HttpUtil.autoApiUrl with every follow or unfollow request.
        argsName = new ArrayList<String>();
        args = new HashMap<String, String>();
        argsName.add("pageNo");
        argsName.add("pageSize");
        /*，关注请求中还要传入用户id*/
        args.put("pageNo", "1");
        args.put("pageSize", "10");
    }

    /**
     * Holds view references looked up once per inflated item_follow row, so binding does not
     * repeat findViewById.
     */
    class FollowFollowerListHolder extends RecyclerView.ViewHolder {

        RelativeLayout follow_layout;
        RelativeLayout followStateLayout;
        CircleImageView userImg;
        TextView userName;
        TextView followerCount;
        TextView followStateTV;

        public FollowFollowerListHolder(View itemView) {
            super(itemView);
            follow_layout = (RelativeLayout) itemView.findViewById(R.id.follow_layout);
            followStateLayout = (RelativeLayout) itemView.findViewById(R.id.follow_state_layout);
            followStateTV =(TextView)itemView.findViewById(R.id.follow_state_tv);
            userImg = (CircleImageView) itemView.findViewById(R.id.user_logo_cimg);
            userName = (TextView) itemView.findViewById(R.id.user_name_tv);
            followerCount = (TextView) itemView.findViewById(R.id.follower_count_tv);
        }
    }

    /**
     * Wraps a view handed over by the base adapter, using the same lookups as a freshly inflated
     * row.
     */
    @Override
    public FollowFollowerListHolder getViewHolder(View view) {
        return new FollowFollowerListHolder(view);
    }

    @Override
    public FollowFollowerListHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {

        // attachToRoot is false because the RecyclerView adds the row itself; passing the parent
        // still lets the row root's layout params be resolved.
        View view = mInflater.inflate(R.layout.item_follow, parent, false);
        FollowFollowerListHolder viewHolder = new FollowFollowerListHolder(view);
        return viewHolder;
    }
    /**
     * req holds the endpoint chosen by the most recent click. sendRequest copies it when the
     * request is sent, so the success callback handles the request that sent it.
     */
    String req;
    /**
     * Parameter names in order, and their values, for the request URL; the constructor adds the
     * two paging entries first.
     */
    List<String> argsName;
    Map<String, String> args;
    @Override
    public void onBindViewHolder(final FollowFollowerListHolder holder, final int position, boolean isItem) {

        // position indexes mDatas directly, so it must be below getAdapterItemCount.
        final UserFollowFollower.Data.UserFollowFollowerUnit userFollowUnit = mDatas.get(position);
        holder.userName.setText(userFollowUnit.getUserName());
        // Appends a fixed followers label, e.g. a count of 12 shows as "12 个粉丝".
        holder.followerCount.setText(userFollowUnit.getFollowerCount() + " 个粉丝");
        // Both branches set text, colour and background, so a recycled row never keeps the
        // previous user's followed styling.
        if (IntToBoolean.intToboolean(userFollowUnit.getFollowState())) {
            holder.followStateTV.setText("已关注");
            holder.followStateTV.setTextColor(Color.parseColor("#ffffff"));
            holder.followStateTV.setBackgroundResource(R.drawable.shape_follow);
        } else {
            holder.followStateTV.setText("关注");
            holder.followStateTV.setTextColor(Color.parseColor("#12cc99"));
            holder.followStateTV.setBackgroundResource(R.drawable.shape_follower);
        }
        // A logo string that is exactly the bare thumbnail suffix, with no image address in front,
        // gets the bundled default head image; any other value is loaded through
        // ImageCacheManager.
        if (!"?imageMogr2/thumbnail/300x300".equals(userFollowUnit.getUserLogo())) {
            ImageCacheManager.loadImage(userFollowUnit.getUserLogo(), holder.userImg);
        } else {
            holder.userImg.setImageBitmap(BitmapCreateUtils.readBitmapForHeadImg(mContext));
        }
        holder.followStateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The state is read at tap time, not bind time, so once a successful request has
                // updated the item, the next tap picks the opposite endpoint.
                if (IntToBoolean.intToboolean(userFollowUnit.getFollowState())) {
                    req = "user/unfollow";
                    // The contains check keeps followUserId from being listed twice when taps on
                    // several rows reuse the shared list; put then overwrites the previous user
                    // id.
                    if (!argsName.contains("followUserId")) argsName.add("followUserId");
                    args.put("followUserId", userFollowUnit.getUserId() + "");
                    sendRequest(holder,userFollowUnit);
                } else {
                    req = "user/follow";
                    // Same argument handling as the unfollow branch; only the endpoint differs.
                    if (!argsName.contains("followUserId")) argsName.add("followUserId");
                    args.put("followUserId", userFollowUnit.getUserId() + "");
                    sendRequest(holder,userFollowUnit);
                }
            }
        });
        holder.userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured at bind time; until setUserImgListener is called a tap does
                // nothing.
                if(pressStateListener != null)
                    pressStateListener.setStateTrue(position);
            }
        });
        holder.follow_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(pressStateListener != null)
                    pressStateListener.setStateTrue(position);
            }
        });
    }
    private PressStateListener pressStateListener;
    /**
     * Receives the bound position when the avatar or the row body is tapped.
     */
    public interface PressStateListener{
        void setStateTrue(int position);
    }

    public void setUserImgListener(PressStateListener pressStateListener){
        this.pressStateListener = pressStateListener;
    }

    private void sendRequest(final FollowFollowerListHolder holder , final UserFollowFollower.Data.UserFollowFollowerUnit userFollowUnit) {
        final String sentReq = req;
        // The progress dialog is created and shown before the request and dismissed in both
        // onFinish and onError, so it closes whether the request returns or fails.
        ProgressDialogUtils.create(mContext);
        ProgressDialogUtils.customProgressDialog.show();
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl(req, argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
                ProgressDialogUtils.dismiss();
                // Only status code 0 changes the row; any other code just closes the dialog and
                // leaves the item as it was.
                int sate = HttpUtil.getStateCode(response);
                if (sate == 0) {
                    // Row and adapter changes go through NThread.RunOnMainThread, since Android
                    // views must be changed on the main thread.
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (sentReq) {
                                case "user/follow":
                                    holder.followStateTV.setText("已关注");
                                    holder.followStateTV.setBackgroundResource(R.drawable.shape_follow);
                                    // Updating the item itself is what keeps the new state once
                                    // notifyDataSetChanged rebinds the row; the direct label
                                    // change only covers the holder until then.
                                    userFollowUnit.setFollowState(1);
                                    notifyDataSetChanged();
                                    Toast.makeText(fastDevContext.GetAppContext(), "关注成功", Toast.LENGTH_SHORT).show();
                                    break;
                                case "user/unfollow":
                                    holder.followStateTV.setText("关注");
                                    holder.followStateTV.setBackgroundResource(R.drawable.shape_follower);
                                    userFollowUnit.setFollowState(0);
                                    notifyDataSetChanged();
                                    Toast.makeText(fastDevContext.GetAppContext(), "取消成功", Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return mDatas.size();
    }

    /**
     * Swaps in the given list reference and rebinds every row; the previous list is left
     * untouched.
     */
    public void setData(List<UserFollowFollower.Data.UserFollowFollowerUnit> mDatas) {
        this.mDatas = mDatas;

        notifyDataSetChanged();
    }

}
