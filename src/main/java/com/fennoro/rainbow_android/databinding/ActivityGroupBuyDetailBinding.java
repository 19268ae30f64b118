/*
 * Binds the group-buy detail layout's views to a GroupBuyDetail.Datas model and a
 * GroupBuyDetailEvents click handler. The static inflate and bind factories check the root's
 * layout tag and then build the binding. The constructor pulls 31 views out of the layout by index
 * and schedules a full rebind. Setters and observable change callbacks OR bits into a shared dirty
 * mask under the object lock. executeBindings later takes and clears that mask and pushes only the
 * affected texts, visibilities and click listeners onto the views, with two reusable listener
 * classes forwarding clicks to the events object.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.fast.NWebView;
import com.fennoro.rainbow_android.javaBean.GroupBuyDetail;
import com.fennoro.rainbow_android.javaBean.GroupBuyDetailEvents;
import com.fennoro.rainbow_android.lookPhoto.PhotoViewPager;
import com.fennoro.rainbow_android.lookPhoto.ViewPagerIndicatorChangedColor;

public class ActivityGroupBuyDetailBinding extends ViewDataBinding {
    /**
     * Null because the layout has no included sub-layouts for mapBindings to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that carry no binding expression to their slot in the bindings array, slots 12
     * to 30; slots 0 to 11 are found through the layout's binding tags instead.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * The bound model; it is observed through local field id 0, so its own change notifications
     * reach onFieldChange.
     */
    private GroupBuyDetail.Datas mDatas;
    // views
    public final ImageView backIm;
    public final LinearLayout bottomLayout;
    public final FrameLayout bottomRightLayout;
    public final RelativeLayout contentLayout;
    public final TextView deliveryPriceTv;
    public final View firstHorizontalView;
    public final TextView fixedRemainingTimeTv;
    public final TextView giftMoneyTv;
    public final TextView goTv;
    public final RelativeLayout headerLayout;
    public final TextView inPeopleTv;
    public final ViewPagerIndicatorChangedColor indicator;
    public final ImageView labelIm1;
    public final ImageView labelIm2;
    public final FrameLayout labelTitleLayout;
    public final TextView minPeopleTv;
    public final TextView needMoneyTv;
    public final View priceHorizontalView;
    public final RelativeLayout realPriceLayout;
    public final TextView realPriceTv;
    public final TextView remainingTimeTv;
    public final ScrollView scrollView1;
    public final ScrollView scrollView2;
    public final ImageView shareIm;
    public final TextView sizeSelectedFixedWordsTv;
    public final RelativeLayout sizeSelectedLayout;
    public final ImageView statusIm;
    public final TextView titleTv;
    public final PhotoViewPager viewpager;
    public final NWebView webView;
    public final RelativeLayout wholeLayout;
    // variables
    private GroupBuyDetailEvents mEvents;
    // listeners
    private OnClickListenerImpl mEventsGoToSizeSelectAndroidViewViewOnClickListener;
    /**
     * Cached per binding and re-pointed at the current events object on each rebind instead of
     * being reallocated.
     */
    private OnClickListenerImpl1 mEventsBackImAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.header_layout, 12);
        sViewsWithIds.put(R.id.share_im, 13);
        sViewsWithIds.put(R.id.scroll_view1, 14);
        sViewsWithIds.put(R.id.viewpager, 15);
        sViewsWithIds.put(R.id.indicator, 16);
        sViewsWithIds.put(R.id.content_layout, 17);
        sViewsWithIds.put(R.id.label_title_layout, 18);
        sViewsWithIds.put(R.id.title_tv, 19);
        sViewsWithIds.put(R.id.fixed_remaining_time_tv, 20);
        sViewsWithIds.put(R.id.real_price_layout, 21);
        sViewsWithIds.put(R.id.price_horizontal_view, 22);
        sViewsWithIds.put(R.id.first_horizontal_view, 23);
        sViewsWithIds.put(R.id.size_selected_fixed_words_tv, 24);
        sViewsWithIds.put(R.id.scroll_view2, 25);
        sViewsWithIds.put(R.id.web_view, 26);
        sViewsWithIds.put(R.id.bottom_layout, 27);
        sViewsWithIds.put(R.id.bottom_right_layout, 28);
        sViewsWithIds.put(R.id.status_im, 29);
        sViewsWithIds.put(R.id.go_tv, 30);
    }

    /**
     * Passes 1 to the superclass as the number of observable local fields, matching the single
     * registration slot used by setDatas.
     */
    public ActivityGroupBuyDetailBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // 31 is the total slot count: 12 tagged views (0 to 11) plus the 19 ids registered in the
        // static block.
        final Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.backIm = (ImageView) bindings[1];
        // Views that carry a binding expression have their binding tag cleared once mapped, so the
        // tag is free for other use; purely structural views keep theirs.
        this.backIm.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[27];
        this.bottomRightLayout = (FrameLayout) bindings[28];
        this.contentLayout = (RelativeLayout) bindings[17];
        this.deliveryPriceTv = (TextView) bindings[9];
        this.deliveryPriceTv.setTag(null);
        this.firstHorizontalView = (View) bindings[23];
        this.fixedRemainingTimeTv = (TextView) bindings[20];
        this.giftMoneyTv = (TextView) bindings[8];
        this.giftMoneyTv.setTag(null);
        this.goTv = (TextView) bindings[30];
        this.headerLayout = (RelativeLayout) bindings[12];
        this.inPeopleTv = (TextView) bindings[5];
        this.inPeopleTv.setTag(null);
        this.indicator = (ViewPagerIndicatorChangedColor) bindings[16];
        this.labelIm1 = (ImageView) bindings[2];
        this.labelIm1.setTag(null);
        this.labelIm2 = (ImageView) bindings[3];
        this.labelIm2.setTag(null);
        this.labelTitleLayout = (FrameLayout) bindings[18];
        this.minPeopleTv = (TextView) bindings[4];
        this.minPeopleTv.setTag(null);
        this.needMoneyTv = (TextView) bindings[11];
        this.needMoneyTv.setTag(null);
        this.priceHorizontalView = (View) bindings[22];
        this.realPriceLayout = (RelativeLayout) bindings[21];
        this.realPriceTv = (TextView) bindings[7];
        this.realPriceTv.setTag(null);
        this.remainingTimeTv = (TextView) bindings[6];
        this.remainingTimeTv.setTag(null);
        this.scrollView1 = (ScrollView) bindings[14];
        this.scrollView2 = (ScrollView) bindings[25];
        this.shareIm = (ImageView) bindings[13];
        this.sizeSelectedFixedWordsTv = (TextView) bindings[24];
        this.sizeSelectedLayout = (RelativeLayout) bindings[10];
        this.sizeSelectedLayout.setTag(null);
        this.statusIm = (ImageView) bindings[29];
        this.titleTv = (TextView) bindings[19];
        this.viewpager = (PhotoViewPager) bindings[15];
        this.webView = (NWebView) bindings[26];
        this.wholeLayout = (RelativeLayout) bindings[0];
        this.wholeLayout.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings to write every bound view even if no variable is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Dirty bits: 0x1 means datas was replaced or fully changed, 0x2 means events was
                // replaced, 0x4 means datas field 61 changed, and 0x8 means everything. Assigning
                // rather than OR-ing is enough because 0x8 already covers every group.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only the mask is read, so a set bit means a rebind is still pending even if
            // requestRebind has already been queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Variable ids 5 and 6 are the only ones this layout declares; any other id returns false
        // so a caller can tell the variable was not accepted.
        if (5 == variableId) {
            setDatas((GroupBuyDetail.Datas) variable);
        }
        else if (6 == variableId) {
            // A value of the wrong type for either id makes the cast throw ClassCastException.
            setEvents((GroupBuyDetailEvents) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setEvents(GroupBuyDetailEvents Events) {
        // The field is written outside the lock; only the dirty mask is guarded.
        this.mEvents = Events;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public GroupBuyDetailEvents getEvents() {
        return mEvents;
    }
    public void setDatas(GroupBuyDetail.Datas Datas) {
        // Moves the change listener from the previous model to the new one (or drops it when Datas
        // is null) before the field is replaced, so later property changes on the new model land
        // in onChangeDatas.
        updateRegistration(0, Datas);
        this.mDatas = Datas;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public GroupBuyDetail.Datas getDatas() {
        return mDatas;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the only registered observable, so any other id reports no change.
                return onChangeDatas((GroupBuyDetail.Datas) object, fieldId);
        }
        return false;
    }
    private boolean onChangeDatas(GroupBuyDetail.Datas Datas, int fieldId) {
        switch (fieldId) {
            // Field id 0 signals that all properties changed, so it dirties the same bit as
            // replacing the whole model.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field 61 only dirties 0x4, which executeBindings uses solely to refresh
            // remainingTimeTv. For example, a mask of 0x4 passes the 0xd check but fails 0x9, so
            // only the remaining-time text is rewritten.
            case 61: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        // Changes to any other field are ignored, so views fed by other getters only refresh on a
        // full 0x1 or 0x8 rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The mask is snapshotted and cleared atomically, so bits set by another thread during
            // the view updates below trigger a later pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String datasGroupThreshold = null;
        java.lang.String datasRemainingTimeCalculate = null;
        java.lang.String datasPostage = null;
        boolean datasStatusEqualsPredictValuePredictAndroidStringPredict = false;
        java.lang.String datasStatus = null;
        int datasStatusEqualsPredictValuePredictViewVISIBLEViewGONE = 0;
        boolean datasStatusEqualsTodayValueTodayAndroidStringToday = false;
        java.lang.String datasDiscount = null;
        java.lang.String datasNeedMoneyCalculate = null;
        com.fennoro.rainbow_android.javaBean.GroupBuyDetailEvents events = mEvents;
        com.fennoro.rainbow_android.javaBean.GroupBuyDetail.Datas datas = mDatas;
        int datasStatusEqualsTodayValueTodayViewVISIBLEViewGONE = 0;
        java.lang.String datasGroupCount = null;
        android.view.View.OnClickListener eventsGoToSizeSelectAndroidViewViewOnClickListener = null;
        android.view.View.OnClickListener eventsBackImAndroidViewViewOnClickListener = null;
        java.lang.String datasPrice = null;

        // 0xa is events or everything; the listeners depend only on events.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null events object both listener locals stay null, so the views below get
                // their click listeners removed.
                if (events != null) {
                    // read events.goToSizeSelect(view)
                    eventsGoToSizeSelectAndroidViewViewOnClickListener = (((mEventsGoToSizeSelectAndroidViewViewOnClickListener == null) ? (mEventsGoToSizeSelectAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mEventsGoToSizeSelectAndroidViewViewOnClickListener).setValue(events));
                    // read events.backIm(view)
                    eventsBackImAndroidViewViewOnClickListener = (((mEventsBackImAndroidViewViewOnClickListener == null) ? (mEventsBackImAndroidViewViewOnClickListener = new OnClickListenerImpl1()) : mEventsBackImAndroidViewViewOnClickListener).setValue(events));
                }
        }
        // 0xd covers datas replaced, field 61 changed, or everything, which are the cases that can
        // change the remaining-time text.
        if ((dirtyFlags & 0xdL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {

                // A null model leaves every string null and both status flags false, so the texts
                // are cleared and both label images become GONE.
                if (datas != null) {
                    // read datas.groupThreshold
                    datasGroupThreshold = datas.getGroupThreshold();
                    // read datas.postage
                    datasPostage = datas.getPostage();
                    // read datas.status
                    datasStatus = datas.getStatus();
                    // read datas.discount
                    datasDiscount = datas.getDiscount();
                    // read datas.groupCount
                    datasGroupCount = datas.getGroupCount();
                    // read datas.needMoneyCalculate
                    datasNeedMoneyCalculate = datas.getNeedMoneyCalculate();
                    // read datas.price
                    datasPrice = datas.getPrice();
                }


                // A null status makes both comparisons false, which hides both label images.
                if (datasStatus != null) {
                    // read datas.status.equals("预告")
                    datasStatusEqualsPredictValuePredictAndroidStringPredict = datasStatus.equals("\u9884\u544a");
                    // read datas.status.equals("今日")
                    datasStatusEqualsTodayValueTodayAndroidStringToday = datasStatus.equals("\u4eca\u65e5");
                }
            if((dirtyFlags & 0x9L) != 0) {
                if(datasStatusEqualsPredictValuePredictAndroidStringPredict) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x9L) != 0) {
                if(datasStatusEqualsTodayValueTodayAndroidStringToday) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }


                // read datas.status.equals("预告") ? View.VISIBLE : View.GONE
                datasStatusEqualsPredictValuePredictViewVISIBLEViewGONE = ((datasStatusEqualsPredictValuePredictAndroidStringPredict) ? (View.VISIBLE) : (View.GONE));
                // read datas.status.equals("今日") ? View.VISIBLE : View.GONE
                datasStatusEqualsTodayValueTodayViewVISIBLEViewGONE = ((datasStatusEqualsTodayValueTodayAndroidStringToday) ? (View.VISIBLE) : (View.GONE));
            }

                // This getter is read for field-61 changes too, unlike the other getters, which
                // are read only under 0x9.
                if (datas != null) {
                    // read datas.remainingTimeCalculate
                    datasRemainingTimeCalculate = datas.getRemainingTimeCalculate();
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {

            // Setting a null listener here is how a null events object disables both click
            // targets.
            this.backIm.setOnClickListener(eventsBackImAndroidViewViewOnClickListener);
            this.sizeSelectedLayout.setOnClickListener(eventsGoToSizeSelectAndroidViewViewOnClickListener);
        }
        // A field-61-only pass skips this block, so the visibility values computed from defaults
        // above are never applied in that case.
        if ((dirtyFlags & 0x9L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.deliveryPriceTv, datasPostage);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.giftMoneyTv, datasDiscount);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.inPeopleTv, datasGroupCount);
            // labelIm1 follows the second status comparison and labelIm2 the first; if status
            // matches neither string, both are hidden.
            this.labelIm1.setVisibility(datasStatusEqualsTodayValueTodayViewVISIBLEViewGONE);
            this.labelIm2.setVisibility(datasStatusEqualsPredictValuePredictViewVISIBLEViewGONE);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.minPeopleTv, datasGroupThreshold);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.needMoneyTv, datasNeedMoneyCalculate);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.realPriceTv, datasPrice);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            // TextViewBindingAdapter.setText skips the write when the text is unchanged, so
            // refreshing on every 0xd pass causes no redundant layout.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.remainingTimeTv, datasRemainingTimeCalculate);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private GroupBuyDetailEvents value;
        public OnClickListenerImpl setValue(GroupBuyDetailEvents value) {
            this.value = value;
            // Returning null for a null handler lets the caller pass the result straight to
            // setOnClickListener to clear the listener.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Reads the handler current at click time; because setValue is called again on each
            // events rebind, the reused instance always calls the latest events object.
            this.value.goToSizeSelect(arg0); 
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private GroupBuyDetailEvents value;
        public OnClickListenerImpl1 setValue(GroupBuyDetailEvents value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Forwards the clicked view to the events object's backIm handler.
            this.value.backIm(arg0); 
        }
    }
    /**
     * Uses the app-wide default DataBindingComponent, which may be null when none was set.
     */
    public static ActivityGroupBuyDetailBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGroupBuyDetailBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent component) {
        // Inflates with no parent, so layout params from a container are not applied; the result
        // is then validated by bind.
        return bind(inflater.inflate(R.layout.activity_group_buy_detail, null, false), component);
    }
    public static ActivityGroupBuyDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGroupBuyDetailBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent component) {
        // Lets DataBindingUtil attach to the given root when requested and locate this binding
        // class from the layout id.
        return android.databinding.DataBindingUtil.<ActivityGroupBuyDetailBinding>inflate(inflater, R.layout.activity_group_buy_detail, root, attachToRoot, component);
    }
    public static ActivityGroupBuyDetailBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ActivityGroupBuyDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent component) {
        // Rejects views not inflated from this layout (or from a variant with another tag), so the
        // index-based casts in the constructor cannot mismatch.
        if (!"layout/activity_group_buy_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityGroupBuyDetailBinding(component, view);
    }
}
