package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of health/food/list and health/food/search: the foods to choose from (data.list).
 */
public class SearchFoodList {
    Datas data;

    /**
     * The foods of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Datas.FoodUnit> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The data object of the reply.
     */
    public static class Datas {
        List<FoodUnit> list;

        /**
         * One food: its id, name, energy in kcal per 100 g and image URL. It is passed between
         * screens as JSON.
         */
        public static class FoodUnit {
            int id;
            String name;
            int energy;
            String image;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getEnergy() {
                return energy;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
