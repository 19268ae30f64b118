/*
 * Binds a ConfirmOrder object to the confirm-order screen, copying its text properties into text
 * views. The constructor finds the views once through mapBindings. setConfirmOrder registers the
 * object for change callbacks, and each recognised property change sets one bit in mDirtyFlags via
 * onChangeConfirmOrder. executeBindings later takes and clears those bits and rewrites only the
 * text views whose bits are set. The static inflate and bind factories build an instance from the
 * activity_confirmorder layout, and invalidateAll marks every bit so the first pass fills every
 * view.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.ConfirmOrder;

public class ActivityConfirmorderBinding extends ViewDataBinding {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Gives the views that have ids but no binding expression the bindings-array slots 10 to 17;
     * slots 0 to 9 hold the views whose text is bound.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.top_layout, 10);
        sViewsWithIds.put(R.id.im_back, 11);
        sViewsWithIds.put(R.id.address_layout, 12);
        sViewsWithIds.put(R.id.detail, 13);
        sViewsWithIds.put(R.id.order_img, 14);
        sViewsWithIds.put(R.id.buy_acount, 15);
        sViewsWithIds.put(R.id.postag, 16);
        sViewsWithIds.put(R.id.buy_layout, 17);
    }
    // views
    public final RelativeLayout addressLayout;
    public final RelativeLayout buyAcount;
    public final RelativeLayout buyLayout;
    public final TextView count;
    public final RelativeLayout detail;
    public final ImageView imBack;
    private final RelativeLayout mboundView0;
    private final TextView mboundView2;
    private final TextView mboundView4;
    private final TextView mboundView5;
    private final TextView mboundView7;
    private final TextView mboundView8;
    private final TextView mboundView9;
    public final TextView nameNum;
    public final ImageView orderImg;
    public final TextView orderTitle;
    public final RelativeLayout postag;
    public final RelativeLayout topLayout;
    // variables
    private ConfirmOrder mConfirmOrder;
    /**
     * Bit layout: 0x1 means the whole object changed, 0x2 to 0x400 are single properties as mapped
     * in onChangeConfirmOrder, and 0x800 is set by invalidateAll. Starting at -1 sets every bit,
     * so hasPendingBindings reports true before the first pass.
     */
    private long mDirtyFlags = -1L;

    public ActivityConfirmorderBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields, which is just the ConfirmOrder registered
        // in slot 0 by setConfirmOrder.
        super(bindingComponent, root, 1);
        // 18 slots hold indices 0 to 17, matching the highest index assigned in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.addressLayout = (RelativeLayout) bindings[12];
        this.buyAcount = (RelativeLayout) bindings[15];
        this.buyLayout = (RelativeLayout) bindings[17];
        this.count = (TextView) bindings[6];
        // Each bound view's locating tag is cleared once the view has been found, here and for the
        // other bound views below.
        this.count.setTag(null);
        this.detail = (RelativeLayout) bindings[13];
        this.imBack = (ImageView) bindings[11];
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.nameNum = (TextView) bindings[1];
        this.nameNum.setTag(null);
        this.orderImg = (ImageView) bindings[14];
        this.orderTitle = (TextView) bindings[3];
        this.orderTitle.setTag(null);
        this.postag = (RelativeLayout) bindings[16];
        this.topLayout = (RelativeLayout) bindings[10];
        setRootTag(root);
        // Runs last, after every field is assigned, because the rebind it schedules makes
        // executeBindings touch all the bound views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, because 0x800 appears in every mask tested in
                // executeBindings, so the next pass rewrites all nine text views.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including the -1 starting value, means executeBindings still has work
            // to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        switch (variableId) {
            // Id 4 is the only variable this layout accepts; a value of another type fails the
            // cast with a ClassCastException, and unknown ids return false.
            case 4 : // confirmOrder
                setConfirmOrder((ConfirmOrder) variable);
                return true;
            default:
                variableSet = false;
                break;
            }
        return variableSet;
    }

    public void setConfirmOrder(ConfirmOrder ConfirmOrder) {
        // Slot 0 moves the change listener to the new object, so its property notifications arrive
        // in onFieldChange with localFieldId 0.
        updateRegistration(0, ConfirmOrder);
        this.mConfirmOrder = ConfirmOrder;
        synchronized(this) {
            // Bit 0x1 is part of every property mask, so a new object (or null) makes every text
            // view refresh.
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own observers that variable 4 changed, before the rebind is
        // queued.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ConfirmOrder getConfirmOrder() {
        return mConfirmOrder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, so any other localFieldId is ignored and reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmOrder((ConfirmOrder) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a property id into its dirty bit and returns true so a rebind is requested. For
     * example, a price change (57) sets 0x40, and only mboundView5 is then rewritten. Id 0 marks
     * the whole object, and unknown ids return false.
     */
    private boolean onChangeConfirmOrder(ConfirmOrder ConfirmOrder, int fieldId) {
        switch (fieldId) {
            case 0: { // _all
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 11: { // addressName
                synchronized(this) {
                    mDirtyFlags |= 0x2L;
                }
                return true;
            }
            case 55: { // phoneNum
                synchronized(this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 9: { // address
                synchronized(this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 73: { // title
                synchronized(this) {
                    mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 66: { // spec
                synchronized(this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 57: { // price
                synchronized(this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 20: { // buyCount
                synchronized(this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 56: { // postage
                synchronized(this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 30: { // discount
                synchronized(this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 54: { // needMoneyCalculate
                synchronized(this) {
                    mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags under the lock, so a change that arrives while views are
            // being written sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String title = null;
        java.lang.String address = null;
        java.lang.String buyCount = null;
        java.lang.String confirmOrderAddressNameJavaLangStringConfirmOrderPhoneNum = null;
        java.lang.String addressName = null;
        java.lang.String needMoneyCalculate = null;
        java.lang.String postage = null;
        java.lang.String price = null;
        java.lang.String discount = null;
        java.lang.String phoneNum = null;
        ConfirmOrder confirmOrder = mConfirmOrder;
        java.lang.String spec = null;

        // each property is read only when its own dirty bit or the whole object (0x1) changed
        if ((dirtyFlags & 0xfffL) != 0) {
            // 0x811 is invalidate (0x800), title (0x10) and whole object (0x1). So a title-only
            // change reads just getTitle, while setConfirmOrder or invalidateAll reads every
            // property.
            if ((dirtyFlags & 0x811L) != 0 && confirmOrder != null) {
                title = confirmOrder.getTitle();
            }
            if ((dirtyFlags & 0x809L) != 0 && confirmOrder != null) {
                address = confirmOrder.getAddress();
            }
            if ((dirtyFlags & 0x881L) != 0 && confirmOrder != null) {
                buyCount = confirmOrder.getBuyCount();
            }
            // Name and phone are read together because one view shows both, under the mask 0x807
            // (bits 0x2 and 0x4). If the object is null, both stay null and Java concatenation
            // produces the text "null  null".
            if ((dirtyFlags & 0x807L) != 0) {
                if (confirmOrder != null) {
                    addressName = confirmOrder.getAddressName();
                    phoneNum = confirmOrder.getPhoneNum();
                }
                // name and phone number separated by two spaces
                java.lang.String confirmOrderAddressNameJavaLangString = (addressName) + ("  ");
                confirmOrderAddressNameJavaLangStringConfirmOrderPhoneNum = (confirmOrderAddressNameJavaLangString) + (phoneNum);
            }
            if ((dirtyFlags & 0xc01L) != 0 && confirmOrder != null) {
                needMoneyCalculate = confirmOrder.getNeedMoneyCalculate();
            }
            if ((dirtyFlags & 0x901L) != 0 && confirmOrder != null) {
                postage = confirmOrder.getPostage();
            }
            if ((dirtyFlags & 0x841L) != 0 && confirmOrder != null) {
                price = confirmOrder.getPrice();
            }
            if ((dirtyFlags & 0xa01L) != 0 && confirmOrder != null) {
                discount = confirmOrder.getDiscount();
            }
            if ((dirtyFlags & 0x821L) != 0 && confirmOrder != null) {
                spec = confirmOrder.getSpec();
            }
        }
        // Each view is written only under the same mask its value was read with, so a property
        // left null because its bit was clear never overwrites a view. A null object still sets
        // the views it reaches to null text.
        if ((dirtyFlags & 0x881L) != 0) {
            TextViewBindingAdapter.setText(this.count, buyCount);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, address);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, spec);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView5, price);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, postage);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, discount);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView9, needMoneyCalculate);
        }
        if ((dirtyFlags & 0x807L) != 0) {
            TextViewBindingAdapter.setText(this.nameNum, confirmOrderAddressNameJavaLangStringConfirmOrderPhoneNum);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            TextViewBindingAdapter.setText(this.orderTitle, title);
        }
    }

    public static ActivityConfirmorderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityConfirmorderBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which resolves the layout to this class and calls the
        // constructor via bind.
        return (ActivityConfirmorderBinding)DataBindingUtil.inflate(inflater, R.layout.activity_confirmorder, root, attachToRoot, bindingComponent);
    }
    public static ActivityConfirmorderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityConfirmorderBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and no attachment, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.activity_confirmorder, null, false), bindingComponent);
    }
    public static ActivityConfirmorderBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityConfirmorderBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry this layout's binding tag; a view from any other layout is rejected
        // here, before mapBindings would cast its children.
        if (!"layout/activity_confirmorder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityConfirmorderBinding(bindingComponent, view);
    }
}
