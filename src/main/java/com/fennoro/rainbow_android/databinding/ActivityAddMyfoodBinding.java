/*
 * Binds one screen's views to a single observable FoodRecord. The constructor looks up 21 views
 * once. After that, record changes become dirty bits, and only the labels and progress bars those
 * bits affect are redrawn. setFoodRecord, onChangeFoodRecord and invalidateAll set bits in
 * mDirtyFlags under the object's lock and ask for a rebind. executeBindings later takes and clears
 * those bits, reads the record, and writes text, bar maxima and bar progress for the breakfast,
 * lunch, supper, extra and total sections. The static inflate and bind methods are the ways an
 * instance gets built.
 */
package com.fennoro.rainbow_android.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennoro.rainbow_android.R;
import com.fennoro.rainbow_android.javaBean.FoodRecord;

public class ActivityAddMyfoodBinding extends ViewDataBinding {
    /**
     * The layout has no included layouts, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Puts view ids into slots 11–20 of the constructor's bindings array. executeBindings never
     * writes to these views; they are only exposed as public fields.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.back, 11);
        sViewsWithIds.put(R.id.show_tv, 12);
        sViewsWithIds.put(R.id.breakfast_list, 13);
        sViewsWithIds.put(R.id.add_breakfast, 14);
        sViewsWithIds.put(R.id.lunch_list, 15);
        sViewsWithIds.put(R.id.add_lunch, 16);
        sViewsWithIds.put(R.id.dinner_list, 17);
        sViewsWithIds.put(R.id.add_dinner, 18);
        sViewsWithIds.put(R.id.add_food_list, 19);
        sViewsWithIds.put(R.id.add_extra, 20);
    }
    public final android.widget.Button addBreakfast;
    public final android.widget.Button addDinner;
    public final android.widget.Button addExtra;
    public final android.support.v7.widget.RecyclerView addFoodList;
    public final android.widget.Button addLunch;
    public final android.widget.ProgressBar addfoodBar;
    public final android.widget.ImageView back;
    public final android.widget.ProgressBar breakfastBar;
    public final android.support.v7.widget.RecyclerView breakfastList;
    public final android.widget.ProgressBar dinnerBar;
    public final android.support.v7.widget.RecyclerView dinnerList;
    public final android.widget.ProgressBar lunchBar;
    public final android.support.v7.widget.RecyclerView lunchList;
    /**
     * The private views below are written only by executeBindings. rootLayout sits at slot 0 and
     * receives no bound value.
     */
    private final android.widget.LinearLayout rootLayout;
    private final android.widget.TextView extraLabel;
    private final android.widget.TextView breakfastLabel;
    private final android.widget.TextView lunchLabel;
    private final android.widget.TextView dinnerLabel;
    public final android.widget.TextView sheruliang;
    public final android.widget.TextView showTv;
    public final android.widget.TextView textView3;
    /**
     * Holds the record last passed to setFoodRecord and may be null. With null, executeBindings
     * shows zero energies in the texts and bars, and a null total text.
     */
    private FoodRecord mFoodRecord;

