/*
 * Fills one row layout with a growth record: height, weight and head size each get a unit suffix,
 * and the date goes into its own text view. The static inflate and bind factories check the root
 * view's layout tag, then build the binding, and the constructor maps the views and marks
 * everything dirty. setBabyGrowthItem and change notices from the registered item set bits in
 * mDirtyFlags, under this object's lock. executeBindings later takes and clears those bits before
 * writing the texts. Bit 0x1 means the item changed and bit 0x2 means a full invalidation, and
 * either bit gives the same full rebind.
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
import com.fennoro.rainbow_android.javaBean.BabyGrowthList;

public class ItemBabyGrowthBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots in the bindings array that mapBindings fills. Slots 5 to 8 are views
     * found by id that show no bound value, while slots 0 to 4 are found through their layout
     * tags.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        sViewsWithIds.put(R.id.item_time01, 5);
        sViewsWithIds.put(R.id.item_time02, 6);
        sViewsWithIds.put(R.id.touwei, 7);
        sViewsWithIds.put(R.id.item_time03, 8);
    }

    public final TextView itemTime01;
    public final TextView itemTime02;
    public final TextView itemTime03;
    public final LinearLayout touwei;
    private final LinearLayout rootLayout;
    private final TextView heightText;
    private final TextView weightText;
    private final TextView headSizeText;
    public final TextView timeBar;
    private BabyGrowthList.Data.BabyGrowthItem mBabyGrowthItem;
    /**
     * Starts with every bit set, so the binding counts as dirty even before the constructor's
     * invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ItemBabyGrowthBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Asks for 9 slots, indexes 0 to 8, matching the highest index in sViewsWithIds plus the
        // tag-bound slots.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.itemTime01 = (TextView) bindings[5];
        this.itemTime02 = (TextView) bindings[6];
        this.itemTime03 = (TextView) bindings[8];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the binding tag only on the views located by tag (slots 0 to 4). The id-only
        // views keep their tags.
        this.rootLayout.setTag(null);
        this.heightText = (TextView) bindings[2];
        this.heightText.setTag(null);
        this.weightText = (TextView) bindings[3];
        this.weightText.setTag(null);
        this.headSizeText = (TextView) bindings[4];
        this.headSizeText.setTag(null);
        this.timeBar = (TextView) bindings[1];
        this.timeBar.setTag(null);
        this.touwei = (LinearLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 is dropped. Nothing is lost, because
            // executeBindings tests the 0x3 mask and either bit rebuilds every text.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means executeBindings has not yet applied a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            // Variable id 12 is the item. Any other id returns false, so the caller learns this
            // binding does not hold that variable.
            case 12:
                setBabyGrowthItem((BabyGrowthList.Data.BabyGrowthItem) variable);
                return true;
        }
        return false;
    }

    public void setBabyGrowthItem(BabyGrowthList.Data.BabyGrowthItem BabyGrowthItem) {
        // Registers the item under local field id 0, the id onFieldChange switches on. Replacing
        // the item moves that registration to the new object.
        updateRegistration(0, BabyGrowthItem);
        this.mBabyGrowthItem = BabyGrowthItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 12 changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    public BabyGrowthList.Data.BabyGrowthItem getBabyGrowthItem() {
        return mBabyGrowthItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the only observed object: the item registered in setBabyGrowthItem.
            case 0:
                return onChangeBabyGrowthItem((BabyGrowthList.Data.BabyGrowthItem) object, fieldId);
        }
        return false;
    }

    private boolean onChangeBabyGrowthItem(BabyGrowthList.Data.BabyGrowthItem object, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the item dirty. Any other field id returns false and schedules
            // no rebind.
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
        // Reads and clears the bits in one locked step, so a change that arrives while the views
        // are being updated sets fresh bits for the next pass instead of being erased.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        float babyGrowthItemGetHeadSize = 0f;
        float babyGrowthItemGetHeight = 0f;
        java.lang.String babyGrowthItemGetWeightString = null;
        float babyGrowthItemGetWeight = 0f;
        java.lang.String babyGrowthItemGetDate = null;
        java.lang.String babyGrowthItemGetHeightString = null;
        java.lang.String babyGrowthItemGetHeadSizeString = null;
        com.fennoro.rainbow_android.javaBean.BabyGrowthList.Data.BabyGrowthItem babyGrowthItem = mBabyGrowthItem;

        // The 0x3 mask covers both the item bit and the invalidation bit, so both cases recompute
        // all four values.
        if ((dirtyFlags & 0x3L) != 0) {


            // With a null item the floats stay 0f and the date stays null, so the three size texts
            // read "0.0cm", "0.0kg" and "0.0cm". With a height of 75.5f the height text is
            // "75.5cm".
            if (babyGrowthItem != null) {
                // read babyGrowthItem.height
                babyGrowthItemGetHeight = babyGrowthItem.getHeight();
                // read babyGrowthItem.weight
                babyGrowthItemGetWeight = babyGrowthItem.getWeight();
                // read babyGrowthItem.date
                babyGrowthItemGetDate = babyGrowthItem.getDate();
                // read babyGrowthItem.headSize
                babyGrowthItemGetHeadSize = babyGrowthItem.getHeadSize();
            }


            // read String.valueOf(babyGrowthItem.height)
            babyGrowthItemGetHeightString = java.lang.String.valueOf(babyGrowthItemGetHeight);
            // read String.valueOf(babyGrowthItem.weight)
            babyGrowthItemGetWeightString = java.lang.String.valueOf(babyGrowthItemGetWeight);
            // read String.valueOf(babyGrowthItem.headSize)
            babyGrowthItemGetHeadSizeString = java.lang.String.valueOf(babyGrowthItemGetHeadSize);


            // read (String.valueOf(babyGrowthItem.height)) + ("cm")
            babyGrowthItemGetHeightString = (babyGrowthItemGetHeightString) + ("cm");
            // read (String.valueOf(babyGrowthItem.weight)) + ("kg")
            babyGrowthItemGetWeightString = (babyGrowthItemGetWeightString) + ("kg");
            // read (String.valueOf(babyGrowthItem.headSize)) + ("cm")
            babyGrowthItemGetHeadSizeString = (babyGrowthItemGetHeadSizeString) + ("cm");
        }
        // Uses the same mask as the read step, so the views are only written on a pass where the
        // values were just recomputed.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.heightText, babyGrowthItemGetHeightString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.weightText, babyGrowthItemGetWeightString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.headSizeText, babyGrowthItemGetHeadSizeString);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeBar, babyGrowthItemGetDate);
        }
    }

    /**
     * The single-argument factories fill in the default binding component and delegate to the full
     * overloads.
     */
    public static ItemBabyGrowthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBabyGrowthBinding inflate(LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent and then goes through bind, which runs the layout tag check.
        return bind(inflater.inflate(R.layout.item_baby_growth, null, false), bindingComponent);
    }

    public static ItemBabyGrowthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBabyGrowthBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ItemBabyGrowthBinding>inflate(inflater, R.layout.item_baby_growth, root, attachToRoot, bindingComponent);
    }

    public static ItemBabyGrowthBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemBabyGrowthBinding bind(View view, android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry this layout's tag. A missing or different tag throws, and the
        // message includes the tag that was found.
        if (!"layout/item_baby_growth_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBabyGrowthBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): babyGrowthItem
        flag 1 (0x2L): null
    flag mapping end*/
}
