/*
 * Hosts a three-tab message screen whose tab contents are fragments swapped in one container
 * inside this layout by hiding and showing, with a badge count over each tab. When the screen
 * resumes or is reported visible, it checks login through NState. When logged out, the badges are
 * zeroed, the open tab is hidden and the login screen starts. When logged in, each badge count is
 * read from NCache under the phone number and an "UpdateView" broadcast is sent. Tab clicks and
 * the first selection both go through changeState for the tab strip styling and changeFragment for
 * the content, and the tab fragments call back through their listener interfaces to refresh the
 * badges.
 */
package com.fennoro.rainbow_android.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jauker.widget.BadgeView;
import com.fennoro.rainbow_android.LoginActivity;
import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NState;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MessageCenterFragment extends BaseFragment implements View.OnClickListener, MessageNotificationFragment.NotificationViewListener, MessageCommentFragment.CommentViewListener, MessageLikeFragment.LikeViewListener {
    RelativeLayout tab1Layout, tab2Layout, tab3Layout;
    TextView tab1Tv, tab2Tv, tab3Tv;
    View tab1Bar, tab2Bar, tab3Bar;
    BadgeView badgeViewNotification;
    BadgeView badgeViewComment;
    BadgeView badgeViewLike;
    FrameLayout badgeViewNotificationLayout, badgeViewCommentLayout, badgeViewLikeLayout;
    View view;
    MessageNotificationFragment messageNotificationFragment;
    MessageCommentFragment messageCommentFragment;
    MessageLikeFragment messageLikeFragment;
    /**
     * Tab fragment currently shown, or null when none is; addOrShowFragment hides it before
     * showing another, and initData treats null as no tab picked yet.
     */
    BaseFragment currentFragment;
    /**
     * Both lists are filled by addToList in tab order, so changeState can reset every tab before
     * marking the selected one.
     */
    List<TextView> tabTvList = new ArrayList<>();
    List<View> tabBarList = new ArrayList<>();
    /**
     * Tab indices shared by changeFragment and getCountFromCache, matching the cache keys
     * notificationCount, commentCount and likeCount in that order.
     */
    private final int NOTIFICATION = 0;
    private final int COMMENT = 1;
    private final int LIKE = 2;

    public MessageCenterFragment() {

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Login state and badges are checked again each time this fragment is reported visible
        // once it is attached and has its view, not only when it is created.
        if (isVisibleToUser && isAdded() && view != null) {
            initData();
        }
    }

    @Override
    public void initData() {
        // When logged out, the badges and the open tab are cleared before the login screen starts,
        // so no earlier counts or content stay visible.
        if (!NState.CheckLogin()) {
            hideThreeBadgeViews();
            hideCurrentFragment();
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            updateView();
            // A logged-in entry with no open tab selects the notification tab. Other entries keep
            // whichever tab was last open.
            if (currentFragment == null) {
                changeFragment(NOTIFICATION);
                changeState(tab1Bar, tab1Tv);
            }
        }
    }

    /**
     * The tab is hidden, not removed, and currentFragment is cleared. Because of that,
     * initData will pick a tab again afterwards.
     */
    private void hideCurrentFragment() {
        if (currentFragment != null) {
            // Uses the same manager as changeFragment, so the hide applies to the fragment that
            // was added there.
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.hide(currentFragment).commit();
            currentFragment = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with attachToRoot false; this field is also the guard setUserVisibleHint
        // checks, so visibility hints that arrive before this point don't call initData.
        view = inflater.inflate(R.layout.fragment_message_center, container, false);
        // initView must run before initListener, because the listeners are set on the tab layouts
        // that initView finds.
        initView();
        initListener();
        return view;
    }

    private void initView() {
        tab1Layout = (RelativeLayout) view.findViewById(R.id.tab1_layout);
        tab2Layout = (RelativeLayout) view.findViewById(R.id.tab2_layout);
        tab3Layout = (RelativeLayout) view.findViewById(R.id.tab3_layout);
        tab1Tv = (TextView) view.findViewById(R.id.tab1_tv);
        tab2Tv = (TextView) view.findViewById(R.id.tab2_tv);
        tab3Tv = (TextView) view.findViewById(R.id.tab3_tv);
        tab1Bar = view.findViewById(R.id.tab1_bar);
        tab2Bar = view.findViewById(R.id.tab2_bar);
        tab3Bar = view.findViewById(R.id.tab3_bar);
        badgeViewNotificationLayout = (FrameLayout) view.findViewById(R.id.badge_view_layout_notification);
        badgeViewCommentLayout = (FrameLayout) view.findViewById(R.id.badge_view_layout_comment);
        badgeViewLikeLayout = (FrameLayout) view.findViewById(R.id.badge_view_layout_like);
        // addToList needs the tab views found above, and initBadgeView needs the three badge
        // layouts.
        addToList();
        initBadgeView();
    }

    private void initBadgeView() {
        // Until these are created, the badge fields are null, which is the case
        // hideThreeBadgeViews returns early on.
        badgeViewNotification = new BadgeView(getActivity());
        badgeViewComment = new BadgeView(getActivity());
        badgeViewLike = new BadgeView(getActivity());
        badgeViewNotification.setTargetView(badgeViewNotificationLayout);
        badgeViewComment.setTargetView(badgeViewCommentLayout);
        badgeViewLike.setTargetView(badgeViewLikeLayout);
    }

    private void addToList() {
        tabBarList.add(tab1Bar);
        tabBarList.add(tab2Bar);
        tabBarList.add(tab3Bar);
        tabTvList.add(tab1Tv);
        tabTvList.add(tab2Tv);
        tabTvList.add(tab3Tv);
    }

    protected void initListener() {
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
    }

    //update UnReadNum and MessageFragment
    private void updateView() {
        // getActivity is null when the fragment is detached, and the broadcast and cache reads
        // below need it, so in that case or when logged out the badges are only zeroed.
        if (getActivity() == null || !NState.CheckLogin()) {
            hideThreeBadgeViews();
            return;
        }
        updateTotalView();
        setThreeBadgeView();

    }

    private void hideThreeBadgeViews() {
        // If any badge hasn't been created yet, none of them is touched.
        if (badgeViewNotification == null || badgeViewComment == null || badgeViewLike == null) {
            return;
        }
        badgeViewNotification.setBadgeCount(0);
        badgeViewComment.setBadgeCount(0);
        badgeViewLike.setBadgeCount(0);
    }

    //发消息通知消息总数更新
    private void updateTotalView() {
        // Sends action "UpdateView" with the boolean extra MessageCenter set to true; any
        // receivers are registered outside this fragment.
        getActivity().sendBroadcast(new Intent("UpdateView").putExtra("MessageCenter", true));
    }

    //设置三个小红点
    private void setThreeBadgeView() {
        // Each count is read from the cache again on every refresh; no count is kept in a field.
        badgeViewNotification.setBadgeCount(getCountFromCache(NOTIFICATION));
        badgeViewComment.setBadgeCount(getCountFromCache(COMMENT));
        badgeViewLike.setBadgeCount(getCountFromCache(LIKE));
    }

    private int getCountFromCache(int index) {
        // This initial value is returned only for an index other than the three tab constants.
        int count = 3;
        switch (index) {
            case NOTIFICATION:
                // Counts are stored as strings keyed by the logged-in phone number;
                // Integer.parseInt throws NumberFormatException for null or any text that isn't a
                // decimal integer.
                count = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "notificationCount"));
                break;
            case COMMENT:
                count = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "commentCount"));
                break;
            case LIKE:
                count = Integer.parseInt(NCache.GetLocalCacheForCount(getActivity(), NState.getPhoneNum(), "likeCount"));
                break;

        }
        return count;

    }


    @Override
    public void onClick(View v) {
        // A click while logged out opens login and leaves the tab selection and content unchanged.
        if (!NState.CheckLogin()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        } else {
            switch (v.getId()) {
                case R.id.tab1_layout:
                    // Styling and content are switched together, so the highlighted tab follows
                    // the shown fragment.
                    changeState(tab1Bar, tab1Tv);
                    changeFragment(NOTIFICATION);
                    break;
                case R.id.tab2_layout:
                    changeState(tab2Bar, tab2Tv);
                    changeFragment(COMMENT);
                    break;
                case R.id.tab3_layout:
                    changeState(tab3Bar, tab3Tv);
                    changeFragment(LIKE);
                    break;
            }
        }
    }


    private void changeFragment(int index) {
        // One transaction per call; addOrShowFragment commits it, or leaves it uncommitted when
        // the target is already the current tab.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        switch (index) {
            case NOTIFICATION:
                // Each tab fragment is created on first selection and then reused, keeping its
                // state while it is hidden.
                if (messageNotificationFragment == null) {
                    messageNotificationFragment = new MessageNotificationFragment();
                }
                // The listener is set only once; the fragment later calls updateNotificationView
                // through it to refresh the badges.
                if (messageNotificationFragment.notificationViewListener == null) {
                    messageNotificationFragment.setNotificationViewListener(this);
                }
                addOrShowFragment(fragmentTransaction, messageNotificationFragment);
                break;
            case COMMENT:
                if (messageCommentFragment == null) {
                    messageCommentFragment = new MessageCommentFragment();
                }
                if (messageCommentFragment.commentViewListener == null) {
                    messageCommentFragment.setCommentViewListener(this);
                }
                addOrShowFragment(fragmentTransaction, messageCommentFragment);
                break;
            case LIKE:
                if (messageLikeFragment == null) {
                    messageLikeFragment = new MessageLikeFragment();
                }
                if (messageLikeFragment.likeViewListener == null) {
                    messageLikeFragment.setLikeViewListener(this);
                }
                addOrShowFragment(fragmentTransaction, messageLikeFragment);
                break;
        }
    }

    private void changeState(View selectedTabBar, TextView selectedTabTv) {
        // Every tab is first reset to a hidden bar and the unselected text color, so only the
        // passed tab ends up styled as selected.
        for (View view : tabBarList) {
            view.setVisibility(View.INVISIBLE);
        }

        for (TextView tabTv : tabTvList) {
            tabTv.setTextColor(Color.parseColor("#666666"));
        }

        selectedTabBar.setVisibility(View.VISIBLE);
        selectedTabTv.setTextColor(Color.parseColor("#45cf8d"));
    }

    /**
     * All three callbacks do the same full refresh, the broadcast plus all three badge counts,
     * whichever tab reported the change.
     */
    @Override
    public void updateLikeView() {
        updateView();
    }

    @Override
    public void updateCommentView() {
        updateView();
    }

    @Override
    public void updateNotificationView() {
        updateView();
    }

    /**
     * With no current tab the fragment is added, or shown if already added. Later calls hide the
     * current tab and show the target, adding it only if needed. Picking the tab already shown
     * does nothing.
     */
    protected void addOrShowFragment(FragmentTransaction transaction, BaseFragment fragment) {
        if (currentFragment == null) {
            assignCurrentFragment(transaction, fragment);
        } else if (currentFragment != fragment) {//current is assigned and differs from the target fragment
            if (fragment.isAdded()) {
                // An already added fragment is only shown, because adding the same fragment twice
                // makes the FragmentManager throw IllegalStateException.
                transaction.hide(currentFragment).show(fragment).commit();
            } else {
                transaction.hide(currentFragment).add(R.id.msg_fragment_content_layout, fragment).show(fragment).commit();
            }
            // Set right after commit, which runs asynchronously, so the field tracks the tab that
            // was asked for rather than what is on screen yet.
            currentFragment = fragment;
        }
    }

    private void assignCurrentFragment(FragmentTransaction transaction, BaseFragment fragment) {
        // Same add-or-show choice as above, without a previous tab to hide.
        if (fragment.isAdded()) {
            transaction.show(fragment).commit();
        } else {
            transaction.add(R.id.msg_fragment_content_layout, fragment).show(fragment).commit();
        }
        currentFragment = fragment;
    }

    /**
     * Reads the platform's internal status_bar_height dimension id by reflection and converts it
     * to pixels; on any exception the stack trace is printed and 0 is returned.
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Unlike setUserVisibleHint, this only refreshes the badges and the broadcast; it neither
     * redirects to login nor selects a tab.
     */
    @Override
    public void onResume() {
        super.onResume();
        //非手动获取，第一进入tab，就一进入Message，就更新
        updateView();
    }

}
