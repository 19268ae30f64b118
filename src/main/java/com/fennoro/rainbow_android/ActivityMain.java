/*
 * Hosts the main screen: a four-page pager of fragments driven by a bottom tab bar, plus a center
 * button that opens ActivityFeed. onCreate builds the views, then the fragments and adapter, then
 * the swipe listener, attaches the adapter and starts a version check. Tab taps, swipes, state
 * restore, push launches and login returns all follow one pattern: resetOtherTabs greys every tab,
 * one tab is lit and the pager jumps to its page. Each resume registers an "UpdateView" receiver
 * and refreshes the unread badge from cache. The static instance and isDestroyed fields expose
 * this activity's lifetime to other code.
 */
package com.fennoro.rainbow_android;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.jauker.widget.BadgeView;
import com.fennoro.rainbow_android.fast.NAlert;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.NNet;
import com.fennoro.rainbow_android.fast.NState;
import com.fennoro.rainbow_android.fast.NThread;
import com.fennoro.rainbow_android.fragment.FirstPageFragment6;
import com.fennoro.rainbow_android.fragment.HealthFragment6;
import com.fennoro.rainbow_android.fragment.MessageCenterFragment;
import com.fennoro.rainbow_android.fragment.MoreFragment;
import com.fennoro.rainbow_android.utils.ActivityCollector;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.RequestSturct;
import com.fennoro.rainbow_android.view.FirstPagePager;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends FragmentActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at this activity.
     */
    public static ActivityMain instance;
    /**
     * Set to true in onDestroy; nothing in this class sets it back to false.
     */
    public static Boolean isDestroyed = false;
    public static final int LOADING_DURATION = 2000;
    /**
     * Index in this list equals pager position: 0 home, 1 health, 2 message center, 3 more.
     */
    private List<Fragment> mTabs = new ArrayList<Fragment>();
    private FirstPagePager mViewPager;
    private FragmentPagerAdapter mAdapter;
    /**
     * Pages map to containers one, two, four and five in that order; three has no page of its own.
     */
    LinearLayout one, two, three, five;
    RelativeLayout four;
    ImageView tab1_im, tab2_im, tab4_im, tab5_im;
    TextView tab1_tv, tab2_tv, tab4_tv, tab5_tv;
    FirstPageFragment6 firstPageFragment6 = null;
    MoreFragment moreFragment = null;
    HealthFragment6 healthFrgament = null;
    MessageCenterFragment messageCenterFragment = null;
    BadgeView badgeView;
    private final String TAB_STATE = "TabState";
    private Handler mHandler = new Handler();
    ImageView centerActionButton;
    ViewUpdateBroadcast viewUpdateBradCast;
    IntentFilter filter;
    FrameLayout frameLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        ActivityCollector.addActivity(this);
        initViews();
        initData();
        initEvents();
        // A limit of 5 is more than the four pages, so every fragment stays attached instead of
        // being torn down when swiped away.
        mViewPager.setOffscreenPageLimit(5);
        // mAdapter is created in initData, so initData must run before this line.
        mViewPager.setAdapter(mAdapter);
        isUpdate();
    }

    private void isUpdate() {
        // Asks "app/version/check" whether an update exists and, if so, shows an optional or a
        // forced update dialog.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("app/version/check", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                // Only a state code of 0 is acted on; other codes and network errors are dropped
                // without feedback.
                if (HttpUtil.getStateCode(response) == 0) {
                    // Parsing and dialogs are moved onto the main thread, where Android requires
                    // UI work to run.
                    NThread.RunOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject data = new JSONObject(response).getJSONObject("data");
                                final String versionDes = data.getString("versionDesc");
                                final String downloadUrl = data.getString("downloadUrl");
                                final int upgradeType = data.getInt("upgradeType");
                                // Any upgradeType other than 1 or 2 shows nothing.
                                switch (upgradeType) {
                                    case 1://选填 可以点 不一定马上同意
                                        // Optional update: only the confirm action's Runnable
                                        // opens downloadUrl in the browser; dismissing leaves the
                                        // app running.
                                        NAlert.ShowCustomAlertView("检查更新", versionDes, "立即更新", "稍后再说", ActivityMain.this, new Runnable() {
                                            @Override
                                            public void run() {
                                                NNet.toDefaultBrowser(downloadUrl, ActivityMain.this);
                                            }
                                        });
                                        break;

                                    case 2://必填  没有办法
                                        // Forced update: the synchronous alert is called from a
                                        // background thread, and its return value picks the branch
                                        // below.
                                        NThread.RunOnAsyncThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                switch (NAlert.AlertOkCancelSync(versionDes, "立即更新", "", ActivityMain.this, true)) {
                                                    case 1://ok
                                                        NNet.toDefaultBrowser(downloadUrl, ActivityMain.this);
                                                        break;
                                                    case 2://cancel
                                                        // Cancelling a forced update closes every activity
                                                        // tracked by ActivityCollector, which this one
                                                        // joined in onCreate.
                                                        ActivityCollector.finishAll();
                                                        break;
                                                }
                                            }
                                        });
                                        break;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu) {
        // Only action-bar menus are touched; every other feature goes straight to super.
        if (featureId == Window.FEATURE_ACTION_BAR && menu != null) {
            if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
                try {
                    // setOptionalIconsVisible(true) is called reflectively with access forced; any
                    // reflection failure is swallowed and the menu opens without icons.
                    Method m = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                    m.setAccessible(true);
                    m.invoke(menu, true);
                } catch (Exception e) {
                }
            }
        }
        return super.onMenuOpened(featureId, menu);
    }

    /**
     * 初始化所有事件
     */
    private void initEvents() {
        // Keeps the tab bar in step when the user swipes between pages rather than tapping tabs.
        // Positions map to tabs as in mTabs.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                resetOtherTabs();
                switch (position) {
                    case 0:
                        tab1_im.setImageResource(R.mipmap.icon_home_pre);
                        tab1_tv.setTextColor(Color.parseColor("#45cf8d"));
                        break;
                    case 1:
                        tab2_im.setImageResource(R.mipmap.icon_healthy_pre);
                        tab2_tv.setTextColor(Color.parseColor("#45cf8d"));
                        break;
                    case 2:
                        tab4_im.setImageResource(R.mipmap.icon_message_pre);
                        tab4_tv.setTextColor(Color.parseColor("#45cf8d"));
                        break;
                    case 3:
                        tab5_im.setImageResource(R.mipmap.icon__mine_pre);
                        tab5_tv.setTextColor(Color.parseColor("#45cf8d"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * 初始化Fragment
     */
    private void initData() {
        // Adds the four fragments in a fixed order, reusing any fragment field that is already
        // set.
        for (int i = 0; i < 4; i++) {
            switch (i) {
                case 0:
                    if (firstPageFragment6 == null) {
                        firstPageFragment6 = new FirstPageFragment6();
                    }
                    mTabs.add(firstPageFragment6);
                    break;
                case 1:
                    if (healthFrgament == null) {
                        healthFrgament = new HealthFragment6();
                    }
                    mTabs.add(healthFrgament);
                    break;
                case 2:
                    if (messageCenterFragment == null) {
                        messageCenterFragment = new MessageCenterFragment();
                    }
                    mTabs.add(messageCenterFragment);
                    break;
                case 3:
                    if (moreFragment == null) {
                        moreFragment = new MoreFragment();
                    }
                    mTabs.add(moreFragment);
                    break;
            }
        }
        // The adapter reads mTabs on every call, so the list must not be reordered or shrunk after
        // it is attached.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (mTabs.get(position) == null) {

                }
                return mTabs.get(position);
            }

            @Override
            public int getCount() {
                return mTabs.size();
            }
        };

    }

    /**
     * 初始化layout中的控件
     */
    private void initViews() {
        mViewPager = (FirstPagePager) findViewById(R.id.viewpager);
        one = (LinearLayout) findViewById(R.id.tab_1);
        tab1_im = (ImageView) one.findViewById(R.id.tab1_im);
        tab1_tv = (TextView) one.findViewById(R.id.tab1_tv);
        two = (LinearLayout) findViewById(R.id.tab_2);
        tab2_im = (ImageView) findViewById(R.id.tab2_im);
        tab2_tv = (TextView) findViewById(R.id.tab2_tv);
        three = (LinearLayout) findViewById(R.id.tab_3);
        centerActionButton = (ImageView) findViewById(R.id.centerActionButton);
        centerActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMain.this, ActivityFeed.class));
                // Passing zero for both animations makes the feed appear without a transition.
                overridePendingTransition(0, 0);
            }
        });
        four = (RelativeLayout) findViewById(R.id.tab_4);
        frameLayout = (FrameLayout) findViewById(R.id.badge_view_layout);
        // The badge attaches itself to badge_view_layout. Its count and visibility are set later,
        // in initBroadCast.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(frameLayout);
        tab4_im = (ImageView) findViewById(R.id.tab4_im);
        tab4_tv = (TextView) findViewById(R.id.tab4_tv);
        five = (LinearLayout) findViewById(R.id.tab_5);
        tab5_im = (ImageView) findViewById(R.id.tab5_im);
        tab5_tv = (TextView) findViewById(R.id.tab5_tv);
        // All five containers share onClick, which dispatches by view id in clickTab.
        one.setOnClickListener(this);
        two.setOnClickListener(this);
        three.setOnClickListener(this);
        four.setOnClickListener(this);
        five.setOnClickListener(this);

        // Home is lit at start because the pager opens on page 0.
        tab1_im.setImageResource(R.mipmap.icon_home_pre);
        tab1_tv.setTextColor(Color.parseColor("#12cc99"));
    }

    /**
     * Sends this device's push registration ID, with a fixed package name and build number, to
     * "push/bind". The response is ignored, and only a failure shows a network toast. It runs from
     * initBroadCast on every resume while logged in.
     */
    private void pushBind() {
        Map<String, String> args = new HashMap<>();
        args.put("regId", JPushInterface.getRegistrationID(this));
        args.put("packageName", "com.fennoro.rainbow_android");
        args.put("buildNo", "160815");
        HttpUtil.sendHttpRequest0406(HttpUtil.autoApiUrl0406(args), "push/bind", new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {
            }

            @Override
            public void onError(Exception e) {
                NetWorkErrorShow.toastShow(ActivityMain.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        clickTab(v);
    }

    /**
     * Each case greys all tabs, lights one and jumps to its page without animation. tab_3 has no
     * case, so tapping it does nothing here.
     */
    private void clickTab(View v) {
        switch (v.getId()) {
            case R.id.tab_1:
                resetOtherTabs();
                tab1_im.setImageResource(R.mipmap.icon_home_pre);
                tab1_tv.setTextColor(Color.parseColor("#12cc99"));
                mViewPager.setCurrentItem(0, false);
                break;
            case R.id.tab_2:
                resetOtherTabs();
                tab2_im.setImageResource(R.mipmap.icon_healthy_pre);
                tab2_tv.setTextColor(Color.parseColor("#12cc99"));
                mViewPager.setCurrentItem(1, false);
                break;
            case R.id.tab_4:
                // The message tab requires login. Otherwise LoginActivity is started from the
                // application context, which needs FLAG_ACTIVITY_NEW_TASK, and the current tab
                // stays lit.
                if (!NState.CheckLogin()) {
                    NContext.GetAppContext().startActivity(new Intent(NContext.GetAppContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    return;
                }
                resetOtherTabs();
                tab4_im.setImageResource(R.mipmap.icon_message_pre);
                tab4_tv.setTextColor(Color.parseColor("#12cc99"));
                mViewPager.setCurrentItem(2, false);
                break;
            case R.id.tab_5:
                resetOtherTabs();
                tab5_im.setImageResource(R.mipmap.icon__mine_pre);
                tab5_tv.setTextColor(Color.parseColor("#12cc99"));
                mViewPager.setCurrentItem(3, false);
                break;
        }
    }

    // 重置其他的TabIndicator的颜色
    private void resetOtherTabs() {
        // Greys all four page tabs; callers light the selected one afterwards.
        tab1_im.setImageResource(R.mipmap.icon_home);
        tab1_tv.setTextColor(Color.parseColor("#8c8c8c"));
        tab2_im.setImageResource(R.mipmap.icon_healthy);
        tab2_tv.setTextColor(Color.parseColor("#8c8c8c"));
        tab4_im.setImageResource(R.mipmap.icon_message);
        tab4_tv.setTextColor(Color.parseColor("#8c8c8c"));
        tab5_im.setImageResource(R.mipmap.icon_mine);
        tab5_tv.setTextColor(Color.parseColor("#8c8c8c"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The saved page index is read back in onRestoreInstanceState under the same key.
        outState.putInt(TAB_STATE, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads 0 when the key is absent. The pager shows the saved page and its tab is lit.
        int index = savedInstanceState.getInt(TAB_STATE);
        mViewPager.setCurrentItem(index, false);
        resetOtherTabs();
        switch (index) {
            case 0:
                tab1_im.setImageResource(R.mipmap.icon_home_pre);
                tab1_tv.setTextColor(Color.parseColor("#12cc99"));
                break;
            case 1:
                tab2_im.setImageResource(R.mipmap.icon_healthy_pre);
                tab2_tv.setTextColor(Color.parseColor("#12cc99"));
                break;
            case 2:
                tab4_im.setImageResource(R.mipmap.icon_message_pre);
                tab4_tv.setTextColor(Color.parseColor("#12cc99"));
                break;
            case 3:
                tab5_im.setImageResource(R.mipmap.icon__mine_pre);
                tab5_tv.setTextColor(Color.parseColor("#12cc99"));
                break;

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("dasdsadsadssssss", "activitymainOnDestroy---->");
        // The receiver is registered through initBroadCast in onResume.
        unregisterReceiver(viewUpdateBradCast);
        // A null token removes every pending callback and message on this handler.
        mHandler.removeCallbacksAndMessages(null);
        if (getApplication() == null) {
        }
        isDestroyed = true;
        // The check stops an older instance's teardown from clearing a newer ActivityMain that has
        // already set instance.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A push launch carries the notification id in the JPushReceiver extra; -1 means there was
        // no push.
        if (getIntent().getIntExtra("JPushReceiver", -1) != -1) {
            new MyThread().start();
        }
        // Arrivals flagged with loginFlag 1 or WXFlag 2 put the view back on the home page.
        if (getIntent().getIntExtra("loginFlag", -1) == 1 || getIntent().getIntExtra("WXFlag", -1) == 2) {
            resetOtherTabs();
            tab1_im.setImageResource(R.mipmap.icon_home_pre);
            tab1_tv.setTextColor(Color.parseColor("#12cc99"));
            mViewPager.setCurrentItem(0, false);
            Intent intent = new Intent();
            // Replacing the intent drops these extras, so later resumes do not switch pages again.
            setIntent(intent);
        }
        // Runs on every resume, so the badge reflects the login state and cached count after the
        // user returns from other screens.
        initBroadCast();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    /**
     * Waits 200 ms, then on the UI thread opens the message page and cancels the notification
     * whose id came in the JPushReceiver extra. This path does not check login.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            try {
                sleep(200);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //切页面
                        resetOtherTabs();
                        tab4_im.setImageResource(R.mipmap.icon_message_pre);
                        tab4_tv.setTextColor(Color.parseColor("#12cc99"));
                        mViewPager.setCurrentItem(2, false);
                        //清除通知
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                        // The id must be read before setIntent below replaces the intent and loses
                        // the extra.
                        notificationManager.cancel(getIntent().getIntExtra("JPushReceiver", -1));
                        Intent intent = new Intent();
                        // An empty intent keeps onResume from starting this thread again.
                        setIntent(intent);
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // onResume runs after onNewIntent, so its checks for extras see this new intent.
        setIntent(intent);
        getIntent().putExtras(intent);
    }

    @Override
    public void onBackPressed() {
        // Back sends the user to the home screen instead of finishing, so this activity stays
        // alive in its task.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    private void updateTotalView() {
        badgeView.setBadgeCount(getTotalCount());
    }

    private int getTotalCount() {
        // Reads the cached count under the phone number and "totalCount". Integer.parseInt throws
        // NumberFormatException if that value is null or not a number.
        return Integer.parseInt(NCache.GetLocalCacheForCount(this, NState.getPhoneNum(), "totalCount"));
    }

    private void registerViewBroadCast() {
        // The receiver and filter are built once and reused by later calls.
        if (null == viewUpdateBradCast) {
            viewUpdateBradCast = new ViewUpdateBroadcast();
            filter = new IntentFilter();
            filter.addAction("UpdateView");
        }
        // Registration happens on every call, including repeated resumes.
        registerReceiver(viewUpdateBradCast, filter);
    }

    private void initBroadCast() {
        registerViewBroadCast();
        // The badge shows the count only while logged in.
        if (NState.CheckLogin()) {
            pushBind();
            badgeView.setVisibility(View.VISIBLE);
            badgeView.setBadgeCount(getTotalCount());
        } else {
            // INVISIBLE hides the badge but keeps its layout space.
            badgeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles "UpdateView" broadcasts by refreshing the badge and, when the message page is
     * showing, its three lists.
     */
    class ViewUpdateBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //更新个数
            updateTotalView();
            if (messageCenterFragment != null) {
                if (!messageCenterFragment.isHidden()) {
                    // Senders set MessageCenter to true to skip the message view refresh. A
                    // missing extra counts as false, so the refresh runs.
                    if (!intent.getBooleanExtra("MessageCenter", false)) {
                        messageCenterFragment.updateNotificationView();
                        messageCenterFragment.updateCommentView();
                        messageCenterFragment.updateLikeView();
                    }
                }
            }
        }
    }
}
