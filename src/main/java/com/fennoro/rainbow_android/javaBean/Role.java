package com.fennoro.rainbow_android.javaBean;

import java.util.List;

/**
 * Reply of family/role/list: the roles a family member can have (data.list), in display order.
 */
public class Role {
    Data data;

    public Data getData() {
        return data;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        List<FamilyRole> list;

        public List<FamilyRole> getList() {
            return list;
        }
    }
}
