/*
 * Binds one sale list row to a SaleItem and a BuyListListener. Setters store the variable, set a
 * bit in mDirtyFlags and request a rebind. Changes to the observed SaleItem arrive through
 * onFieldChange, which sets only the bit for the changed property. executeBindings takes and
 * clears the flags under the lock, reads only the values whose masks match, and writes only the
 * views those values feed. The two listener stubs pass clicks on the row and on the buy view to
 * the current BuyListListener.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.SaleItem;
import com.fennoro.rainbow_android.listener.BuyListListener;

public class ItemSaleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Views that have ids but no binding expression sit in slots 7 to 11 of the mapBindings array.
     * Slots 0 to 6 come from views tagged in the layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.imageView, 7);
        sViewsWithIds.put(R.id.today_tag, 8);
        sViewsWithIds.put(R.id.endtime_hint_tv, 9);
        sViewsWithIds.put(R.id.end_time, 10);
        sViewsWithIds.put(R.id.butie_tv, 11);
    }
    public final TextView butie;
    public final TextView butieTv;
    public final TextView buy;
    public final TextView endTime;
    public final TextView endtimeHintTv;
    public final ImageView imageView;
    public final LinearLayout itemLayout;
    private final TextView mboundView2;
    private final TextView mboundView4;
    public final TextView qituanText;
    public final ImageView todayTag;
    public final TextView yuanjia;
    // variable values
    private SaleItem mSaleItem;
    private BuyListListener mEvent;
    // listeners
    private OnClickListenerImpl mItemClickListener;
    private OnClickListenerImpl1 mBuyClickListener;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemSaleBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 reserves one observable slot, which setSaleItem fills with the SaleItem at local
        // field id 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.butie = (TextView) bindings[5];
        // Clearing the tag removes the layout's binding marker once the view has been captured, so
        // the view's tag is free for other uses.
        this.butie.setTag(null);
        this.butieTv = (TextView) bindings[11];
        this.buy = (TextView) bindings[6];
        this.buy.setTag(null);
        this.endTime = (TextView) bindings[10];
        this.endtimeHintTv = (TextView) bindings[9];
        this.imageView = (ImageView) bindings[7];
        this.itemLayout = (LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.qituanText = (TextView) bindings[3];
        this.qituanText.setTag(null);
        this.todayTag = (ImageView) bindings[8];
        this.yuanjia = (TextView) bindings[1];
        this.yuanjia.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Every mask in executeBindings includes 0x80, so this one bit makes the next pass
                // refresh every view.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, including one set while a pass is running, means a rebind is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // The numeric ids are the only keys accepted. Any other id returns false, so a caller
            // can tell that this binding has no such variable.
            case 8 :
                setSaleItem((SaleItem) variable);
                break;
            case 32 :
                setEvent((BuyListListener) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setSaleItem(SaleItem SaleItem) {
        // Moves the property-change registration from the old item to the new one, so later field
        // changes reach onFieldChange with local id 0.
        updateRegistration(0, SaleItem);
        this.mSaleItem = SaleItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    public SaleItem getSaleItem() {
        return mSaleItem;
    }

    public void setEvent(BuyListListener Event) {
        // Unlike the item, the listener is not observed. Only calling this setter again changes
        // which listener the click stubs receive.
        this.mEvent = Event;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    public BuyListListener getEvent() {
        return mEvent;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSaleItem((SaleItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSaleItem(SaleItem SaleItem, int fieldId) {
        // Field id 0 marks the whole item dirty. Each other known id sets the single bit for its
        // own view. Unknown ids return false and cause no rebind.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // discount
            case 30: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
            // group count
            case 42: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            // group threshold
            case 43: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            // price
            case 57: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // title
            case 73: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int saleItemGroupCount = 0;
        String saleItemGroupThresholdJavaLangString = null;
        String saleItemTitle = null;
        int saleItemGroupThreshold = 0;
        String stringValueSaleItemPrice = null;
        String stringValueSaleItemDiscountJavaLangString = null;
        String saleItemGroupCountJavaLangStringIjavaLangStringJavaLangString = null;
        String saleItemPrice = null;
        String saleItemDiscount = null;
        android.view.View.OnClickListener eventItemClickListener = null;
        android.view.View.OnClickListener eventBuyListener = null;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags before reading the values means a change made during this pass
            // sets fresh bits and causes another pass.
            mDirtyFlags = 0;
        }
        SaleItem saleItem = mSaleItem;
        BuyListListener event = mEvent;
        // 0xfd covers every bit except the event bit. A pass caused only by setEvent skips all
        // item reads.
        if ((dirtyFlags & 0xfdL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                if (saleItem != null) {
                    saleItemGroupCount = saleItem.getGroupCount();
                }
                // With a null item the count stays 0, so the text still shows 0 between the two
                // fixed literals.
                saleItemGroupCountJavaLangStringIjavaLangStringJavaLangString = ("已团"  + saleItemGroupCount)  + "人";
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (saleItem != null) {
                    saleItemPrice = saleItem.getPrice();
                }
                // String.valueOf with a null price gives the text "null", not an empty view.
                stringValueSaleItemPrice = String.valueOf(saleItemPrice);
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (saleItem != null) {
                    saleItemGroupThreshold = saleItem.getGroupThreshold();
                }
                saleItemGroupThresholdJavaLangString = String.valueOf(saleItemGroupThreshold)  + "人起团";
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (saleItem != null) {
                    saleItemTitle = saleItem.getTitle();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (saleItem != null) {
                    saleItemDiscount = saleItem.getDiscount();
                }
                stringValueSaleItemDiscountJavaLangString = String.valueOf(saleItemDiscount);
            }
        }
        // The stub instances are created once and reused. Each pass only points them at the
        // current event.
        if ((dirtyFlags & 0x82L) != 0) {
            if (event != null) {
                if (mItemClickListener == null) {
                    mItemClickListener = new OnClickListenerImpl();
                }
                // When event is null this block is skipped, both listener locals stay null, and
                // the setOnClickListener calls below clear both click handlers.
                eventItemClickListener = mItemClickListener.setValue(event);
                if (mBuyClickListener == null) {
                    mBuyClickListener = new OnClickListenerImpl1();
                }
                eventBuyListener = mBuyClickListener.setValue(event);
            }
        }
        // For example, a change with field id 57 sets only 0x4. Only the 0x85 mask then matches,
        // so only yuanjia is rewritten and the other texts keep their values.
        if ((dirtyFlags & 0xc1L) != 0) {
            TextViewBindingAdapter.setText(this.butie, stringValueSaleItemDiscountJavaLangString);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.buy.setOnClickListener(eventBuyListener);
            this.itemLayout.setOnClickListener(eventItemClickListener);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView2, saleItemTitle);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView4, saleItemGroupCountJavaLangStringIjavaLangStringJavaLangString);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.qituanText, saleItemGroupThresholdJavaLangString);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            TextViewBindingAdapter.setText(this.yuanjia, stringValueSaleItemPrice);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private BuyListListener value;
        /**
         * Returning null for a null listener lets the caller pass the result straight to
         * setOnClickListener and so remove the click handler.
         */
        public OnClickListenerImpl setValue(BuyListListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends a click on the row layout to ItemClick on the listener set by the last
            // setValue.
            this.value.ItemClick(arg0);
        }
    }
    public static class OnClickListenerImpl1 implements android.view.View.OnClickListener{
        private BuyListListener value;
        public OnClickListenerImpl1 setValue(BuyListListener value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // Sends a click on the buy view to Buy on the listener set by the last setValue.
            this.value.Buy(arg0);
        }
    }

    public static ItemSaleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default DataBindingComponent when none is given.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSaleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemSaleBinding>inflate(inflater, R.layout.item_sale, root, attachToRoot, bindingComponent);
    }
    public static ItemSaleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSaleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, so the root tag check below still
        // runs.
        return bind(inflater.inflate(R.layout.item_sale, null, false), bindingComponent);
    }
    public static ItemSaleBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemSaleBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // Only a view inflated from item_sale carries this tag. Binding any other view fails here,
        // before any casts in the constructor.
        if (!"layout/item_sale_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemSaleBinding(bindingComponent, view);
    }
}
