/*
 * Lists the followers of a user from user/follower/list: either the user passed as targetUserId or
 * the signed-in user. onCreate resolves the id and puts it into the request parameters before
 * initData sends the request. Tapping a row opens that user's profile.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.adapters.FollowFollowerListAdapter;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.javaBean.UserFollowFollower;

import java.util.ArrayList;
import java.util.List;

public class ActivityFollower extends BaseListActivity {

    String apiName = "user/follower/list";
    List<UserFollowFollower.Data.UserFollowFollowerUnit> totalDatas = new ArrayList<>();
    FollowFollowerListAdapter followerListAdapter;

    private int userId;

    @Override
    public void onCreate() {
        initView();
        // The id is sent as a decimal string because the parameter map holds only strings.
        params.put("userId",userId + "");
        // For the user's own list this sets the my-followers title, replacing the other-user title
        // from initView when the passed id is the signed-in one.
        if(userId==NKvdb.Get("userId",Integer.class)){
            topBar.setmidText("我的粉丝");
        }
        iniEvent();
    }

    @Override
    public void initData() {
        sendRequest(apiName, UserFollowFollower.class, totalDatas,null);
    }

    @Override
    public BaseRecyclerAdapter initAdapter() {
        followerListAdapter =  new FollowFollowerListAdapter(this, totalDatas);
        return followerListAdapter;
    }

    private void iniEvent() {
        // followerListAdapter is assigned only in initAdapter, so this step relies on that call
        // having come first.
        followerListAdapter.setUserImgListener(new FollowFollowerListAdapter.PressStateListener() {
            @Override
            public void setStateTrue(int position) {
                Intent intent = new Intent(ActivityFollower.this, ActivityPersonInformation.class);
                intent.putExtra("targetUserId", totalDatas.get(position).getUserId());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        // A missing extra reads as -1, so the signed-in user id from the key-value store is used
        // instead.
        if (getIntent().getIntExtra("targetUserId", -1) != -1) {
            topBar.setmidText("他/她的粉丝");
            userId = getIntent().getIntExtra("targetUserId", -1);
        } else {
            userId = NKvdb.Get("userId", Integer.class);
        }
    }
}
