/*
 * Connects the fragment_health_111 layout to a BabyInfo object, showing its userName in the
 * changebabyBtn text view. The layout's other views, among them a ListView, TabLayout, ViewPager
 * and NWebView, are exposed as public fields with no bound values. setBabyInfo, or a change event
 * from the object, sets a bit in mDirtyFlags and asks for a rebind. executeBindings then copies
 * userName into the button. The inflate and bind factories create instances, and the bind path
 * first checks the root's layout tag.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.javaBean.BabyInfo;

public class FragmentHealth111Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slots 2 to 14 of the bindings array hold views exposed only as fields; slots 0 and 1 are the
     * root and changebabyBtn.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {

        sViewsWithIds.put(R.id.one_layout, 2);
        sViewsWithIds.put(R.id.changebaby_im, 3);
        sViewsWithIds.put(R.id.statistical_chart, 4);
        sViewsWithIds.put(R.id.vp_fragment, 5);
        sViewsWithIds.put(R.id.lamaketang, 6);
        sViewsWithIds.put(R.id.babyAge, 7);
        sViewsWithIds.put(R.id.jiantou, 8);
        sViewsWithIds.put(R.id.listview, 9);
        sViewsWithIds.put(R.id.two_layout, 10);
        sViewsWithIds.put(R.id.title_tv, 11);
        sViewsWithIds.put(R.id.content_layout, 12);
        sViewsWithIds.put(R.id.tabs, 13);
        sViewsWithIds.put(R.id.webview, 14);
    }

    public final TextView babyAge;

    public final TextView changebabyBtn;

    public final ImageView changebabyIm;

    public final RelativeLayout contentLayout;

    public final ImageView jiantou;

    public final RelativeLayout lamaketang;

    public final ListView listview;

    private final RelativeLayout mboundView0;

    public final FrameLayout oneLayout;

    public final ImageView statisticalChart;

    public final TabLayout tabs;

    public final TextView titleTv;

    public final LinearLayout twoLayout;

    public final ViewPager vpFragment;

    public final NWebView webview;

    /**
     * Null until setBabyInfo is called; while it is null, the button text is written as null.
     */
    private BabyInfo mBabyInfo;

    /**
     * 0x1 is the whole object, 0x2 its userName and 0x4 a full refresh; the initial -1 is replaced
     * by 0x4 in the constructor.
     */
    private long mDirtyFlags = -1L;

    public FragmentHealth111Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);

        // Fills a 15-slot array in one tree walk; each cast expects the layout to hold that view
        // type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);

        this.babyAge = (TextView) bindings[7];
        this.changebabyBtn = (TextView) bindings[1];
        // mapBindings has already read this tag, so it is cleared here.
        this.changebabyBtn.setTag(null);
        this.changebabyIm = (ImageView) bindings[3];
        this.contentLayout = (RelativeLayout) bindings[12];
        this.jiantou = (ImageView) bindings[8];
        this.lamaketang = (RelativeLayout) bindings[6];
        this.listview = (ListView) bindings[9];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.oneLayout = (FrameLayout) bindings[2];
        this.statisticalChart = (ImageView) bindings[4];
        this.tabs = (TabLayout) bindings[13];
        this.titleTv = (TextView) bindings[11];
        this.twoLayout = (LinearLayout) bindings[10];
        this.vpFragment = (ViewPager) bindings[5];
        this.webview = (NWebView) bindings[14];
        setRootTag(root);

        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 lies inside the 0x7 mask, so the next pass rewrites the button text.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // Variable id 3 selects babyInfo; other ids return false.
            case 3: // babyInfo
                setBabyInfo((BabyInfo) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setBabyInfo(BabyInfo BabyInfo) {
        // Re-points observable slot 0 at the new object so its change events reach onFieldChange.
        updateRegistration(0, BabyInfo);
        this.mBabyInfo = BabyInfo;
        synchronized (this) {
            // Sets the whole-object bit, tells listeners that variable 3 changed, then schedules
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public BabyInfo getBabyInfo() {
        return mBabyInfo;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBabyInfo((BabyInfo) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBabyInfo(BabyInfo BabyInfo, int fieldId) {
        // Property 81 is userName, the same id ActivityTopayBinding uses for its order's userName.
        // Other property ids return false and cause no rebind.
        switch (fieldId) {
            case 0: { // whole object
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 81: { // userName
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Snapshot and clear under the lock, so a change raised during the pass is kept for
            // the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fennoro.rainbow_android.javaBean.BabyInfo babyInfo = mBabyInfo;
        java.lang.String babyInfoUserName = null;

        // All three bits lead to the same work because userName is the only value shown; e.g.
        // flags 0x2 after a userName event match 0x7 and the button is rewritten.
        if ((dirtyFlags & 0x7L) != 0) {
            if (babyInfo != null) {
                // read babyInfo.userName
                babyInfoUserName = babyInfo.getUserName();
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.changebabyBtn, babyInfoUserName);
        }
    }

    public static FragmentHealth111Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        // With no component given, the default from DataBindingUtil is used.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHealth111Binding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentHealth111Binding)DataBindingUtil.<FragmentHealth111Binding>inflate(inflater, R.layout.fragment_health_111, root, attachToRoot, bindingComponent);
    }
    public static FragmentHealth111Binding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHealth111Binding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and passes the root to bind for the tag check.
        return bind(inflater.inflate(R.layout.fragment_health_111, null, false), bindingComponent);
    }
    public static FragmentHealth111Binding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static FragmentHealth111Binding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not this layout's marker with a RuntimeException before
        // any slot is cast.
        if (!"layout/fragment_health_111_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentHealth111Binding(bindingComponent, view);
    }
}