    public ActivityAddMyfoodBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observable slots; slot 0 is the one updateRegistration uses for
        // mFoodRecord.
        super(bindingComponent, root, 1);
        // The array has 21 slots. Slots 0–10 are the views that take bound values, and each has
        // its tag reset to null below after lookup; slots 11–20 come from sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds);
        this.addBreakfast = (android.widget.Button) bindings[14];
        this.addDinner = (android.widget.Button) bindings[18];
        this.addExtra = (android.widget.Button) bindings[20];
        this.addFoodList = (android.support.v7.widget.RecyclerView) bindings[19];
        this.addLunch = (android.widget.Button) bindings[16];
        this.addfoodBar = (android.widget.ProgressBar) bindings[4];
        this.addfoodBar.setTag(null);
        this.back = (android.widget.ImageView) bindings[11];
        this.breakfastBar = (android.widget.ProgressBar) bindings[1];
        this.breakfastBar.setTag(null);
        this.breakfastList = (android.support.v7.widget.RecyclerView) bindings[13];
        this.dinnerBar = (android.widget.ProgressBar) bindings[3];
        this.dinnerBar.setTag(null);
        this.dinnerList = (android.support.v7.widget.RecyclerView) bindings[17];
        this.lunchBar = (android.widget.ProgressBar) bindings[2];
        this.lunchBar.setTag(null);
        this.lunchList = (android.support.v7.widget.RecyclerView) bindings[15];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.extraLabel = (android.widget.TextView) bindings[10];
        this.extraLabel.setTag(null);
        this.breakfastLabel = (android.widget.TextView) bindings[7];
        this.breakfastLabel.setTag(null);
        this.lunchLabel = (android.widget.TextView) bindings[8];
        this.lunchLabel.setTag(null);
        this.dinnerLabel = (android.widget.TextView) bindings[9];
        this.dinnerLabel.setTag(null);
        this.sheruliang = (android.widget.TextView) bindings[5];
        this.sheruliang.setTag(null);
        this.showTv = (android.widget.TextView) bindings[12];
        this.textView3 = (android.widget.TextView) bindings[6];
        this.textView3.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Sets the 0x800 bit, so the first binding pass fills every bound view even if no record
        // has been set yet.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x800 is part of every mask in executeBindings, so this one bit refreshes
                // every bound view. That is why assigning it, which also drops any other pending
                // bits, loses nothing.
                mDirtyFlags = 0x800L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            // This class has no included layouts, so its own dirty bits are the only pending work
            // to check.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {
            // 39 is the only variable id this binding accepts. Any other id returns false so the
            // caller knows the value was ignored.
            case 39 :
                setFoodRecord((FoodRecord) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setFoodRecord(FoodRecord FoodRecord) {
        // Moves the slot-0 listener from the previous record to this one. Later property changes
        // on this record then reach onFieldChange with localFieldId 0.
        updateRegistration(0, FoodRecord);
        this.mFoodRecord = FoodRecord;
        synchronized(this) {
            // Bit 0x1 appears in every mask, so a new record, including null, refreshes all
            // record-derived views.
            mDirtyFlags |= 0x1L;
        }
        // Raises the same id 39 that setVariable dispatches on.
        notifyPropertyChanged(39);
        super.requestRebind();
    }
    public FoodRecord getFoodRecord() {
        return mFoodRecord;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other slot reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFoodRecord((FoodRecord) object, fieldId);
        }
        return false;
    }
    private boolean onChangeFoodRecord(FoodRecord FoodRecord, int fieldId) {
        // Each field id sets the one bit listed in the flag mapping at the end of the class. Id 0
        // means the whole record changed, and sets 0x1 like setFoodRecord does. An id not listed
        // returns false and schedules nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 17) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 33) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 34) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 51) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 76) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the bits and clears them under the lock. A change that arrives while views are
        // being written then sets fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stay in place when the record is null, so the texts show 0 and each bar
        // gets max 0 and progress 0.
        int foodRecordLunchEnergyLimit = 0;
        java.lang.String breakfastText = null;
        int foodRecordLunchEnergy = 0;
        int foodRecordTotalEnergyLimit = 0;
        java.lang.String lunchText = null;
        java.lang.String supperText = null;
        int foodRecordSupperEnergyLimit = 0;
        com.fennoro.rainbow_android.javaBean.FoodRecord foodRecord = mFoodRecord;
        int foodRecordSupperEnergy = 0;
        int foodRecordExtraEnergy = 0;
        java.lang.String extraText = null;
        java.lang.String foodRecordTotalEnergy = null;
        int foodRecordExtraEnergyLimit = 0;
        int foodRecordBreakfastEnergyLimit = 0;
        java.lang.String totalEnergyLimitText = null;
        int foodRecordBreakfastEnergy = 0;


        // 0xfff covers bits 0–11, which is every flag in the mapping.
        if ((dirtyFlags & 0xfffL) != 0) {
            // 0x819 combines the record bit, lunchEnergyLimit 0x8, lunchEnergy 0x10 and the
            // invalidate bit 0x800. For example, if only lunchEnergy changes, the flags are 0x10.
            // Then 0x819 & 0x10 is nonzero, so both lunch values are read again and the text is
            // rebuilt.
            if ((dirtyFlags & 0x819L) != 0) {
                // With a null record, the text is still built, using the zero defaults.
                if (foodRecord != null) {
                    // read foodRecord.lunchEnergy
                    foodRecordLunchEnergy = foodRecord.getLunchEnergy();
                    // read foodRecord.lunchEnergyLimit
                    foodRecordLunchEnergyLimit = foodRecord.getLunchEnergyLimit();
                }
                    // read ("建议摄入量小于")+(foodRecord.lunchEnergyLimit)+("大卡，已摄入")+(foodRecord.lunchEnergy)+("大卡")
                    lunchText = ("建议摄入量小于")
                        + (foodRecordLunchEnergyLimit)
                        + ("大卡，已摄入")
                        + (foodRecordLunchEnergy)
                        + ("大卡");
                }
            // The supper section uses bits 0x20 (limit) and 0x40 (energy). The supper values drive
            // dinnerLabel and dinnerBar.
            if ((dirtyFlags & 0x861L) != 0) {
                if (foodRecord != null) {
                    // read foodRecord.supperEnergyLimit
                    foodRecordSupperEnergyLimit = foodRecord.getSupperEnergyLimit();
                    // read foodRecord.supperEnergy
                    foodRecordSupperEnergy = foodRecord.getSupperEnergy();
                }
                    // read ("建议摄入量小于")+(String.valueOf(foodRecord.supperEnergyLimit))+("大卡，已摄入")+(foodRecord.supperEnergy)+("大卡")
                    supperText = ("建议摄入量小于")
                        + String.valueOf(foodRecordSupperEnergyLimit)
                        + ("大卡，已摄入")
                        + (foodRecordSupperEnergy)
                        + ("大卡");
                }
            // totalEnergy is a String shown exactly as returned; it stays null when there is no
            // record.
            if ((dirtyFlags & 0xa01L) != 0) {
                if (foodRecord != null) {
                    // read foodRecord.totalEnergy
                    foodRecordTotalEnergy = foodRecord.getTotalEnergy();
                }
            }
            // The total limit gets only a prefix and a suffix around the number; there is no
            // consumed part.
            if ((dirtyFlags & 0xc01L) != 0) {
                if (foodRecord != null) {
                    // read foodRecord.totalEnergyLimit
                    foodRecordTotalEnergyLimit = foodRecord.getTotalEnergyLimit();
                }
                    // read ("建议摄入量小于")+(foodRecord.totalEnergyLimit)+("大卡")
                    totalEnergyLimitText = ("建议摄入量小于")
                        + (foodRecordTotalEnergyLimit)
                        + ("大卡");
                }
            // The breakfast section uses bits 0x2 (limit) and 0x4 (energy).
            if ((dirtyFlags & 0x807L) != 0) {
                if (foodRecord != null) {
                    // read foodRecord.breakfastEnergy
                    foodRecordBreakfastEnergy = foodRecord.getBreakfastEnergy();
                    // read foodRecord.breakfastEnergyLimit
                    foodRecordBreakfastEnergyLimit = foodRecord.getBreakfastEnergyLimit();
                }
                    // read ("建议摄入量小于")+(foodRecord.breakfastEnergyLimit)+("大卡，已摄入")+(foodRecord.breakfastEnergy)+("大卡")
                    breakfastText = ("建议摄入量小于")
                        + (foodRecordBreakfastEnergyLimit)
                        + ("大卡，已摄入")
                        + (foodRecordBreakfastEnergy)
                        + ("大卡");
                }
            // The extra section uses bits 0x80 (limit) and 0x100 (energy). Its values drive
            // extraLabel and addfoodBar.
            if ((dirtyFlags & 0x981L) != 0) {
                if (foodRecord != null) {
                    // read foodRecord.extraEnergyLimit
                    foodRecordExtraEnergyLimit = foodRecord.getExtraEnergyLimit();
                    // read foodRecord.extraEnergy
                    foodRecordExtraEnergy = foodRecord.getExtraEnergy();
                }
                    // read ("建议摄入量小于")+(foodRecord.extraEnergyLimit)+("大卡，已摄入")+(foodRecord.extraEnergy)+("大卡")
                    extraText = ("建议摄入量小于")
                        + (foodRecordExtraEnergyLimit)
                        + ("大卡，已摄入")
                        + (foodRecordExtraEnergy)
                        + ("大卡");
                }
        }
        // The text masks include both the limit bit and the energy bit. Each bar setter uses a
        // narrower mask holding only its own bit.
        if ((dirtyFlags & 0x981L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.extraLabel, extraText);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            // The max is applied before the progress so that ProgressBar clamps the progress
            // against the new maximum, not the old one.
            this.addfoodBar.setMax(foodRecordExtraEnergyLimit);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            // Mask 0x901 skips the limit bit 0x80, so a change to the extra limit alone does not
            // reset the progress.
            this.addfoodBar.setProgress(foodRecordExtraEnergy);
        }
        if ((dirtyFlags & 0x807L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.breakfastLabel, breakfastText);
        }
        if ((dirtyFlags & 0x803L) != 0) {
            // With breakfast flags 0x4 only, 0x803 & 0x4 is 0, so the max is left alone while the
            // progress below is updated.
            this.breakfastBar.setMax(foodRecordBreakfastEnergyLimit);
        }
        if ((dirtyFlags & 0x805L) != 0) {
            this.breakfastBar.setProgress(foodRecordBreakfastEnergy);
        }
        if ((dirtyFlags & 0x819L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lunchLabel, lunchText);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            // Mask 0x821 holds only the supper limit bit 0x20 alongside the shared 0x1 and 0x800.
            this.dinnerBar.setMax(foodRecordSupperEnergyLimit);
        }
        if ((dirtyFlags & 0x861L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dinnerLabel, supperText);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            this.dinnerBar.setProgress(foodRecordSupperEnergy);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            // Passes totalEnergy straight through, so a null record leaves this TextView with null
            // text.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.sheruliang, foodRecordTotalEnergy);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            // Shows the formatted total limit, which falls back to 0 when there is no record.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.textView3, totalEnergyLimitText);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            // Continuing the lunch example, flags 0x10 give 0x809 & 0x10 = 0, so the lunch max is
            // skipped and only the progress below changes.
            this.lunchBar.setMax(foodRecordLunchEnergyLimit);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            this.lunchBar.setProgress(foodRecordLunchEnergy);
        }
    }

