package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

/**
 * Stand-in for the WKVideoPlayer library's player (com.android.tedcoder.wkvideoplayer): a video
 * view over the platform's VideoView, with a spinner while loading, a close button and a
 * MediaController bar. Tapping the video shows or hides the controls; unless
 * setAutoHideController(false), they hide again after a few seconds of playing. The
 * VideoPlayCallbackImpl hears of the end of the video, the full-screen button and the close button.
 */
public class SuperVideoPlayer extends FrameLayout {

    public interface VideoPlayCallbackImpl {
        void onCloseVideo();

        void onSwitchPageType();

        void onPlayFinish();
    }

    private static final int HIDE_DELAY_MS = 3000;
    private static final int PROGRESS_INTERVAL_MS = 500;

    private final VideoView videoView;
    private final ProgressBar loadingView;
    private final ImageView closeButton;
    private final MediaController controller;
    private VideoPlayCallbackImpl callback;
    private boolean autoHideController = true;
    private boolean prepared;

    private final Runnable hideControls = new Runnable() {
        @Override
        public void run() {
            showControls(false);
        }
    };

    private final Runnable updateProgress = new Runnable() {
        @Override
        public void run() {
            if (prepared) {
                controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
                controller.setPlaying(videoView.isPlaying());
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        loadingView = new ProgressBar(context);
        loadingView.setVisibility(View.GONE);
        addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCloseVideo();
                }
            }
        });
        int buttonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        addView(closeButton, new LayoutParams(buttonSize, buttonSize, Gravity.TOP | Gravity.LEFT));

        controller = new MediaController(context);
        addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        controller.setListener(new MediaController.Listener() {
            @Override
            public void onPlayPause() {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else if (prepared) {
                    videoView.start();
                }
                controller.setPlaying(videoView.isPlaying());
                keepControlsShown();
            }

            @Override
            public void onPageTurn() {
                if (callback != null) {
                    callback.onSwitchPageType();
                }
                keepControlsShown();
            }

            @Override
            public void onSeek(int positionMs) {
                if (prepared) {
                    videoView.seekTo(positionMs);
                }
                keepControlsShown();
            }

            @Override
            public void onTouched() {
                keepControlsShown();
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                loadingView.setVisibility(View.GONE);
                controller.setProgress(videoView.getCurrentPosition(), videoView.getDuration());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                controller.setPlaying(false);
                controller.setProgress(videoView.getDuration(), videoView.getDuration());
                showControls(true);
                if (callback != null) {
                    callback.onPlayFinish();
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loadingView.setVisibility(View.GONE);
                controller.setPlaying(false);
                showControls(true);
                // false lets VideoView show its own "cannot play" message.
                return false;
            }
        });
    }

    public void setVideoPlayCallback(VideoPlayCallbackImpl callback) {
        this.callback = callback;
    }

    /** false keeps the controls on screen until the video is tapped. */
    public void setAutoHideController(boolean autoHide) {
        autoHideController = autoHide;
        keepControlsShown();
    }

    /** Loads the video at uri and plays it from seekTime milliseconds. */
    public void loadAndPlay(Uri uri, int seekTime) {
        prepared = false;
        loadingView.setVisibility(View.VISIBLE);
        videoView.setVideoURI(uri);
        if (seekTime > 0) {
            videoView.seekTo(seekTime);
        }
        videoView.start();
        controller.setPlaying(true);
        showControls(true);
        removeCallbacks(updateProgress);
        post(updateProgress);
    }

    public void setPageType(MediaController.PageType pageType) {
        controller.setPageType(pageType);
    }

    /** Stops playing and releases the video. */
    public void close() {
        removeCallbacks(updateProgress);
        removeCallbacks(hideControls);
        prepared = false;
        videoView.stopPlayback();
        controller.setPlaying(false);
    }

    private void showControls(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        controller.setVisibility(visibility);
        closeButton.setVisibility(visibility);
        if (show) {
            keepControlsShown();
        } else {
            removeCallbacks(hideControls);
        }
    }

    /** Restarts the hide timer when the controls hide by themselves. */
    private void keepControlsShown() {
        removeCallbacks(hideControls);
        if (autoHideController && controller.getVisibility() == View.VISIBLE) {
            postDelayed(hideControls, HIDE_DELAY_MS);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            showControls(controller.getVisibility() != View.VISIBLE);
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(updateProgress);
        removeCallbacks(hideControls);
        super.onDetachedFromWindow();
    }
}
