package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of health/member/list: the family members that health data can be kept for (data.list).
 */
public class BabyList {
    Data data;

    /**
     * The rows of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Data.BabyItem> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        List<BabyItem> list;

        /**
         * One member: its id (sent as memberId) and name.
         */
        public static class BabyItem {
            int id;
            String userName;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }
        }
    }
}
