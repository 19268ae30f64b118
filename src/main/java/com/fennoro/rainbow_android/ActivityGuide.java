/*
 * Shows a four-page swipe guide and, at the same time, looks up the member list to cache a baby
 * id. The first member's id is stored under "babyinfo"/"babyid", or "0" when the list is empty or
 * the request fails; ActivityGrowth reads that key for its requests. The button on the last page
 * stores the app's version code and the login flag, then opens the main screen.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.fast.NApp;
import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.fennoro.rainbow_android.javaBean.BabyList;
import com.fennoro.rainbow_android.utils.ActivityCollector;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtilFinal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityGuide extends BaseActivity {


    TextView to_choose_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_new);
        initView();
        // Registered so onBackPressed can close it together with every other collected activity.
        ActivityCollector.addActivity(this);
        initMemberId();//获取宝宝id
    }

    //获取宝宝id
    private void initMemberId() {
        HttpUtilFinal.sendHttpRequest(HttpUtilFinal.autoApiUrl(new HashMap<String, String>()), this, "health/member/list", false, new HttpCallbackListener() {
            @Override
            public void onFinish(String response) {

                BabyList unit = fastDevJson.UnmarshalFromString(response, BabyList.class);
                // Only the first member is cached. The name entry is written only in this branch,
                // so an empty list leaves any earlier name in place.
                if (unit.getList().size() >= 1) {
                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", unit.getList().get(0).getId() + "");
                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyname", "自己");
                } else {
                    NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", 0 + "");
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed request falls back to the same "0" id as an empty list.
                NCache.SetLocalCache(NContext.GetAppContext(), "babyinfo", "babyid", 0 + "");

            }
        });
    }

    //初始化界面及数据
    private void initView() {
        LayoutInflater mInflater = getLayoutInflater();
        LayoutInflater inflater = LayoutInflater.from(this);

        //引导页第一页
        final View view1 = inflater.inflate(R.layout.activity_splash_1, null);
        ImageView img1 = (ImageView) view1.findViewById(R.id.content_img);
        Glide.with(this).load(R.mipmap.guide_p1).into(img1);

        //引导页第二页
        final View view2 = inflater.inflate(R.layout.activity_splash_2, null);
        ImageView img2 = (ImageView) view2.findViewById(R.id.content_img);
        Glide.with(this).load(R.mipmap.guide_p2).into(img2);

        //引导页第三页
        final View view3 = inflater.inflate(R.layout.activity_splash_3, null);
        ImageView img3 = (ImageView) view3.findViewById(R.id.content_img);
        Glide.with(this).load(R.mipmap.guide_p3).into(img3);


        //引导页第四页
        final View view4 = inflater.inflate(R.layout.activity_splash_4, null);
        ImageView img4 = (ImageView) view4.findViewById(R.id.content_img);
        Glide.with(this).load(R.mipmap.guide_p4).into(img4);
        // Only the fourth page's button is wired up here.
        to_choose_state = (TextView) view4.findViewById(R.id.to_choose_state);
        to_choose_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Both cache writes happen before the main screen starts, so it can read them
                // immediately.
                NCache.SetLocalCache(getApplicationContext(), "cacheSSS", "cacheSSS", NApp.getPackageInfo().versionCode);
                NCache.SetLocalCache(getApplicationContext(), "isLogin","isLogin","1");
                startActivity(new Intent(getApplicationContext(), ActivityMain.class));
            }
        });

        //添加到集合中
        final List<View> viewList = new ArrayList<View>();
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        viewList.add(view4);

        ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns each page view as its own key, so identity is the
                // matching test.
                return view == object;
            }

            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is added at index 0 of the container and returned as its key.
                container.addView(viewList.get(position), 0);
                return viewList.get(position);
            }
        });
        pager.setCurrentItem(0);
    }

    @Override
    public void onBackPressed() {
        // Back finishes every activity in the collector, not just this one, so leaving the guide
        // closes all collected screens.
        ActivityCollector.finishAll();
    }
}
