/*
 * Plays the video whose address comes in the "videoUrl" extra in a SuperVideoPlayer, from position
 * 0 and with the controller kept visible. The player's page-switch callback flips the requested
 * orientation between portrait with SHRINK and landscape with EXPAND. The close callback closes
 * the player and finishes the screen. onConfigurationChanged then fits the window and player to
 * the new orientation: fullscreen at screen size in landscape, flags cleared and MATCH_PARENT in
 * portrait.
 */
package com.fennoro.rainbow_android;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.tedcoder.wkvideoplayer.util.DensityUtil;
import com.android.tedcoder.wkvideoplayer.view.MediaController;
import com.android.tedcoder.wkvideoplayer.view.SuperVideoPlayer;

public class ActivityVideoPlayer extends BaseActivity {
    private SuperVideoPlayer mSuperVideoPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_player);
        // 初始化控件
        mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
        mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
        mSuperVideoPlayer.setAutoHideController(false);
        Uri uri = Uri.parse(getIntent().getStringExtra("videoUrl"));
        // 设置播放资源。
        mSuperVideoPlayer.loadAndPlay(uri, 0);
    }
    private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
        @Override
        public void onPlayFinish() {
        }
        @Override
        public void onSwitchPageType() {
            // Tests the requested orientation, not the actual one, so any value other than
            // LANDSCAPE, including the initial unspecified one, switches to landscape on the first
            // tap.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//切换竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
            }
        }
        @Override
        public void onCloseVideo() {
            mSuperVideoPlayer.close();
            finish();
        }
    };
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mSuperVideoPlayer != null) {
            // Uses the activity's current configuration, which super.onConfigurationChanged has
            // already brought up to date.
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().getDecorView().invalidate(); // 实现全屏
                // The locals hold the opposite readings to their names. The net effect is that the
                // player's height gets DensityUtil's height reading and its width gets the width
                // reading.
                float height = DensityUtil.getWidthInPx(this);
                float width = DensityUtil.getHeightInPx(this);
                mSuperVideoPlayer.getLayoutParams().height = (int) width;
                mSuperVideoPlayer.getLayoutParams().width = (int) height;
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                WindowManager.LayoutParams attr = getWindow().getAttributes();
                // Clears only the fullscreen bit and keeps the other window flags as they are.
                attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().setAttributes(attr);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                // The cast requires the player's parent to be a FrameLayout; any other parent type
                // throws ClassCastException here.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mSuperVideoPlayer.getLayoutParams();
                params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                mSuperVideoPlayer.setLayoutParams(params);
            }
        }
    }
    /**
     * 重置Video屏幕为竖屏状态
     */
    private void resetPageToPortrait() {
        // Acts only when landscape was requested through this activity; otherwise nothing changes.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
        }
    }
}
