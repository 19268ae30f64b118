/*
 * Binds one meal entry into a row layout: the meal name goes into one text view and the energy
 * value, with a fixed suffix appended, into another. The factories inflate a layout or wrap an
 * existing view after checking its tag, and the constructor maps four view slots and marks the
 * binding dirty. setMealDetailUnit and change notices from the registered unit set bits in
 * mDirtyFlags under this object's lock. executeBindings snapshots and clears those bits, then
 * writes both texts. Bit 0x1 is the unit and bit 0x2 is full invalidation.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.MealDetailUnit;

public class ItemMealDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slot 3, meal_type, is found by id and receives no bound value. Slots 0 to 2 come from
        // layout tags.
        sViewsWithIds.put(R.id.meal_type, 3);
    }

    public final TextView mealType;
    private final LinearLayout rootLayout;
    private final TextView mealName;
    private final TextView energyText;
    private MealDetailUnit mMealDetailUnit;
    /**
     * All bits start set until the constructor's invalidateAll narrows the value to 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemMealDetailBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Asks for 4 slots, indexes 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Only the tag-located views have their binding tags cleared; mealType keeps its own.
        this.rootLayout.setTag(null);
        this.mealName = (TextView) bindings[1];
        this.mealName.setTag(null);
        this.energyText = (TextView) bindings[2];
        this.energyText.setTag(null);
        this.mealType = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites rather than ORs. Either bit passes the 0x3 test in executeBindings, so a
            // dropped 0x1 costs nothing.
            mDirtyFlags = 0x2L;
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
        switch (variableId) {
            // Variable id 7 is the meal unit. Other ids return false to signal they are not
            // handled.
            case 7:
                setMealDetailUnit((MealDetailUnit) variable);
                return true;
        }
        return false;
    }

    public void setMealDetailUnit(MealDetailUnit MealDetailUnit) {
        // Observes the new unit under local field id 0, which onFieldChange expects.
        updateRegistration(0, MealDetailUnit);
        this.mMealDetailUnit = MealDetailUnit;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies this binding's own observers about variable 7 before the rebind.
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    public MealDetailUnit getMealDetailUnit() {
        return mMealDetailUnit;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeMealDetailUnit((MealDetailUnit) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMealDetailUnit(MealDetailUnit object, int fieldId) {
        switch (fieldId) {
            // Field id 0 marks the unit dirty. Other field ids return false and change nothing.
            case 0: {
                synchronized (this) {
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
        // Taking and zeroing the bits inside the lock lets updates that arrive mid-bind set new
        // bits instead of being wiped.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String mealDetailUnitGetMealName = null;
        java.lang.String mealDetailUnitGetEnergy = null;
        java.lang.String mealDetailUnitGetEnergyString = null;
        MealDetailUnit mealDetailUnit = mMealDetailUnit;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null unit the name stays null and the energy stays null. String concatenation
            // then turns the energy into "null大卡".
            if (mealDetailUnit != null) {
                // read mealDetailUnit.mealName
                mealDetailUnitGetMealName = mealDetailUnit.getMealName();
                // read mealDetailUnit.energy
                mealDetailUnitGetEnergy = mealDetailUnit.getEnergy();
            }


            // read (mealDetailUnit.energy) + ("大卡")
            mealDetailUnitGetEnergyString = (mealDetailUnitGetEnergy) + ("大卡");
        }
        // The same mask as the read step, so the views are only written with values computed in
        // this pass.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.mealName, mealDetailUnitGetMealName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.energyText, mealDetailUnitGetEnergyString);
        }
    }

    public static ItemMealDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMealDetailBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and routes through bind, which checks the layout tag.
        return bind(inflater.inflate(R.layout.item_meal_detail, null, false), bindingComponent);
    }

    public static ItemMealDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMealDetailBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMealDetailBinding>inflate(inflater, R.layout.item_meal_detail, root, attachToRoot, bindingComponent);
    }

    public static ItemMealDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMealDetailBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // Throws if the root's tag is not this layout's tag, including when the tag is null. The
        // message shows the tag that was found.
        if (!"layout/item_meal_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMealDetailBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): mealDetailUnit
        flag 1 (0x2L): null
    flag mapping end*/
}
