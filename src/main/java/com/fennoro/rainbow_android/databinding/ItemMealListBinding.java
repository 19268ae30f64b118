/*
 * Binds one meal summary row: the meal time text and the total energy, with a fixed suffix
 * appended, go into two text views. The factories inflate the layout or wrap an existing view
 * after checking its tag, and the constructor maps five slots and marks the binding dirty.
 * setAdultMealSummary and change notices from the registered summary set bits in mDirtyFlags,
 * under this object's lock. executeBindings snapshots and clears the bits, turns the integer
 * energy into text and updates both views. Bit 0x1 tracks the summary and bit 0x2 tracks full
 * invalidation.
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
import com.fennoro.rainbow_android.javaBean.MealListUnit;

public class ItemMealListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slots 3 and 4 are layouts found by id with no bound value. Slots 0 to 2, including
        // itemTime01, come from layout tags.
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.item_layout, 4);
    }

    public final LinearLayout itemLayout;
    public final TextView itemTime01;
    public final LinearLayout titleBar;
    private final LinearLayout rootLayout;
    private final TextView totalEnergyText;
    private MealListUnit.Data.AdultMealSummary mAdultMealSummary;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemMealListBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Asks for 5 slots, indexes 0 to 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.itemLayout = (LinearLayout) bindings[4];
        this.itemTime01 = (TextView) bindings[1];
        // Binding tags are cleared only on the tag-located views (slots 0 to 2). itemLayout and
        // titleBar keep theirs.
        this.itemTime01.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.totalEnergyText = (TextView) bindings[2];
        this.totalEnergyText.setTag(null);
        this.titleBar = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of ORing is harmless, because executeBindings treats either bit of
            // 0x3 as a full rebind.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Non-zero means a change is waiting for executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 1 is the summary. Any other id returns false.
            case 1:
                setAdultMealSummary((MealListUnit.Data.AdultMealSummary) variable);
                return true;
        }
        return false;
    }

    public void setAdultMealSummary(MealListUnit.Data.AdultMealSummary AdultMealSummary) {
        // Registers the summary as local field 0, the only id onFieldChange handles.
        updateRegistration(0, AdultMealSummary);
        this.mAdultMealSummary = AdultMealSummary;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Raises variable 1 on this binding's own observers before scheduling the rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public MealListUnit.Data.AdultMealSummary getAdultMealSummary() {
        return mAdultMealSummary;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeAdultMealSummary((MealListUnit.Data.AdultMealSummary) object, fieldId);
        }
        return false;
    }

    private boolean onChangeAdultMealSummary(MealListUnit.Data.AdultMealSummary object, int fieldId) {
        switch (fieldId) {
            // Only field id 0 dirties the summary. Other field ids return false and trigger no
            // rebind.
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
        // Snapshotting and zeroing under the lock keeps updates that arrive during binding for the
        // next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String adultMealSummaryGetTotalEnergyString = null;
        int adultMealSummaryGetTotalEnergy = 0;
        java.lang.String adultMealSummaryGetMealTimeNice = null;
        com.fennoro.rainbow_android.javaBean.MealListUnit.Data.AdultMealSummary adultMealSummary = mAdultMealSummary;

        if ((dirtyFlags & 0x3L) != 0) {


            // With a null summary the energy stays 0 and the time text stays null, so the energy
            // view reads "0大卡".
            if (adultMealSummary != null) {
                // read adultMealSummary.totalEnergy
                adultMealSummaryGetTotalEnergy = adultMealSummary.getTotalEnergy();
                // read adultMealSummary.mealTimeNice
                adultMealSummaryGetMealTimeNice = adultMealSummary.getMealTimeNice();
            }


            // read String.valueOf(adultMealSummary.totalEnergy)
            adultMealSummaryGetTotalEnergyString = java.lang.String.valueOf(adultMealSummaryGetTotalEnergy);


            // read (String.valueOf(adultMealSummary.totalEnergy)) + ("大卡")
            adultMealSummaryGetTotalEnergyString = (adultMealSummaryGetTotalEnergyString) + ("大卡");
        }
        // Repeats the 0x3 test, so the views are only updated on a pass where the values were just
        // recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.itemTime01, adultMealSummaryGetMealTimeNice);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.totalEnergyText, adultMealSummaryGetTotalEnergyString);
        }
    }

    public static ItemMealListBinding inflate(LayoutInflater inflater) {
        // Uses the default binding component and forwards to the two-argument inflate.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMealListBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates without a parent and relies on bind to validate the tag.
        return bind(inflater.inflate(R.layout.item_meal_list, null, false), bindingComponent);
    }

    public static ItemMealListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMealListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemMealListBinding>inflate(inflater, R.layout.item_meal_list, root, attachToRoot, bindingComponent);
    }

    public static ItemMealListBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemMealListBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root whose tag is not this layout's tag, null included, throws with the found tag in
        // the message.
        if (!"layout/item_meal_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemMealListBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): adultMealSummary
        flag 1 (0x2L): null
    flag mapping end*/
}
