/*
 * Shows month-by-month baby care pages in a web view, with one scrollable tab per page. onCreate
 * turns the "monthCount" extra into a tab month and a URL index, then initWeb builds 48 URLs and
 * 48 matching tabs: months 0 to 35 one by one, then every third month from 36 to 69, so a tab's
 * position is also its URL's index. The page for the chosen month loads first, and each later tab
 * selection loads the URL at that tab's position.
 */
package com.fennoro.rainbow_android;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennoro.rainbow_android.fast.NWebView;

import java.util.ArrayList;
import java.util.List;

public class ActivityMomCourse extends BaseActivity {

    //内容显示WebviewContent
    NWebView webView;
    //标题
    TextView titleTv;
    ImageView back;
    TabLayout tabLayout;
    long UrlPosition;
    long monthCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mom_course);

        // Defaults to month 1 when the extra is absent.
        monthCount = getIntent().getLongExtra("monthCount",1);

        if(monthCount>=69){
            monthCount = 69;
        }
        // 36个月以后每3个月一页，向下取整到3的倍数
        if (monthCount > 36) {
            if(monthCount%3 != 0)
            monthCount = monthCount - (monthCount % 3);
        }
        // Months past 36 map to 36 plus their number of three-month steps, so 39 goes to 37 and 69
        // to 47; months 0 to 36 are used as they are and negative ones fall back to 1.
        switch ((int) monthCount){
            case 39:UrlPosition = 37;break;
            case 42:UrlPosition = 38;break;
            case 45:UrlPosition = 39;break;
            case 48:UrlPosition = 40;break;
            case 51:UrlPosition = 41;break;
            case 54:UrlPosition = 42;break;
            case 57:UrlPosition = 43;break;
            case 60:UrlPosition = 44;break;
            case 63:UrlPosition = 45;break;
            case 66:UrlPosition = 46;break;
            case 69:UrlPosition = 47;break;
            default:UrlPosition = (monthCount >= 0 && monthCount <= 36) ? monthCount : 1;
        }


        initView();
        initWeb();
    }

    private void initView() {

        titleTv = (TextView) findViewById(R.id.title_tv);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        webView = (NWebView) findViewById(R.id.webview);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void initWeb() {
        tabLayout.removeAllTabs();
        titleTv.setText("辣妈课堂");
        final List<String> datas = new ArrayList<String>();
        for (int i = 0; i < 36; i++) {
            datas.add("http://api.healthapp.example/static/health-data/baby_" + i + ".html");
        }

        // Adds 12 URLs for months 36, 39, up to 69, at indices 36 to 47.
        for(int i = 36;i <70;i++){
            if(i % 3 == 0)
            datas.add("http://api.healthapp.example/static/health-data/baby_" + i + ".html");
        }

        for (int i = 0; i < 70; i++) {
            if (i == 0) {
                TabLayout.Tab tab = tabLayout.newTab().setText("新生");
                tabLayout.addTab(tab);
            }

            else if(i < 36){
                // The tab is selected before the listener is set, so the listener does not load
                // it; the explicit load below does.
                if(monthCount == i){
                    TabLayout.Tab tab = tabLayout.newTab().setText("" + i + "个月");
                    tabLayout.addTab(tab);
                    tab.select();
                }
                else {
                    tabLayout.addTab(tabLayout.newTab().setText(i + "个月"));
                }

            }

            else if(i>35 && i%3 == 0){
                if(monthCount == i){
                    TabLayout.Tab tab = tabLayout.newTab().setText("" + i + "个月");
                    tabLayout.addTab(tab);
                    tab.select();
                }
                else {
                    tabLayout.addTab(tabLayout.newTab().setText(i + "个月"));
                }
            }
        }

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Loads by UrlPosition rather than through the listener, because the tab selection above
        // happened before any listener existed.
        webView.loadCacheUrl(datas.get((int)UrlPosition), this);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                webView.loadCacheUrl(datas.get(tab.getPosition()), ActivityMomCourse.this);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