    public static ActivityAddMyfoodBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, the same one the other no-component overloads
        // use.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddMyfoodBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout and returns the binding for it, attaching it to root
        // if attachToRoot is set.
        return (ActivityAddMyfoodBinding) DataBindingUtil.inflate(inflater, R.layout.activity_add_myfood, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityAddMyfoodBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent, so the view's layout params are not taken from any container.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddMyfoodBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached and then goes through bind, so the root tag check still applies.
        return bind(inflater.inflate(R.layout.activity_add_myfood, null, false), bindingComponent);
    }

    public static ActivityAddMyfoodBinding bind(View view) {
        // Wraps an already inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityAddMyfoodBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root view must carry this exact layout tag. A view from any other layout, or one
        // without a tag, throws instead of being cast wrongly.
        if (!"layout/activity_add_myfood_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAddMyfoodBinding(bindingComponent, view);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with 0x800, so
     * the first pass refreshes all bound views.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): foodRecord
        flag 1 (0x2L): foodRecord.breakfastEnergyLimit
        flag 2 (0x4L): foodRecord.breakfastEnergy
        flag 3 (0x8L): foodRecord.lunchEnergyLimit
        flag 4 (0x10L): foodRecord.lunchEnergy
        flag 5 (0x20L): foodRecord.supperEnergyLimit
        flag 6 (0x40L): foodRecord.supperEnergy
        flag 7 (0x80L): foodRecord.extraEnergyLimit
        flag 8 (0x100L): foodRecord.extraEnergy
        flag 9 (0x200L): foodRecord.totalEnergy
        flag 10 (0x400L): foodRecord.totalEnergyLimit
        flag 11 (0x800L): null
    flag mapping end*/
}
