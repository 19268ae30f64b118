/*
 * Binds one feeding entry row to a BabyFeedUnit, showing its food name and its energy with a fixed
 * suffix, and showing or hiding a time bar. setBabyFeedUnit and whole-object changes on the unit
 * set bit 0x1. invalidateAll sets 0x2. executeBindings refreshes all three views whenever either
 * bit is set. Only property-change notices with field id 0 on the unit mark it dirty. Notices for
 * a single property are ignored.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.BabyFeed;

public class ItemTimeTitleBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * itemTime has an id but no expression, so it is found through this table at slot 4. The other
     * views are tagged and fill slots 0 to 3.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.item_time, 4);
    }
    public final TextView itemTime;
    private final LinearLayout rootLayout;
    private final TextView foodNameText;
    private final TextView energyText;
    public final TextView timeBar;
    // variable values
    private BabyFeed.Data.BabyFeedUnit mBabyFeedUnit;
    // dirty flag
    private  long mDirtyFlags = -1L;

    public ItemTimeTitleBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot is reserved for the BabyFeedUnit registered in setBabyFeedUnit.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemTime = (TextView) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.foodNameText = (TextView) bindings[2];
        this.foodNameText.setTag(null);
        this.energyText = (TextView) bindings[3];
        this.energyText.setTag(null);
        this.timeBar = (TextView) bindings[1];
        this.timeBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 makes the next executeBindings pass match the 0x3 mask and rewrite
                // every bound view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            // Only variable id 2 is handled. Other ids return false.
            case 2 :
                setBabyFeedUnit((BabyFeed.Data.BabyFeedUnit) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setBabyFeedUnit(BabyFeed.Data.BabyFeedUnit BabyFeedUnit) {
        // Moves change observation from the previous unit to this one, so its notices reach
        // onChangeBabyFeedUnit.
        updateRegistration(0, BabyFeedUnit);
        this.mBabyFeedUnit = BabyFeedUnit;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    public BabyFeed.Data.BabyFeedUnit getBabyFeedUnit() {
        return mBabyFeedUnit;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBabyFeedUnit((BabyFeed.Data.BabyFeedUnit) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBabyFeedUnit(BabyFeed.Data.BabyFeedUnit BabyFeedUnit, int fieldId) {
        switch (fieldId) {
            // Only field id 0, a notice that the whole object changed, causes a rebind. Any other
            // field id returns false and leaves the views unchanged.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String javaLangStringIntegerToStringBabyFeedUnitEnergy2476JavaLangStringJavaLangString = null;
        int babyFeedUnitIsWithTimeBarViewVISIBLEViewGONE = 0;
        int babyFeedUnitEnergy = 0;
        String babyFeedUnitFoodName = null;
        boolean babyFeedUnitIsWithTimeBar = false;
        synchronized (this)
        {
            dirtyFlags = mDirtyFlags;
            // Flags are copied and cleared under the lock, so updates that arrive during this pass
            // are kept for the next one.
            mDirtyFlags = 0;
        }
        BabyFeed.Data.BabyFeedUnit babyFeedUnit = mBabyFeedUnit;
        if ((dirtyFlags & 0x3L) != 0) {

            // With a null unit the defaults apply: the time bar is hidden, the food name text is
            // null and the energy shows as 0 with the suffix.
            if (babyFeedUnit != null) {
                // read babyFeedUnit.isWithTimeBar
                babyFeedUnitIsWithTimeBar = babyFeedUnit.isWithTimeBar();
                // read babyFeedUnit.foodName
                babyFeedUnitFoodName = babyFeedUnit.getFoodName();
                // read babyFeedUnit.energy
                babyFeedUnitEnergy = babyFeedUnit.getEnergy();
            }


            if((dirtyFlags & 0x3L) != 0) {
                // The 0x8 and 0x4 bits go only into the local copy, after mDirtyFlags has been
                // cleared.
                if(babyFeedUnitIsWithTimeBar) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


            // read babyFeedUnit.isWithTimeBar ? View.VISIBLE : View.GONE
            babyFeedUnitIsWithTimeBarViewVISIBLEViewGONE = ((babyFeedUnitIsWithTimeBar) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read babyFeedUnit.energy + "大卡"
            javaLangStringIntegerToStringBabyFeedUnitEnergy2476JavaLangStringJavaLangString = String.valueOf(babyFeedUnitEnergy) + "大卡";
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.foodNameText, babyFeedUnitFoodName);
            TextViewBindingAdapter.setText(this.energyText, javaLangStringIntegerToStringBabyFeedUnitEnergy2476JavaLangStringJavaLangString);
            // GONE, not INVISIBLE, so a hidden time bar takes up no space in the row.
            this.timeBar.setVisibility(babyFeedUnitIsWithTimeBarViewVISIBLEViewGONE);
        }
    }

    public static ItemTimeTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTitleBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
        DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemTimeTitleBinding>inflate(inflater, R.layout.item_time_title, root, attachToRoot, bindingComponent);
    }
    public static ItemTimeTitleBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTitleBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and checks the root tag through bind.
        return bind(inflater.inflate(R.layout.item_time_title, null, false), bindingComponent);
    }
    public static ItemTimeTitleBinding bind(android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemTimeTitleBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The root must carry the item_time_title tag. Any other view throws before the
        // constructor casts the slots.
        if (!"layout/item_time_title_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTimeTitleBinding(bindingComponent, view);
    }
}
