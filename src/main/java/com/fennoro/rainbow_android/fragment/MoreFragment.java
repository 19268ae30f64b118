/*
 * Shows the user's profile summary (avatar, name, follow, follower and favorite counts) and sends
 * taps on its rows to other screens. Login state comes from the NKvdb store: a token equal to the
 * string "null" together with userId -1 means logged out, and then most rows open LoginActivity
 * instead. Profile data is fetched from the user/detail endpoint when the page becomes visible and
 * when a screen started for a result returns. The response fills the header views on the UI
 * thread. A return from settings with its result code resets the header instead of fetching again.
 */
package com.fennoro.rainbow_android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.ActivityAdress;
import com.fennoro.rainbow_android.ActivityCollection;
import com.fennoro.rainbow_android.ActivityFamilyMemberList;
import com.fennoro.rainbow_android.ActivityFollow;
import com.fennoro.rainbow_android.ActivityFollower;
import com.fennoro.rainbow_android.ActivityGiftStore;
import com.fennoro.rainbow_android.ActivityMyScore;
import com.fennoro.rainbow_android.ActivityPersonInformation;
import com.fennoro.rainbow_android.ActivitySalePage;
import com.fennoro.rainbow_android.ActivitySetting;
import com.fennoro.rainbow_android.ActivityShareDialog;
import com.fennoro.rainbow_android.ActivityUserDetail;
import com.fennoro.rainbow_android.ActivityUserGiftOrderList;
import com.fennoro.rainbow_android.ImageCache.ImageCacheManager;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.circleavatar.CircleImageView;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.UserDetail;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForUserDetail;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.xyzlf.share.library.bean.ShareEntity;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreFragment extends Fragment implements View.OnClickListener{

    Intent intent;
    View view;
    /**
     * Request codes passed to startActivityForResult. onActivityResult never reads them; it looks
     * only at the result code.
     */
    public static final int USER_DETAIL = 0;
    public static final int FOLLOW = 1;
    public static final int FOLLOWER = 2;
    public static final int SETTING = 3;
    public static final int COLLECTION = 4;
    RelativeLayout userInformation;
    LinearLayout follow;
    LinearLayout follower;
    LinearLayout collection;
    LinearLayout giftStore;
    LinearLayout giftOrder;
    LinearLayout myScore;
    LinearLayout address;
    LinearLayout time;
    LinearLayout invite_layout;
    ImageView setting;
    CircleImageView headImg;
    TextView userName;
    TextView followCount;
    TextView followerCount;
    TextView collectionCount;
    LinearLayout family_layout;
    LinearLayout sale_layout;

    /**
     * args is the parameter map that HttpUtil.autoApiUrl0406 turns into the request URL. Both
     * collections are cleared and refilled before each user/detail request, so no parameter from
     * an earlier request carries over.
     */
    List<String> argsName = new ArrayList<String>();
    Map<String, String> args = new HashMap<String, String>();

    /**
     * 页面可见且已登录时，重新获取用户信息
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The request is skipped only when both logged-out markers hold, which is the login test
        // used elsewhere, negated. For example, userId 42 sends targetUserId "42". This can run
        // before onCreateView, so the response handler has to check for views.
        if(this.getUserVisibleHint()){
            if(!"null".equals(NKvdb.Get("token", String.class)) || NKvdb.Get("userId", Integer.class) != -1) {
                args.clear();
                argsName.clear();
                argsName.add("targetUserId");
                args.put("targetUserId", "" + NKvdb.Get("userId", Integer.class));
                sendRequest("user/detail");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_more, container, false);
        initView();
        initEvent();
        return view;
    }

    //网络请求
    private void sendRequest(final String req){
        // Nothing is updated unless the state code is 0 and the fragment is still attached. View
        // writes are posted to the UI thread with runOnUiThread. A failed call only shows the
        // network error toast.
        HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(args), req, new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                if(HttpUtil.getStateCode(response)==0 && getActivity() != null){
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The parsed detail is kept in a field because the invite row later
                            // reads its invite page URL.
                            userDetail = JsonDecomposeForUserDetail.getUserDetail(response);
                            // headImg stays null until onCreateView has run, for example when the
                            // visibility hint arrives first. The detail is already stored, but the
                            // views are left alone.
                            if(headImg == null){
                                return;
                            }
                            // With no logo URL, the current avatar is kept.
                            if(userDetail.getLogo() != null){
                                ImageCacheManager.loadImage(userDetail.getLogo(), headImg);
                            }
                            userName.setText(userDetail.getName());
                            followCount.setText(String.valueOf(userDetail.getFollowCount()));
                            followerCount.setText(String.valueOf(userDetail.getFollowerCount()));
                            collectionCount.setText(String.valueOf(userDetail.getFavoriteCount()));
                            // The user's category is saved under personalInfoType so it can be
                            // read from the store later.
                            NKvdb.Set("personalInfoType", userDetail.getUserCategory());
                        }
                    });
                }

            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(getActivity());
            }
        });   }

    UserDetail userDetailExtra;
    UserDetail userDetail;

    //重置用户的基本信息
    private void resetState(){
        userName.setText("请点击登录");
        headImg.setImageResource(R.drawable.eeeeee);
        followCount.setText("");
        followerCount.setText("");
        collectionCount.setText("");
    }

    /**
     * A single listener, this fragment, handles every row, and onClick tells them apart by view
     * id. This must run after initView, because the fields are null before it.
     */
    private void initEvent(){
        userInformation.setOnClickListener(this);
        follow.setOnClickListener(this);
        follower.setOnClickListener(this);
        collection.setOnClickListener(this);
        giftStore.setOnClickListener(this);
        giftOrder.setOnClickListener(this);
        myScore.setOnClickListener(this);
        address.setOnClickListener(this);
        setting.setOnClickListener(this);
        time.setOnClickListener(this);
        invite_layout.setOnClickListener(this);
        sale_layout.setOnClickListener(this);
        family_layout.setOnClickListener(this);
    }

    private void initView(){
        headImg = (CircleImageView) view.findViewById(R.id.user_logo_cv);
        userName = (TextView) view.findViewById(R.id.user_name_tv);
        followCount = (TextView) view.findViewById(R.id.follow_num_tv);
        followerCount = (TextView) view.findViewById(R.id.follower_num_tv);
        collectionCount = (TextView) view.findViewById(R.id.collection_num_tv);
        userInformation = (RelativeLayout) view.findViewById(R.id.user_layout);
        follow = (LinearLayout) view.findViewById(R.id.follow_layout);
        follower = (LinearLayout) view.findViewById(R.id.follower_layout);
        collection = (LinearLayout) view.findViewById(R.id.collection_layout);
        giftStore = (LinearLayout) view.findViewById(R.id.exchange_store_layout);
        giftOrder = (LinearLayout) view.findViewById(R.id.order_layout);
        myScore = (LinearLayout) view.findViewById(R.id.score_layout);
        address = (LinearLayout) view.findViewById(R.id.address_layout);
        setting = (ImageView) view.findViewById(R.id.setting_im);
        time = (LinearLayout) view.findViewById(R.id.timeline_layout);
        invite_layout = (LinearLayout) view.findViewById(R.id.invite_layout);
        sale_layout = (LinearLayout)view.findViewById(R.id.group_buy_layout);
        family_layout = (LinearLayout)view.findViewById(R.id.family_layout);
        // Only the logged-out header is set here. A logged-in header is filled later by the
        // user/detail response.
        if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1)
        {
            userName.setText("请点击登录");
            headImg.setImageResource(R.drawable.eeeeee);
            followCount.setText("");
            followerCount.setText("");
            collectionCount.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Rows that need an account check both store markers and open LoginActivity when logged
        // out. The gift store and group buy rows open without a check. The family row uses
        // NState.CheckLogin instead.
        switch(v.getId()){
            case R.id.user_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityUserDetail.class);
                    // When this screen returns, onActivityResult fetches the profile again so the
                    // header reflects any edits.
                    startActivityForResult(intent, USER_DETAIL);
                }
                break;
            case R.id.follow_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityFollow.class);
                    startActivityForResult(intent, FOLLOW);
                }
                break;
            case R.id.follower_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityFollower.class);
                    startActivityForResult(intent, FOLLOWER);
                }
                break;
            case R.id.collection_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    intent = new Intent(getActivity(), ActivityCollection.class);
                    // The req extra names the endpoint that the collection screen lists.
                    intent.putExtra("req","feed/favorite/list");
                    startActivityForResult(intent, COLLECTION);
                }
                break;
            case R.id.exchange_store_layout:
                intent = new Intent(getActivity(), ActivityGiftStore.class);//礼品商城
                startActivity(intent);
                break;
            case R.id.order_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityUserGiftOrderList.class);//我的兑换
                    startActivity(intent);
                }
                break;
            case R.id.score_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityMyScore.class);//我的积分
                    startActivity(intent);
                }
                break;
            case R.id.timeline_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityPersonInformation.class);
                    // The cast to Serializable selects the putExtra(String, Serializable) overload
                    // for the boxed Integer userId.
                    intent.putExtra("targetUserId", (Serializable) NKvdb.Get("userId", Integer.class));
                    startActivity(intent);
                }

                break;
            case R.id.address_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else{
                    intent = new Intent(getActivity(), ActivityAdress.class);
                    intent.putExtra("flag", "0");
                    startActivity(intent);
                }
                break;
            case R.id.setting_im:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else {
                    intent = new Intent(getActivity(), ActivitySetting.class);//设置
                    startActivityForResult(intent, SETTING);
                }
                break;
            case R.id.invite_layout:
                if("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1){
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else if(userDetail != null) {

                    intent = new Intent(getActivity(), ActivityShareDialog.class);

                    ShareEntity shareEntity = new ShareEntity();
                    shareEntity.setImgUrl("http://static.app.example/official/logo/nlogo_108.png");
                    shareEntity.setUrl(userDetail.getInvitePageUrl());
                    shareEntity.setTitle("推荐应用[家乐活]给你-备孕怀孕、育儿交流、家庭记录的互动...");
                    shareEntity.setContent("备孕怀孕、育儿交流、家庭记录的互动社区,还可以用积分兑换宝宝喜欢的礼物呢!");
                    shareEntity.setGetScore(false);
                    // The share entity goes to the share screen as a JSON string under the
                    // ShareBean key, with getScore set to false.
                    intent.putExtra("ShareBean", fastDevJson.MarshalToString(shareEntity));

                    startActivity(intent);
                }
                break;
            case R.id.group_buy_layout:
                intent = new Intent(getActivity(), ActivitySalePage.class);//团购
                startActivity(intent);
                break;
            case R.id.family_layout:
                // This row checks login through NState.CheckLogin rather than the two NKvdb
                // markers.
                if(NState.CheckLogin()) {
                    intent = new Intent(getActivity(), ActivityFamilyMemberList.class);
                    startActivity(intent);
                }else{
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
        }
    }

    /**
     * Looks up the internal status_bar_height dimension id by reflection and converts it to
     * pixels. Returns 0 if the class lookup, instantiation, field read or resource lookup throws.
     */
    private int getStatusBarHeight() {

        Class<?> c = null;

        Object obj = null;

        Field field = null;

        int x = 0, sbar = 0;

        try {

            c = Class.forName("com.android.internal.R$dimen");

            obj = c.newInstance();

            field = c.getField("status_bar_height");

            // The static field's value is read through its string form and parsed into an int
            // resource id.
            x = Integer.parseInt(field.get(obj).toString());

            sbar = getResources().getDimensionPixelSize(x);

        } catch (Exception e1) {

            e1.printStackTrace();

        }
        return sbar;
    }

    /**
     * 从设置页退出登录时重置用户信息，其他页面返回时重新获取用户信息
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, including a cancel, fetches the profile again, since counts or profile
        // data may have changed on the returning screen.
        if(resultCode == ActivitySetting.RESULT_CODE){
            resetState();
        }else {
            args.clear();
            argsName.clear();
            argsName.add("targetUserId");
            args.put("targetUserId", "" + NKvdb.Get("userId", Integer.class));
            sendRequest("user/detail");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
