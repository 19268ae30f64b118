/*
 * Binds one baby growth record to the item_weight row layout, showing its nice date and its weight
 * with a "kg" suffix. Setting the record, or a change reported on it, sets a dirty bit and asks
 * for a rebind. executeBindings later takes and clears the bits under the object's lock and writes
 * both text views. The static inflate and bind methods build the instance, and bind only accepts a
 * root view whose tag names the item_weight layout.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.BabyGrowthList;

public class ItemWeightBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Gives title_bar, which has no binding tag, slot 3 in the array mapBindings fills, so the
        // constructor can reach it.
        sViewsWithIds.put(R.id.title_bar, 3);
    }
    // views
    public final android.widget.TextView itemTime01;
    private final android.widget.LinearLayout itemLayout;
    private final android.widget.TextView itemWeight;
    public final android.widget.LinearLayout titleBar;
    // variables
    private BabyGrowthList.Data.BabyGrowthItem mBabyGrowthItem;

    /**
     * Bit 0x1 marks a changed record and bit 0x2 a full invalidation; -1 keeps every bit set until
     * the constructor's invalidateAll runs.
     */
    private long mDirtyFlags = -1;
    
    public ItemWeightBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The 1 is the count of observed field slots; slot 0 is the record, registered in
        // setBabyGrowthItem.
        super(bindingComponent, root, 1);
        // mapBindings fills four slots: 0 to 2 from the tagged views, whose tags are then cleared,
        // and 3 from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.itemTime01 = (android.widget.TextView) bindings[1];
        this.itemTime01.setTag(null);
        this.itemLayout = (android.widget.LinearLayout) bindings[0];
        this.itemLayout.setTag(null);
        this.itemWeight = (android.widget.TextView) bindings[2];
        this.itemWeight.setTag(null);
        this.titleBar = (android.widget.LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags with 0x2, which still falls inside the 0x3 mask
                // executeBindings checks, so both texts are rewritten.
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
        switch(variableId) {
            // 12 is the only variable id this binding takes; any other id returns false, telling
            // the caller it was not handled.
            case 12 :
                setBabyGrowthItem((BabyGrowthList.Data.BabyGrowthItem) variable);
                return true;
        }
        return false;
    }

    public void setBabyGrowthItem(BabyGrowthList.Data.BabyGrowthItem BabyGrowthItem) {
        // Registers the new record in slot 0 so its change notifications reach onFieldChange, and
        // stores it before setting the dirty bit so the next rebind reads it.
        updateRegistration(0, BabyGrowthItem);
        this.mBabyGrowthItem = BabyGrowthItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    public BabyGrowthList.Data.BabyGrowthItem getBabyGrowthItem() {
        return mBabyGrowthItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeBabyGrowthItem((BabyGrowthList.Data.BabyGrowthItem) object, fieldId);
        }
        return false;
    }
    private boolean onChangeBabyGrowthItem(BabyGrowthList.Data.BabyGrowthItem BabyGrowthItem, int fieldId) {
        switch (fieldId) {
            // Only fieldId 0 marks the record dirty; other field ids return false and cause no
            // rebind.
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
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change arriving while the views
            // are updated sets fresh bits and gets its own pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float babyGrowthItemWeight = 0f;
        java.lang.String babyGrowthItemWeightJavaLangObjectNullJavaLangStringKg = null;
        java.lang.String babyGrowthItemDateNice = null;
        com.fennoro.rainbow_android.javaBean.BabyGrowthList.Data.BabyGrowthItem babyGrowthItem = mBabyGrowthItem;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null record leaves weight at 0f and the date null, so the row shows an empty
                // date and "0.0kg"; a weight of 3.5f becomes "3.5kg".
                if (babyGrowthItem != null) {
                    // read babyGrowthItem.weight
                    babyGrowthItemWeight = babyGrowthItem.getWeight();
                    // read babyGrowthItem.dateNice
                    babyGrowthItemDateNice = babyGrowthItem.getDateNice();
                }


                // read (babyGrowthItem.weight) + ("kg")
                babyGrowthItemWeightJavaLangObjectNullJavaLangStringKg = (babyGrowthItemWeight)  + ("kg");
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.itemTime01, babyGrowthItemDateNice);
            TextViewBindingAdapter.setText(this.itemWeight, babyGrowthItemWeightJavaLangObjectNullJavaLangStringKg);
        }
    }
    public static ItemWeightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the app's default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static ItemWeightBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (ItemWeightBinding)DataBindingUtil.<ItemWeightBinding>inflate(inflater, com.fennoro.rainbow_android.R.layout.item_weight, root, attachToRoot, bindingComponent);
    }
    public static ItemWeightBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static ItemWeightBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached from any parent, then goes through bind so the tag check still
        // applies.
        return bind(inflater.inflate(com.fennoro.rainbow_android.R.layout.item_weight, null, false), bindingComponent);
    }
    public static ItemWeightBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static ItemWeightBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects a view inflated from any other layout, throwing with the tag it found.
        if (!"layout/item_weight_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemWeightBinding(bindingComponent, view);
    }

}
