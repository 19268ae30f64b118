/*
 * Reads the photo URLs, the starting index and the thumbnail bounds from the intent, builds in
 * code a black frame that holds the pager and a page counter, and waits for the first draw to grow
 * the photo out of its thumbnail. close, reached by tapping a page or pressing Back, shrinks the
 * current page into its own thumbnail and then finishes. Both directions go through
 * animateBetween, and boundOf decides whether a page has a thumbnail to move to; the closing flag
 * lets close run only once.
 */
package com.fennoro.rainbow_android.lookPhoto;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fennoro.rainbow_android.BaseActivity;
import com.fennoro.rainbow_android.utils_selector.DisplayUtils;

import java.util.ArrayList;

/**
 * Full-screen photo viewer. Extras: "imgUrls" (String[]), "index" (the photo shown first),
 * "bounds" (ArrayList&lt;Rect&gt;, the on-screen bounds of each thumbnail, so the photo grows out
 * of its thumbnail and shrinks back into it). The photos are paged with a PhotoViewPager; a tap or Back closes the viewer.
 */
public class PhotoActivity extends BaseActivity {

    /**
     * Used for both the entering and the closing animation.
     */
    private static final long ANIMATION_MS = 250;

    private String[] imgUrls;
    private ArrayList<Rect> bounds;
    private FrameLayout root;
    private ColorDrawable background;
    private PhotoViewPager viewPager;
    /**
     * Set by the first close and never cleared, so a tap during the shrink, or Back after a tap,
     * cannot start a second animation or a second finish.
     */
    private boolean closing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imgUrls = getIntent().getStringArrayExtra("imgUrls");
        // Without at least one URL the pager would have no page, and the lines below read
        // imgUrls.length, so the viewer ends here and returns.
        if (imgUrls == null || imgUrls.length == 0) {
            finish();
            return;
        }
        // May be null or shorter than imgUrls; boundOf treats a missing entry as no thumbnail.
        bounds = getIntent().getParcelableArrayListExtra("bounds");
        // Clamped into the pages that exist: with 3 URLs an index of 7 becomes 2 and an index of
        // -1 becomes 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("index", 0), imgUrls.length - 1));

