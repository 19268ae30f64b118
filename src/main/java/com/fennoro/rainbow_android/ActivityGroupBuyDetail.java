/*
 * Shows a group-buy item identified by the "pid" intent extra. It fetches the details behind a
 * progress dialog and builds the whole screen only after a reply with state code 0. That screen is
 * a data-bound layout with a square photo pager, a web detail page, a share button and a countdown
 * thread. The countdown thread updates the shared detail data once a second, and that data calls
 * back into updateViewForOpen and updateViewForClose. The bottomRightTv label decides whether
 * ordering is allowed. A size popup reports the chosen spec through transformData and starts the
 * order screen through goToConfirm, with a login check before each step.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.databinding.ActivityGroupBuyDetailBinding;
import com.fennoro.rainbow_android.fast.NKvdb;
import com.fennoro.rainbow_android.fast.NScreen;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.fragment.PhotoFragmentForGroupBuyDetail;
import com.fennoro.rainbow_android.javaBean.GroupBuyDetail;
import com.fennoro.rainbow_android.javaBean.GroupBuyDetailEvents;
import com.fennoro.rainbow_android.lookPhoto.PhotoActivity;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.MyPopupWindowForGroupBuyDetail;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.SizeUtils;
import com.umeng.analytics.MobclickAgent;
import com.xyzlf.share.library.bean.ShareEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cybergarage.upnp.ArgumentList;

/**
 * Acts as the listener for photo taps, for the popup's confirm and selection events, and for open
 * and close changes in the detail data.
 */
