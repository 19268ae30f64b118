/*
 * Shows and hides an EmojiconsFragment inside a FrameLayout. Adding commits the fragment into a
 * container and resizes the frame to 220 dp tall and full width. Removing commits the removal and
 * shrinks the frame back to wrap its content. Both methods work through the activity passed in,
 * whose fragment manager runs the transactions, and not through this class's own activity state.
 */
package com.fennoro.rainbow_android.utils;

import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennoro.rainbow_android.fast.fastDevContext;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;
import com.rockerhieu.emojicon.EmojiconsFragment;

public class EmojiUtils extends FragmentActivity {
    /**
     * commit only schedules the transaction and the resize is posted to the frame's queue, so both
     * take effect after this method returns.
     */
    public <T extends FragmentActivity> void emojiAdd(EmojiconsFragment fragment, final FrameLayout lay_emoji, int layoutId, T fragmentActivity){
        //加载表情
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .add(layoutId, fragment)
                .commit();
        //重新布局Fragment
        final ViewGroup.LayoutParams para = lay_emoji.getLayoutParams();
        // The frame's current LayoutParams object is changed in place and set again in the posted
        // Runnable, which makes the view request a new layout; 220 dp is converted to pixels using
        // the app context.
        para.height = DisplayUtils.dip2px(220, fastDevContext.GetAppContext());
        para.width = ViewGroup.LayoutParams.MATCH_PARENT;
        //在视图的消息队列中应用新的布局参数
        lay_emoji.post(new Runnable() {
            @Override
            public void run() {
                lay_emoji.setLayoutParams(para);
            }
        });
    }

    /**
     * fragment must be the instance that was added earlier, since remove acts on that instance;
     * the frame then wraps its content in both directions.
     */
    public <T extends FragmentActivity> void emojiRemove(EmojiconsFragment fragment, final FrameLayout lay_emoji, T fragmentActivity){
        //删除表情
        fragmentActivity.getSupportFragmentManager().beginTransaction()
                .remove(fragment)
                .commit();
        //重新布局Fragment
        final ViewGroup.LayoutParams para = lay_emoji.getLayoutParams();
        para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        //在视图的消息队列中应用新的布局参数
        lay_emoji.post(new Runnable() {
            @Override
            public void run() {
                lay_emoji.setLayoutParams(para);
            }
        });
    }
}
