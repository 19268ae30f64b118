package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;

import com.fennoro.rainbow_android.BR;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of health/baby/meal/list: one page of a baby's feeding records (data.list) and the paging
 * cursor (data.extras).
 */
public class BabyFeed {
    Data data;

    /**
     * The rows of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Data.BabyFeedUnit> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The paging cursor of data.extras, sent back as "extras" with the next page. Never null, so it
     * can go straight into the request parameters. Called by name through reflection.
     */
    public String getExtras() {
        if (data == null || data.extras == null) {
            return "";
        }
        return data.extras;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        String extras;
        List<BabyFeedUnit> list;

        /**
         * One feeding: the food, its energy in kcal and the time it was eaten (epoch ms).
         * withTimeBar is set by the list adapter when this row starts a new day and so shows the
         * date bar; the item_time_title binding observes the whole object (field id 0).
         */
        public static class BabyFeedUnit extends BaseObservable {
            long mealTime;
            String foodName;
            int energy;
            boolean withTimeBar;

            public long getMealTime() {
                return mealTime;
            }

            public String getFoodName() {
                return foodName;
            }

            public int getEnergy() {
                return energy;
            }

            public boolean isWithTimeBar() {
                return withTimeBar;
            }

            public void setWithTimeBar(boolean withTimeBar) {
                this.withTimeBar = withTimeBar;
                notifyPropertyChanged(BR._all);
            }
        }
    }
}
