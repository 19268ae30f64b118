/*
 * Text view that colours given keywords in its text and reports taps on its left or right compound
 * drawable. setKeywords and setKeyWord fill the keyword list, then call setText. The overridden
 * setText passes the text and keywords to NString.matcherSearchTitle with tagColor whenever the
 * list is non-empty, so highlighting is fixed at set time and later keyword changes need a new
 * setText. onTouchEvent checks ACTION_UP positions against the drawables' widths and calls the
 * matching listener.
 */
package com.fennoro.rainbow_android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NString;

import java.util.ArrayList;
import java.util.List;

/**
 * 高亮关键字的TextView，支持左右图标点击
 */

public class TagIdentifyTextView extends AppCompatTextView {

    /**
     * Colour handed to the highlighter; changing it affects only later setText calls.
     */
    public int tagColor = Color.parseColor("#3f9fa8");
    public int tatTextSize = R.dimen.tag_text_size;
    public List<String> keywords = new ArrayList<>();
    private DrawableLeftListener mLeftListener;
    private DrawableRightListener mRightListener;
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;

    public TagIdentifyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears the view's own keyword list and copies the given entries into it, then sets the text
     * so the new keywords are highlighted.
     */
    public void setKeywords(String content, List<String> arsg) {
        if (keywords != null || keywords.size() != 0) {
            keywords.clear();
        }
        keywords.addAll(arsg);
        setText(content);
    }

    /**
     * Like setKeywords, but the single keyword becomes the whole list.
     */
    public void setKeyWord(String content, String keyword) {
        if (keywords != null || keywords.size() != 0) {
            keywords.clear();
        }
        keywords.add(0, keyword);
        setText(content);
    }

    public TagIdentifyTextView(Context context) {
        this(context, null);
    }

    public TagIdentifyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);

    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // The null check matters if this override runs from the superclass constructor, before
        // this class's field initializers have assigned keywords.
        if (keywords != null && keywords.size() != 0) {
            super.setText(NString.matcherSearchTitle(tagColor, text, keywords), type);
        } else {
            super.setText(text, type);
        }
    }

    public void setDrawableLeftListener(DrawableLeftListener listener) {
        this.mLeftListener = listener;
    }

    public void setDrawableRightListener(DrawableRightListener listener) {
        this.mRightListener = listener;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP is inspected; every other action goes straight to the superclass.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The right icon is checked first, so where both hit zones overlap on a narrow
                // view, the right listener wins.
                if (mRightListener != null) {
                    Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                    // A tap counts when its X lies within the icon's width of the view's right
                    // edge.
                    if (drawableRight != null && event.getX() >= getWidth() - drawableRight.getBounds().width()) {
                        mRightListener.onDrawableRightClick(this);
                        break;
                    }
                }

                if (mLeftListener != null) {
                    Drawable drawableLeft = getCompoundDrawables()[DRAWABLE_LEFT];
                    // The left hit zone is the icon's width measured from the view's left edge.
                    if (drawableLeft != null && event.getX() <= drawableLeft.getBounds().width()) {
                        mLeftListener.onDrawableLeftClick(this);
                        break;
                    }
                }


            // An ACTION_UP that hits neither icon has no break and falls through here, so ordinary
            // clicks still reach the superclass.
            default:
                return super.onTouchEvent(event);
        }
        // 点击了左右图标，事件不再交给父类处理
        return false;
    }

    public interface DrawableRightListener {
        public void onDrawableRightClick(View view);
    }

    public interface DrawableLeftListener {
        public void onDrawableLeftClick(View view);
    }
}
