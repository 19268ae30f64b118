/*
 * Vertical LinearLayout built entirely in code as a top bar. Its first child is a 48dp
 * RelativeLayout row holding a back icon at the left, a centred title, a hidden right text and a
 * bottom divider. Below it sits a 30dp sub-title row that starts hidden. The constructor creates
 * every child and its layout params, then create() styles the centre text and adds the children in
 * order. Both the back icon and the right text finish the owning Activity when clicked, and
 * addViewToLayout appends further views below the sub-title row.
 */
package com.fennoro.rainbow_android.view;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NScreen;

/**
 * 上方的bar
 *
 */
public class TopBar extends LinearLayout {
    Activity mContext;

    RelativeLayout barLayout;
    ImageView backBtn;
    TextView rightView;
    TextView appBar;
    View view;
    /**
     * Divider params; built in create() and reused by setLineHeight.
     */
    RelativeLayout.LayoutParams lineParams;
    RelativeLayout.LayoutParams barLayoutParams;
    RelativeLayout.LayoutParams backBtnLayoutParams;
    RelativeLayout.LayoutParams rightTextParams;

    RelativeLayout titleLayout;
    TextView titleTextView;
    RelativeLayout.LayoutParams titleParams;

    /**
     * -1 selects the default back arrow; the constructor passes this value to setBackImage.
     */
    int drawableId = -1;
    /**
     * Divider height in pixels; -1 stands for a 1px line.
     */
    int height = -1;

    String rightText = "取消";

    int defaul = View.GONE;

    public void setTitleText(String titleText) {
        titleTextView.setText(titleText);
    }

    public void setRightText(String text) {
        this.rightView.setText(text);
    }

    public void setRightTextColor(int textColor) {
        rightView.setTextColor(textColor);
    }

    public void setRightViewVisible(int visible) {
        rightView.setVisibility(visible);
    }

    public void setTitleLayoutVisible(int visible) {
        titleLayout.setVisibility(visible);
    }

    public void setRightTextSize(float size) {
        rightView.setTextSize(size);
    }


    public void setmidTextColor(int color) {
        this.appBar.setTextColor(color);
    }

    public void setmidText(String text) {
        this.appBar.setText(text);
    }

    public void setmidTextSize(float size) {
        this.appBar.setTextSize(size);
    }

    /**
     * -1 selects the built-in ic_arrow_back drawable; any other value is used as a drawable
     * resource id.
     */
    public void setBackImage(int id) {
        if (id == -1) {
            backBtn.setImageResource(R.drawable.ic_arrow_back);
        } else {
            backBtn.setImageResource(id);
        }

    }

    public void setBarBackground(int id) {
        this.barLayout.setBackgroundResource(id);
    }

    /**
     * Inside barLayout the children are added as back icon, title, right text, divider. The
     * divider, added last, is drawn over the others along the bottom edge. barLayout is then added
     * before titleLayout, so it sits above it in this vertical layout.
     */
    private void create() {
        appBar.setGravity(Gravity.CENTER);
        appBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout.LayoutParams appBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        lineParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // For example, the default -1 gives a 1px divider, while 3 gives 3px.
        if (height == -1) {
            lineParams.height = 1;
        } else {
            lineParams.height = height;
        }
        lineParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        barLayout.addView(backBtn, backBtnLayoutParams);
        barLayout.addView(appBar, appBarLayoutParams);
        barLayout.addView(rightView, rightTextParams);
        barLayout.addView(view, lineParams);
        addView(barLayout, barLayoutParams);
        addView(titleLayout, titleParams);

    }

    public void setLineHeight(int height) {
        this.height = height;
        // Applies the same -1 rule as create(). The params object is reapplied through
        // setLayoutParams so that the new height triggers a relayout.
        lineParams.height = height == -1 ? 1 : height;
        view.setLayoutParams(lineParams);
    }

    /**
     * Appended after barLayout and titleLayout, so the view appears below both.
     */
    public void addViewToLayout(View view) {
        addView(view);

    }

    public TopBar(final Activity context) {
        super(context);
        mContext = context;
        setOrientation(VERTICAL);

        barLayout = new RelativeLayout(context);
        barLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NScreen.dip2px(mContext, 48));

        backBtn = new ImageView(context);
        backBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A back click closes the hosting Activity.
                context.finish();
            }
        });
        setBackImage(drawableId);
        backBtnLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        backBtnLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backBtnLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // This margin is 25 raw pixels, unlike the dp-converted margins elsewhere.
        backBtnLayoutParams.leftMargin = 25;

        rightView = new TextView(context);
        rightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The right text also finishes the Activity when clicked.
                mContext.finish();
            }
        });
        rightView.setText(rightText);
        rightTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextParams.rightMargin = NScreen.dip2px(mContext, 10);
        // Hidden until setRightViewVisible is called.
        rightView.setVisibility(GONE);


        appBar = new TextView(context);

        view = new View(context);
        view.setBackgroundResource(R.color.line);

        {
            // 标题栏下方的标题行，默认隐藏
            titleLayout = new RelativeLayout(context);
            titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, NScreen.dip2px(mContext, 30));
            titleLayout.setBackgroundResource(R.color.topic_color);

            titleTextView = new TextView(context);
            titleTextView.setText("推荐话题");
            titleTextView.setTextColor(Color.parseColor("#787878"));
            titleTextView.setTextSize(14);

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.leftMargin = NScreen.dip2px(mContext, 10);
            titleLayout.addView(titleTextView, layoutParams);

            titleLayout.setVisibility(GONE);
        }

        // Must come last: create() adds backBtn, appBar, rightView, view and titleLayout, so all
        // of them must already exist.
        create();
    }
}