public class ActivityGroupBuyDetail extends FragmentActivity implements PhotoFragmentForGroupBuyDetail.PhotoActivityListener, MyPopupWindowForGroupBuyDetail.ConfirmOrderListener, GroupBuyDetail.UpdateViewListener, MyPopupWindowForGroupBuyDetail.TransFormDataListener {
    ActivityGroupBuyDetailBinding binding;
    GroupBuyDetail.Datas groubuyDetailDatas;
    List<PhotoFragmentForGroupBuyDetail> mDatas = new ArrayList<>();
    /**
     * Holds the image URLs in the same order as the fragments in mDatas, so a pager position is
     * also an index into this list.
     */
    List<String> ShutterImageUrls = new ArgumentList();
    /**
     * bottomRightTv is the current action label, and only the value "马上团" lets clicks go on to
     * ordering. tabValue is the last chosen spec, which is passed into each new popup.
     */
    String bottomRightTv, tabValue = "";
    MyPopupWindowForGroupBuyDetail popupWindow;
    ShareEntity ShareBean;
    private FragmentPagerAdapter mAdapter;
    /**
     * Written in onDestroy and read by TimeChangedThread; volatile makes the write visible to that
     * thread.
     */
    private volatile boolean destroyed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is set here. The content view is set only in the success callback, so after a
        // failed reply or a non-zero state code the screen has no layout.
        sendRequest();
    }

    private void sendRequest() {
        ProgressDialogUtils.create(this);
        ProgressDialogUtils.customProgressDialog.show();
        List<String> argsName = new ArrayList<>();
        Map<String, String> args = new HashMap<>();
        argsName.add("pid");
        args.put("pid", getIntent().getStringExtra("pid"));
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("shop/groupbuy/detail", argsName, args), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                if (HttpUtil.getStateCode(response) == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The listener is registered before the layout exists, but the
                            // countdown thread that drives the data is only started further down,
                            // after the binding and views are ready.
                            groubuyDetailDatas = (fastDevJson.UnmarshalFromString(response, GroupBuyDetail.class)).getData();
                            groubuyDetailDatas.setUpdateViewListener(ActivityGroupBuyDetail.this);
                            binding = DataBindingUtil.setContentView(ActivityGroupBuyDetail.this, R.layout.activity_group_buy_detail);
                            binding.setDatas(groubuyDetailDatas);
                            ShareBean = new ShareEntity();
                            ShareBean.setTitle(groubuyDetailDatas.getTitle().trim());
                            ShareBean.setContent(groubuyDetailDatas.getDescription());
                            ShareBean.setUrl(groubuyDetailDatas.getShareUrl());
                            // Uses the first resource as the share image, so the resource list
                            // needs at least one entry at this point.
                            ShareBean.setImgUrl(groubuyDetailDatas.getResList().get(0).getContent());
                            // Fragments must be created before initViewAndLoadUrl, because the
                            // pager adapter and the indicator read the size of mDatas there.
                            initDataForFragment();
                            initViewAndLoadUrl();
                            initEvent();
                            // Puts two full-width spaces in front of the title.
                            binding.titleTv.setText("　　" + groubuyDetailDatas.getTitle());
                            new TimeChangedThread().start();
                            binding.shareIm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(ActivityGroupBuyDetail.this, ActivityShareDialog.class);
                                    intent.putExtra("ShareBean", fastDevJson.MarshalToString(ShareBean));
                                    startActivity(intent);
                                }
                            });
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityGroupBuyDetail.this);
            }
        });
    }

    private String getBottomRightText(long startTime, long currentTime, long endTime) {
        // Label by time window. Before the start it is "未开始". From the start to the end, both
        // inclusive, it is "马上团" when buyStatus is 1 and "已团" otherwise. After the end it is
        // "已结束". Example: start 100, current 150, end 200 and buyStatus 1 give "马上团".
        return currentTime < startTime ? "未开始" : ((currentTime >= startTime) && (currentTime <= endTime)) ? groubuyDetailDatas.getBuyStatus() == 1 ? "马上团" : "已团" : "已结束";
    }

    private String getFixedRemainingTimeWords(long startTime, long currentTime, long endTime) {
        // The boundaries differ from getBottomRightText: current equal to start counts as not yet
        // started here. Example: start 100 and current 100 give "距开始 ", while the label is already
        // "马上团" or "已团".
        return currentTime <= startTime ? "距开始 " : ((currentTime <= endTime) && (currentTime > startTime)) ? "距结束 " : "已结束 ";
    }

    //确定控件显示,及webView是否加载一个网页
    private void initViewAndLoadUrl() {
        bottomRightTv = getBottomRightText(groubuyDetailDatas.getStartTime(), groubuyDetailDatas.getCurrentTime(), groubuyDetailDatas.getEndTime());
        binding.goTv.setText(bottomRightTv);
        // Only the label that allows ordering gets the active status image; every other state gets
        // the gray one.
        if (bottomRightTv.equals("马上团"))
            binding.statusIm.setBackgroundResource(R.mipmap.done_btn);
        else
            binding.statusIm.setBackgroundResource(R.mipmap.done_gray_btn);

        String msg = getFixedRemainingTimeWords(groubuyDetailDatas.getStartTime(), groubuyDetailDatas.getCurrentTime(), groubuyDetailDatas.getEndTime());
        binding.fixedRemainingTimeTv.setText(msg);

        //这里把viewPager的身高设置为与屏幕宽度一样
        int width = SizeUtils.getTextWidth(this, groubuyDetailDatas.getPrice(), 16);
        // Sizes the horizontal view under the price to the measured width of the price text and a
        // height of 3.
        SizeUtils.setSize(binding.priceHorizontalView, width, 3);
        SizeUtils.setSize(binding.viewpager, NScreen.getScreenWidthPixels(this), NScreen.getScreenWidthPixels(this));

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragments, so the pager has exactly one page per resource
                // in the detail data.
                return mDatas.get(position);
            }

            @Override
            public int getCount() {
                return mDatas.size();
            }
        };
        binding.viewpager.setAdapter(mAdapter);
        binding.indicator.setViewPager(binding.viewpager);
        // The indicator is refreshed with the page count after it is attached to the pager, so it
        // shows one mark per photo.
        binding.indicator.refreshIndicator(mDatas.size());
        binding.webView.loadCacheUrlWithoutCreateBar(groubuyDetailDatas.getDetailUrl(), this);
    }

    private void initDataForFragment() {
        // Appends to mDatas and ShutterImageUrls in the same order. It runs once, inside the
        // success callback.
        for (int i = 0; i < groubuyDetailDatas.getResList().size(); i++) {
            String url = groubuyDetailDatas.getResList().get(i).getContent();
            ShutterImageUrls.add(url);
            PhotoFragmentForGroupBuyDetail photoFragment = new PhotoFragmentForGroupBuyDetail();
            photoFragment.setupPhotoActivityListener(this);
            Bundle bundle = new Bundle();
            bundle.putString("img", url);
            // Each fragment gets its image URL as the "img" argument, plus this activity as the
            // listener for taps.
            photoFragment.setArguments(bundle);
            mDatas.add(photoFragment);
        }
    }

    private void popWindowShow() {
        ArrayList<String> sizeContent = new ArrayList<>();
        List<GroupBuyDetail.Datas.Property> propertyList = groubuyDetailDatas.getPropertyList();
        for (int i = 0; i < propertyList.size(); i++)
            sizeContent.add(propertyList.get(i).getValue());
        // A new popup is built each time and replaces the field, so the open and close updates
        // reach the popup most recently shown.
        popupWindow = new MyPopupWindowForGroupBuyDetail(ActivityGroupBuyDetail.this, sizeContent, tabValue, bottomRightTv);
        popupWindow.setConfirmOrderListener(ActivityGroupBuyDetail.this);
        popupWindow.setTransFormDataListener(ActivityGroupBuyDetail.this);
        popupWindow.showAtLocation((View) findViewById(R.id.whole_layout), Gravity.BOTTOM, 0, 0);
    }

    private void initEvent() {
        binding.setEvents(new GroupBuyDetailEvents() {
            @Override
            public void backIm(View v) {
                ActivityGroupBuyDetail.this.finish();
            }

            @Override
            public void goToSizeSelect(View v) {
                // Opens the size popup whatever the current label is, but only after the login
                // check; the popup itself receives bottomRightTv.
                if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1)
                    startActivity(new Intent(ActivityGroupBuyDetail.this, LoginActivity.class));
                else
                    popWindowShow();
            }
        });
        binding.bottomRightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom button does nothing unless the item is in its orderable state.
                if (bottomRightTv.equals("马上团")) {
                    if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1)
                        startActivity(new Intent(ActivityGroupBuyDetail.this, LoginActivity.class));
                    else
                        popWindowShow();
                }
            }
        });
    }

    @Override
    public void showPhoto() {
        // The current page tells the photo viewer which image to open first.
        int index = binding.viewpager.getCurrentItem();
        ArrayList<Rect> rects = new ArrayList<>();
        for (int i = 0; i < ShutterImageUrls.size(); i++) {
            Rect rect = new Rect();
            // Every entry holds the pager's own visible bounds, one per image, so the viewer has a
            // start rectangle for whichever image it shows.
            binding.viewpager.getGlobalVisibleRect(rect);
            rects.add(rect);
        }
        Intent intent = new Intent(ActivityGroupBuyDetail.this, PhotoActivity.class);
        String[] imageArray = new String[ShutterImageUrls.size()];
        for (int i = 0; i < ShutterImageUrls.size(); i++)
            imageArray[i] = ShutterImageUrls.get(i);
        intent.putExtra("imgUrls", imageArray);
        intent.putExtra("index", index);
        intent.putExtra("bounds", rects); // 给Intent 设置边界
        startActivity(intent);
        // Zero resources turn off the default activity transition animation.
        overridePendingTransition(0, 0);
    }

    @Override
    public void goToConfirm(String value) {
        // Checks the label again, since the item may have closed while the popup was open.
        if (bottomRightTv.equals("马上团")) {
            if ("null".equals(NKvdb.Get("token", String.class)) && NKvdb.Get("userId", Integer.class) == -1)
                startActivity(new Intent(ActivityGroupBuyDetail.this, LoginActivity.class));
            else {
                Intent intent = new Intent(ActivityGroupBuyDetail.this, ActivityConfirmOrder.class);
                intent.putExtra("id", groubuyDetailDatas.getId());
                intent.putExtra("spec", value);
                List<GroupBuyDetail.Datas.Property> propertyList = groubuyDetailDatas.getPropertyList();
                for (GroupBuyDetail.Datas.Property propertyUnit : propertyList) {
                    // Looks up the property whose value matches the chosen spec. If several match,
                    // the last one wins; if none match, no "propertyId" extra is sent.
                    if (propertyUnit.getValue().equals(value))
                        intent.putExtra("propertyId", propertyUnit.getId());
                }
                // The order screen receives the whole detail data serialized as JSON.
                intent.putExtra("groupBuyDetailBean", fastDevJson.MarshalToString(groubuyDetailDatas));
                startActivity(intent);
            }
        }
    }

    @Override
    public void updateViewForOpen() {
        // The change is posted to the UI thread, so this can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.labelIm2.setImageResource(R.mipmap.td_tag);
                binding.fixedRemainingTimeTv.setText("距结束");
                bottomRightTv = "马上团";
                binding.goTv.setText(bottomRightTv);
                binding.statusIm.setBackgroundResource(R.mipmap.done_btn);
                // Keeps an open popup's button in step with the new label.
                if (popupWindow != null)
                    popupWindow.updateImmediately(bottomRightTv);
            }
        });
    }

    @Override
    public void updateViewForClose() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Unlike updateViewForOpen, this leaves labelIm2 unchanged.
                binding.fixedRemainingTimeTv.setText("活动已结束");
                bottomRightTv = "已结束";
                binding.goTv.setText(bottomRightTv);
                binding.statusIm.setBackgroundResource(R.mipmap.done_gray_btn);
                if (popupWindow != null)
                    popupWindow.updateImmediately(bottomRightTv);
            }
        });
    }

    @Override
    public void transformData(String value) {
        // Stores the choice so the next popup opens with it already selected.
        tabValue = value;
        binding.sizeSelectedFixedWordsTv.setText("已选: " + value);
    }

    /**
     * Ticks once a second, recalculating the remaining time and then the current time on the
     * shared detail data. The loop ends at the first check after the activity is finishing or
     * destroyed.
     */
    private class TimeChangedThread extends Thread {
        @Override
        public void run() {
            try {
                // The flags are checked once per loop, so the thread can outlive onDestroy by up
                // to about one second.
                while (!isFinishing() && !destroyed) {
                    groubuyDetailDatas.setRemainingTimeCalculate();
                    groubuyDetailDatas.setCurrentTime();
                    Thread.sleep(1000); // sleep 1000ms
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The push service and the analytics session are resumed here and paused in onPause,
        // keeping the calls paired.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy so the countdown loop stops at its next check.
        destroyed = true;
        super.onDestroy();
    }
}
