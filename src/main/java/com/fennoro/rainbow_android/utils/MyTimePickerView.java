package com.fennoro.rainbow_android.utils;

import android.content.Context;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.adapter.WheelAdapter;
import com.fennoro.rainbow_android.adapters.MyWheelAdapter;

/**
 * The app's time picker: a TimePickerView whose wheels show each value with its unit, such as
 * "2017年", "5月", "3日", "8时" and "30分" (see MyWheelAdapter).
 */
public class MyTimePickerView extends TimePickerView {

    public MyTimePickerView(Context context, Type type) {
        super(context, type);
    }

    @Override
    protected WheelAdapter<String> createWheelAdapter(int minValue, int maxValue, int unit) {
        // The picker's unit numbers are MyWheelAdapter's label flags (YEAR .. MIN).
        return new MyWheelAdapter(minValue, maxValue, unit);
    }
}
