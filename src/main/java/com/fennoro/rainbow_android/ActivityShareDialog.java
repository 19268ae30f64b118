/*
 * Share sheet shown as a full-width window pinned to the bottom of the screen. It reads a JSON
 * ShareEntity from the ShareBean extra and stores its feedId in the local cache. Each platform row
 * hands that entity to ShareUtil with a platform code and then closes. Resume and pause are
 * forwarded to JPush and MobclickAgent.
 */
package com.fennoro.rainbow_android;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennoro.rainbow_android.fast.NCache;
import com.fennoro.rainbow_android.fast.NContext;
import com.fennoro.rainbow_android.fast.fastDevJson;
import com.umeng.analytics.MobclickAgent;
import com.xyzlf.share.library.bean.ShareEntity;
import com.xyzlf.share.library.util.ShareUtil;

public class ActivityShareDialog extends Activity implements View.OnClickListener {
    LinearLayout wechat, wechat_circle,qq_zone_share,qq_share,weibo_share;
    TextView cancel_share;
    /**
     * Filled in onCreate after initView, so the listeners wired there only read it when a row is
     * clicked.
     */
    ShareEntity shareBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_layout);
        initView();
        shareBean = fastDevJson.UnmarshalFromString(getIntent().getStringExtra("ShareBean"), ShareEntity.class);
        // feedId is cached before any share starts, so it is stored even if the user cancels.
        NCache.SetLocalCache(NContext.GetAppContext(), "feedId", "feedId", shareBean.getFeedId());
    }

    private void initView() {
        Window window = getWindow();
        // These window changes run after setContentView, because onCreate calls that before
        // initView.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popup_style);
        wechat_circle = (LinearLayout) this.findViewById(R.id.wechat_circle);
        wechat = (LinearLayout) this.findViewById(R.id.wechat);
        qq_zone_share = (LinearLayout) this.findViewById(R.id.qq_zone_share);
        qq_share = (LinearLayout) this.findViewById(R.id.qq_share);
        weibo_share = (LinearLayout) this.findViewById(R.id.weibo_share);
        cancel_share = (TextView) this.findViewById(R.id.cancel_share);
        wechat_circle.setOnClickListener(this);
        wechat.setOnClickListener(this);
        qq_zone_share.setOnClickListener(this);
        qq_share.setOnClickListener(this);
        cancel_share.setOnClickListener(this);
        weibo_share.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //平台：1 微信朋友圈，2 微信好友，4 微博，8 qq好友，16 qq空间
        switch (v.getId()) {
            case R.id.wechat_circle:
                // Every platform branch passes the same request code 20112 and finishes right
                // after starting the share; this class defines no onActivityResult.
                ShareUtil.startShare(this, 1, shareBean, 20112);
                finish();
                break;
            case R.id.qq_share:
                ShareUtil.startShare(this, 8, shareBean, 20112);
                finish();
                break;
            case R.id.weibo_share:
                ShareUtil.startShare(this, 4, shareBean, 20112);
                finish();
                break;
            case R.id.wechat:
                ShareUtil.startShare(this, 2, shareBean, 20112);
                finish();
                break;
            case R.id.qq_zone_share:
                ShareUtil.startShare(this, 16, shareBean, 20112);
                finish();
                break;
            case R.id.cancel_share:
                // Cancel only closes the sheet; the feedId cached in onCreate stays stored.
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each call here is paired with the matching pause call in onPause, and both run after the
        // super call.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
