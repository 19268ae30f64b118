package com.fennoro.rainbow_android.javaBean;

import android.databinding.BaseObservable;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of health/baby/grow/list and health/weight/list: one page of growth records (data.list) and
 * the paging cursor (data.extras).
 */
public class BabyGrowthList {
    Data data;

    /**
     * The rows of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Data.BabyGrowthItem> getList() {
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
        List<BabyGrowthItem> list;

        /**
         * One record: height and head size in cm, weight in kg, and its day. Growth rows carry date
         * (yyyy-MM-dd), weight rows dateNice. The item_baby_growth and item_weight bindings observe
         * the whole object (field id 0).
         */
        public static class BabyGrowthItem extends BaseObservable {
            float height;
            float weight;
            float headSize;
            String date;
            String dateNice;

            public float getHeight() {
                return height;
            }

            public float getWeight() {
                return weight;
            }

            public float getHeadSize() {
                return headSize;
            }

            public String getDate() {
                return date;
            }

            public String getDateNice() {
                return dateNice;
            }
        }
    }
}
