/*
 * Connects the activity_topay layout to one ConfirmOrderNoPay order, copying its text properties
 * into nine TextViews and exposing the layout's other views as public fields. Setting the order,
 * or a property event from it, ORs a bit into mDirtyFlags and asks for a rebind. executeBindings
 * then takes those bits, calls only the getters whose bits are set, and pushes the results into
 * the matching views. The static inflate and bind methods build an instance, and the constructor
 * resolves every view once through mapBindings. mDirtyFlags is guarded by the instance lock
 * because setters and change callbacks write it and executeBindings clears it.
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
import com.fennoro.rainbow_android.javaBean.ConfirmOrderNoPay;

public class ActivityTopayBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Gives slots 10 to 17 of the bindings array to views that are only exposed as fields and
     * carry no bound expression; slots 0 to 9 are the root and the text views whose tags the
     * constructor clears.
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

    public final RelativeLayout addressLayout;

    public final RelativeLayout buyAcount;

    public final RelativeLayout buyLayout;

    public final TextView count;

    public final RelativeLayout detail;

    public final ImageView imBack;

    public final TextView nameNum;

    public final ImageView orderImg;

    public final TextView orderTitle;

    public final RelativeLayout postag;

    public final RelativeLayout topLayout;

    /**
     * Null until setConfirmOrder is called; while it is null, every order-derived text is written
     * as null on a refresh.
     */
    private ConfirmOrderNoPay mConfirmOrder;

    private final RelativeLayout mboundView0;

    /**
     * The number is the bindings slot, e.g. mboundView7 is slot 7 and shows the postage.
     */
    private final TextView mboundView2;

    private final TextView mboundView4;

    private final TextView mboundView5;

    private final TextView mboundView7;

    private final TextView mboundView8;

    private final TextView mboundView9;

    /**
     * One bit per source of change: 0x1 the whole order, 0x2 userName, 0x4 userMobile, 0x8
     * userAddress, 0x10 title, 0x20 productProperty, 0x40 price, 0x80 postage, 0x100 discount,
     * 0x200 cost, 0x400 a full refresh. It starts with all bits set, and the constructor's
     * invalidateAll narrows it to 0x400.
     */
    private long mDirtyFlags = -1L;

    public ActivityTopayBinding(DataBindingComponent bindingComponent, View root) {
        // The third argument reserves one observable slot, the index 0 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 1);

        // Walks the view tree once into an 18-entry array; each cast below relies on the layout
        // holding that view type at that slot, and a mismatch throws ClassCastException.
        final Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);

        this.addressLayout = (RelativeLayout) bindings[12];
        this.buyAcount = (RelativeLayout) bindings[15];
        this.buyLayout = (RelativeLayout) bindings[17];
        this.count = (TextView) bindings[6];
        // mapBindings has already read this tag, so it is cleared here.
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
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);

        // Schedules the first full pass so every bound view is filled, including the constant
        // count text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 1024 is 0x400, the full-refresh bit; every mask in executeBindings includes it, so
            // the next pass rewrites all nine texts.
            mDirtyFlags = 1024;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including one from a change event that has not been
            // bound yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // Only id 4 (confirmOrder) is accepted; any other id returns false so the caller can tell
        // the variable does not belong to this layout.
        switch (variableId) {
            case 4: // confirmOrder
                setConfirmOrder((ConfirmOrderNoPay) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setConfirmOrder(ConfirmOrderNoPay ConfirmOrder) {
        // Moves the change listener in slot 0 from the previous order to this one, so later
        // property events from it arrive in onFieldChange.
        updateRegistration(0, ConfirmOrder);
        this.mConfirmOrder = ConfirmOrder;
        synchronized (this) {
            // Bit 0x1 is part of every order mask, so replacing the order refreshes all
            // order-derived texts but not count.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 4 changed, then schedules executeBindings.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    public ConfirmOrderNoPay getConfirmOrder() {
        return mConfirmOrder;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed object, so events from any other slot are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeConfirmOrder((ConfirmOrderNoPay) object, fieldId);
        }
        return false;
    }
    private boolean onChangeConfirmOrder(ConfirmOrderNoPay ConfirmOrder, int fieldId) {
        // Turns a property id raised by the order into its dirty bit. Returning true makes the
        // base class schedule a rebind; an unknown id returns false and nothing is refreshed.
        switch (fieldId) {
            case 0: { // whole object
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 23: { // cost
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 59: { // productProperty
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 56: { // postage
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 80: { // userMobile
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                return true;
            }
            case 57: { // price
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                return true;
            }
            case 30: { // discount
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 78: { // userAddress
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 73: { // title
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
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
            // Takes and clears the flags under the lock, so a change that arrives while views are
            // being updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String confirmOrderTitle = null;
        java.lang.String confirmOrderUserMobile = null;
        java.lang.String confirmOrderPostage = null;
        java.lang.String confirmOrderProductProperty = null;
        java.lang.String confirmOrderUserNameJavaLangStringConfirmOrderUserMobile = null;
        java.lang.String confirmOrderUserName = null;
        java.lang.String confirmOrderPrice = null;
        java.lang.String confirmOrderDiscount = null;
        java.lang.String confirmOrderCost = null;
        java.lang.String confirmOrderUserAddress = null;
        ConfirmOrderNoPay confirmOrder = mConfirmOrder;

        // 0x7ff covers all eleven bits; each mask below is one property's bit plus 0x1 and 0x400.
        // For example, a userMobile event leaves flags at 0x4, which matches only 0x407, so only
        // the name-and-mobile line is read and rewritten.
        if ((dirtyFlags & 0x7ffL) != 0) {
            // With a null order the getter is skipped and the value stays null.
            if ((dirtyFlags & 0x411L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.title
                confirmOrderTitle = confirmOrder.getTitle();
            }
            if ((dirtyFlags & 0x407L) != 0) {
                if (confirmOrder != null) {
                    // read ConfirmOrder.userMobile
                    confirmOrderUserMobile = confirmOrder.getUserMobile();
                    // read ConfirmOrder.userName
                    confirmOrderUserName = confirmOrder.getUserName();
                }
                // Rebuilt when either the name or the mobile changes, since both share one view.
                // Java concatenation turns a null part, including both parts of a null order, into
                // the text null.
                confirmOrderUserNameJavaLangStringConfirmOrderUserMobile = confirmOrderUserName + "  " + confirmOrderUserMobile;
            }
            if ((dirtyFlags & 0x481L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.postage
                confirmOrderPostage = confirmOrder.getPostage();
            }
            if ((dirtyFlags & 0x421L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.productProperty
                confirmOrderProductProperty = confirmOrder.getProductProperty();
            }
            if ((dirtyFlags & 0x441L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.price
                confirmOrderPrice = confirmOrder.getPrice();
            }
            if ((dirtyFlags & 0x501L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.discount
                confirmOrderDiscount = confirmOrder.getDiscount();
            }
            if ((dirtyFlags & 0x601L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.cost
                confirmOrderCost = confirmOrder.getCost();
            }
            if ((dirtyFlags & 0x409L) != 0 && confirmOrder != null) {
                // read ConfirmOrder.userAddress
                confirmOrderUserAddress = confirmOrder.getUserAddress();
            }
        }
        if ((dirtyFlags & 0x400L) != 0) {
            // The quantity shown is fixed at 1 and written only on a full refresh.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.count, "1");
        }
        if ((dirtyFlags & 0x409L) != 0) {
            // Each view is written under the same mask that guarded its read, so a value left null
            // because its bit was clear is never pushed to the view.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, confirmOrderUserAddress);
        }
        if ((dirtyFlags & 0x421L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, confirmOrderProductProperty);
        }
        if ((dirtyFlags & 0x441L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, confirmOrderPrice);
        }
        if ((dirtyFlags & 0x481L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, confirmOrderPostage);
        }
        if ((dirtyFlags & 0x501L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, confirmOrderDiscount);
        }
        if ((dirtyFlags & 0x601L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, confirmOrderCost);
        }
        if ((dirtyFlags & 0x407L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.nameNum, confirmOrderUserNameJavaLangStringConfirmOrderUserMobile);
        }
        if ((dirtyFlags & 0x411L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.orderTitle, confirmOrderTitle);
        }
    }

    /**
     * With no component given, the default from DataBindingUtil is used.
     */
    public static ActivityTopayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTopayBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates under the given parent through DataBindingUtil, which returns the binding for
        // this layout.
        return (ActivityTopayBinding)DataBindingUtil.<ActivityTopayBinding>inflate(inflater, R.layout.activity_topay, root, attachToRoot, bindingComponent);
    }
    public static ActivityTopayBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTopayBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and unattached, then checks and binds the resulting root.
        return bind(inflater.inflate(R.layout.activity_topay, null, false), bindingComponent);
    }
    public static ActivityTopayBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ActivityTopayBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root tag marks which layout the view came from; any other view, or one with no tag,
        // is rejected with a RuntimeException before any slot is cast.
        if (!"layout/activity_topay_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTopayBinding(bindingComponent, view);
    }
}
