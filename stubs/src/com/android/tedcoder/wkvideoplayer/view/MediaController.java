package com.android.tedcoder.wkvideoplayer.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Stand-in for the WKVideoPlayer library's control bar (com.android.tedcoder.wkvideoplayer): the
 * bar at the bottom of a SuperVideoPlayer with play/pause, the played time, a seek bar, the length
 * and a button that switches between the small (SHRINK) and full-screen (EXPAND) page.
 */
public class MediaController extends LinearLayout {

    /** The page the player is shown on: full screen (EXPAND) or in the normal layout (SHRINK). */
    public enum PageType {
        EXPAND, SHRINK
    }

    /** What the bar asks its player to do. */
    interface Listener {
        void onPlayPause();

        void onPageTurn();

        void onSeek(int positionMs);

        void onTouched();
    }

    private final ImageView playButton;
    private final TextView timeView;
    private final SeekBar seekBar;
    private final TextView durationView;
    private final TextView pageButton;
    private Listener listener;

    MediaController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#99000000"));
        setPadding(dp(8), 0, dp(8), 0);

        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPlayPause();
                }
            }
        });
        addView(playButton, new LayoutParams(dp(40), dp(40)));

        timeView = smallText(context);
        addView(timeView);

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    timeView.setText(format(progress));
                    if (listener != null) {
                        listener.onTouched();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listener != null) {
                    listener.onSeek(bar.getProgress());
                }
            }
        });
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        durationView = smallText(context);
        addView(durationView);

        pageButton = smallText(context);
        pageButton.setPadding(dp(12), dp(10), dp(4), dp(10));
        pageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPageTurn();
                }
            }
        });
        addView(pageButton);

        setPageType(PageType.SHRINK);
        setProgress(0, 0);
    }

    private TextView smallText(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        view.setPadding(dp(4), 0, dp(4), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private static String format(int ms) {
        int seconds = Math.max(0, ms) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    void setListener(Listener listener) {
        this.listener = listener;
    }

    void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void setProgress(int positionMs, int durationMs) {
        if (seekBar.isPressed()) {
            return;
        }
        seekBar.setMax(Math.max(0, durationMs));
        seekBar.setProgress(Math.max(0, Math.min(positionMs, durationMs)));
        timeView.setText(format(positionMs));
        durationView.setText(format(durationMs));
    }

    void setPageType(PageType pageType) {
        pageButton.setText(pageType == PageType.EXPAND ? "退出全屏" : "全屏");
    }
}
