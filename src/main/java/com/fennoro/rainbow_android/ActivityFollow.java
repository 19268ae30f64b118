/*
 * Shows a list of users: either the accounts a user follows or, when a moreUser keyword is passed,
 * user search results. onCreate resolves the user id, picks the API and request parameters, and
 * attaches a row tap handler that opens that user's profile. initData then sends the request,
 * which fills totalDatas.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.fennoro.rainbow_android.adapters.FollowFollowerListAdapter;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.javaBean.UserFollowFollower;

import java.util.ArrayList;
import java.util.List;

public class ActivityFollow extends BaseListActivity<UserFollowFollower.Data.UserFollowFollowerUnit, UserFollowFollower> {

    List<UserFollowFollower.Data.UserFollowFollowerUnit> totalDatas = new ArrayList<>();
    /**
     * Empty until onCreate chooses the endpoint, so the request built in initData uses whatever
     * value onCreate set.
     */
    String apiName = "";
    FollowFollowerListAdapter followListAdapter;
    private int userId;

    @Override
    public void onCreate() {
        // initView runs first because the follow-list branch needs userId. In search mode userId
        // stays 0 and is never sent.
        initView();
        if (getIntent().hasExtra("moreUser")) {
            topBar.setmidText("相关用户");
            apiName = "search/user";
            params.put("keyword", getIntent().getStringExtra("moreUser"));
        } else {
            apiName = "user/follow/list";
            params.put("userId", userId + "");
            // When the viewed id equals the signed-in id, the title becomes my-follows and
            // overrides the other-user title set by initView. For example, a targetUserId of 5
            // while signed in as 5 ends with the my-follows title.
            if (userId == NKvdb.Get("userId", Integer.class)) {
                topBar.setmidText("我的关注");
            }
        }
        iniEvent();
    }

    @Override
    public void initData() {
        sendRequest(apiName, UserFollowFollower.class, totalDatas, null);
    }

    @Override
    public BaseRecyclerAdapter initAdapter() {

        followListAdapter = new FollowFollowerListAdapter(this, totalDatas);
        return followListAdapter;
    }

    private void iniEvent() {
        // Uses followListAdapter, which is assigned only in initAdapter, so this step relies on
        // initAdapter having run before this hook.
        followListAdapter.setUserImgListener(new FollowFollowerListAdapter.PressStateListener() {
            @Override
            public void setStateTrue(int position) {
                Intent intent = new Intent(ActivityFollow.this, ActivityPersonInformation.class);
                intent.putExtra("targetUserId", totalDatas.get(position).getUserId());
                startActivity(intent);
            }
        });
    }

    private void initView() {
        if (!getIntent().hasExtra("moreUser")) {
            // -1 is also the default for a missing extra, so an id of -1 falls back to the
            // signed-in user from the key-value store.
            if (getIntent().getIntExtra("targetUserId", -1) != -1) {
                topBar.setmidText("他/她的关注");
                userId = getIntent().getIntExtra("targetUserId", -1);
            } else {
                userId = NKvdb.Get("userId", Integer.class);
            }
        }


    }
}