        root = new FrameLayout(this);
        background = new ColorDrawable(Color.BLACK);
        // Kept in a field so the animation can fade the black backdrop through its alpha.
        root.setBackgroundDrawable(background);
        viewPager = new PhotoViewPager(this);
        viewPager.setAdapter(new PhotoAdapter());
        viewPager.setCurrentItem(index);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        final TextView indexTv = new TextView(this);
        indexTv.setTextColor(Color.WHITE);
        indexTv.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indexParams.bottomMargin = DisplayUtils.dip2px(30, this);
        root.addView(indexTv, indexParams);
        // A single photo needs no counter.
        indexTv.setVisibility(imgUrls.length > 1 ? View.VISIBLE : View.GONE);
        // The counter is 1-based: index 0 of 3 photos shows "1/3".
        indexTv.setText((index + 1) + "/" + imgUrls.length);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                indexTv.setText((position + 1) + "/" + imgUrls.length);
            }
        });
        setContentView(root);

        final int startIndex = index;
        // Waits until the pager has been laid out, because boundOf needs its non-zero size and
        // window position; the listener removes itself so the entry runs once, and returning true
        // lets that first frame draw.
        viewPager.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                viewPager.getViewTreeObserver().removeOnPreDrawListener(this);
                enterFrom(startIndex);
                return true;
            }
        });
    }

    /**
     * The thumbnail bounds of photo i, moved into this window's coordinates, or null when the
     * starter passed none for it or it was off screen.
     */
    private Rect boundOf(int i) {
        // A zero pager width or height is refused here because animateBetween divides by them.
        if (bounds == null || i >= bounds.size() || bounds.get(i) == null || bounds.get(i).isEmpty()
                || viewPager.getWidth() == 0 || viewPager.getHeight() == 0) {
            return null;
        }
        int[] location = new int[2];
        viewPager.getLocationInWindow(location);
        // Works on a copy so the entries in bounds are not shifted. Offsetting by the pager's
        // window position makes the rect relative to the pager's top-left: a rect at (40, 300)
        // with the pager at (0, 75) becomes (40, 225).
        Rect bound = new Rect(bounds.get(i));
        bound.offset(-location[0], -location[1]);
        return bound;
    }

    private void enterFrom(int i) {
        Rect bound = boundOf(i);
        // With no thumbnail the photo simply appears full screen over an opaque background.
        if (bound != null) {
            animateBetween(bound, true, null);
        }
    }

    /**
     * Shrinks the current photo back into its thumbnail (or just closes when it has none).
     */
    private void close() {
        if (closing) {
            return;
        }
        // Set before the animation starts so any input during it is ignored.
        closing = true;
        Runnable end = new Runnable() {
            @Override
            public void run() {
                finish();
                // Turns off the default exit transition so the shrink is the last visible
                // movement.
                overridePendingTransition(0, 0);
            }
        };
        Rect bound = boundOf(viewPager.getCurrentItem());
        // For example, after paging to a photo whose thumbnail had no bounds, the viewer closes at
        // once.
        if (bound == null) {
            end.run();
        } else {
            animateBetween(bound, false, end);
        }
    }

    /**
     * Moves the pager between the thumbnail bounds and the full screen (growing when entering,
     * shrinking otherwise) while the black background fades in or out; then runs end, if any.
     */
    private void animateBetween(Rect bound, final boolean entering, final Runnable end) {
        // The ratio of thumbnail to pager size: a 270 px wide thumbnail over a 1080 px pager gives
        // 0.25.
        final float scaleX = bound.width() / (float) viewPager.getWidth();
        final float scaleY = bound.height() / (float) viewPager.getHeight();
        final float left = bound.left;
        final float top = bound.top;
        // With the pivot at the top-left, a translation of bound.left and bound.top puts the
        // scaled pager's corner exactly on the thumbnail's corner.
        viewPager.setPivotX(0);
        viewPager.setPivotY(0);
        if (entering) {
            // The first frame already shows the photo over its thumbnail.
            viewPager.setScaleX(scaleX);
            viewPager.setScaleY(scaleY);
            viewPager.setTranslationX(left);
            viewPager.setTranslationY(top);
            background.setAlpha(0);
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(ANIMATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // full is 1 when the photo fills the screen and 0 when it covers the thumbnail.
                float fraction = (Float) animation.getAnimatedValue();
                // Entering at fraction 0.5 with scaleX 0.25 gives a scale of 0.625 and a
                // translation of half of left; when closing, the same fraction runs from full
                // screen back toward the thumbnail.
                float full = entering ? fraction : 1 - fraction;
                viewPager.setScaleX(scaleX + (1 - scaleX) * full);
                viewPager.setScaleY(scaleY + (1 - scaleY) * full);
                viewPager.setTranslationX(left * (1 - full));
                viewPager.setTranslationY(top * (1 - full));
                // The backdrop goes from clear (0) when the photo is at its thumbnail to solid
                // black (255) when it fills the screen.
                background.setAlpha((int) (255 * full));
            }
        });
        // Only close passes an end action, so entering finishes with no callback.
        if (end != null) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    end.run();
                }
            });
        }
        animator.start();
    }

    @Override
    public void onBackPressed() {
        // Back shrinks the photo rather than finishing directly; once closing is set, further
        // presses do nothing.
        close();
    }

    /**
     * One page per URL: the photo fitted to the screen.
     */
    private class PhotoAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own ImageView, as returned by instantiateItem.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(PhotoActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide loads the bitmap asynchronously, so the page can be empty until the image
            // arrives.
            Glide.with(PhotoActivity.this).load(imgUrls[position]).asBitmap().fitCenter().into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on any page closes the viewer from the page currently shown.
                    close();
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that the pager releases when the page moves out of its kept range.
            container.removeView((View) object);
        }
    }
}
