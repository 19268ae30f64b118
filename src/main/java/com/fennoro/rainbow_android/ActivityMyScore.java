/*
 * Shows the user's score, level and progress toward the next level, with a list of score entries,
 * and links to rule pages and a score detail screen. onCreate binds the views and an adapter over
 * an empty MyScore's list, wires the clicks, then sends one "user/score/detail" request. On a zero
 * state code the response is parsed into a new MyScore, and the adapter and every figure are
 * updated on the UI thread. Any other code, or a network error, shows a generic error toast
 * instead.
 */
package com.fennoro.rainbow_android;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennoro.rainbow_android.adapters.MySoreAdapter;
import com.fennoro.rainbow_android.javaBean.MyScore;
import com.fennoro.rainbow_android.utils.HttpCallbackListener;
import com.fennoro.rainbow_android.utils.HttpUtil;
import com.fennoro.rainbow_android.utils.JsonDecomposeForMyScore;
import com.fennoro.rainbow_android.utils.NetWorkErrorShow;
import com.fennoro.rainbow_android.utils.ProgressDialogUtils;
import com.fennoro.rainbow_android.utils.RequestSturct;

public class ActivityMyScore extends BaseActivity {


    ImageView back;
    TextView jindu;
    TextView currentScore;   //用户当前总积分
    TextView dangqiandengji_tv;    //用户当前总等级
    TextView dangqiandengji_xia;   //与 dangqiandengji_tv 数值一样
    TextView dangqiandengji_next;  //下一级等级数值
    TextView haichaduoshao;    //距下一级相差的分数
    TextView shengdao_next;   //升到下一级
    RecyclerView recyclerView;
    ProgressBar bar;
    MySoreAdapter mySoreAdapter;
    /**
     * Starts empty so the adapter has a list before the response arrives; a successful response
     * replaces the whole object.
     */
    MyScore myScore = new MyScore();
    TextView jifenshuoming;
    TextView dengjishuoming;
    TextView score_detail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_score);
        initView();
        initEvent();
        initData();
    }

    private void initEvent() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        jifenshuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both rule links reuse WebViewActivity, passing the page title and address as the
                // "title" and "WebURL" extras.
                Intent intent = new Intent(ActivityMyScore.this, WebViewActivity.class);
                intent.putExtra("title", "积分说明");
                intent.putExtra("WebURL", "http://api.healthapp.example/static/jifenguize/jifenguize.html");
                startActivity(intent);
            }
        });
        dengjishuoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityMyScore.this, WebViewActivity.class);
                intent.putExtra("title", "等级说明");
                intent.putExtra("WebURL", "http://api.healthapp.example/static/dengjiguize/dengjiguize.html");
                startActivity(intent);
            }
        });
        score_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityMyScore.this,ActivityScoreDetail.class);
                startActivity(intent);
            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back_im);
        jindu = (TextView) findViewById(R.id.jindu);
        currentScore = ((TextView) findViewById(R.id.current_score));
        dangqiandengji_tv = (TextView) findViewById(R.id.dangqiandengji_tv);
        dangqiandengji_xia = ((TextView) findViewById(R.id.dangqiandengji_xia));
        dangqiandengji_next = (TextView) findViewById(R.id.dangqiandengji_next);
        haichaduoshao = (TextView) findViewById(R.id.haichaduoshao);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        shengdao_next = (TextView) findViewById(R.id.shengdao_next);
        bar = ((ProgressBar) findViewById(R.id.bar));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ActivityMyScore.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        mySoreAdapter = new MySoreAdapter(myScore.getList());
        recyclerView.setAdapter(mySoreAdapter);
        jifenshuoming = ((TextView) findViewById(R.id.jifenshuoming));
        dengjishuoming = (TextView) findViewById(R.id.dengjishuoming);
        score_detail = (TextView) findViewById(R.id.score_detail);
    }

    private void initData() {
        sendRequest();
    }

    public void sendRequest() {
        // The dialog is shown before the request and dismissed on both success and error. A
        // nonzero state code dismisses it and shows an error without updating the views.
        ProgressDialogUtils.create(ActivityMyScore.this);
        // The dialog is reached through ProgressDialogUtils' static customProgressDialog field, so
        // create runs before show.
        ProgressDialogUtils.customProgressDialog.show();
        // The URL is built from the API name and the list and map instances from RequestSturct.
        HttpUtil.sendHttpRequest(HttpUtil.autoApiUrl("user/score/detail", RequestSturct.getListInstance(), RequestSturct.getMapInstance()), new HttpCallbackListener() {
            @Override
            public void onFinish(final String response) {
                ProgressDialogUtils.dismiss();
                if (HttpUtil.getStateCode(response) == 0) {
                    // View updates are posted to the UI thread rather than relying on the thread
                    // the callback runs on.
                    ActivityMyScore.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            myScore = JsonDecomposeForMyScore.getMyScore(response);
                            //更新recyclerView数据
                            mySoreAdapter.setData(myScore.getList());
                            //设置当前总积分
                            currentScore.setText(String.valueOf(myScore.getTotalScore()));
                            //设置当前总等级
                            dangqiandengji_tv.setText(String.valueOf(myScore.getLevel()));
                            //设置进度文字
                            jindu.setText(myScore.getGrowValue()+"/"+myScore.getNextLevelMinValue());
                            //在进度条下面设置当前总等级
                            dangqiandengji_xia.setText(String.valueOf(myScore.getLevel()));
                            //设置下级等级
                            dangqiandengji_next.setText(String.valueOf(myScore.getNextLevel()));
                            //设置分数相差
                            haichaduoshao.setText(String.valueOf(myScore.getNextLevelMinValue()-myScore.getGrowValue()));
                            //设置升到下级
                            shengdao_next.setText("经验值升级到" + myScore.getNextLevel());
                            //设置进度条
                            bar.setMax(myScore.getNextLevelMinValue());
                            bar.setProgress(Integer.valueOf(myScore.getGrowValue()));
                        }
                    });
                } else {
                    // A nonzero state code leaves every figure and the list unchanged.
                    ActivityMyScore.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            NetWorkErrorShow.toastShow(ActivityMyScore.this);
                        }
                    });
                }
            }

            @Override
            public void onError(Exception e) {
                ProgressDialogUtils.dismiss();
                NetWorkErrorShow.toastShow(ActivityMyScore.this);
            }
        });
    }
}
