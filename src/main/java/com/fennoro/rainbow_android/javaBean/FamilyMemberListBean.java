package com.fennoro.rainbow_android.javaBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of family/member/list: every member of the user's family (data.list).
 */
public class FamilyMemberListBean {
    Datas data;

    /**
     * The members of data.list, or an empty list when the reply has none. Called by name through
     * reflection ("getList") by HttpUtilFinal.
     */
    public List<Datas.FamilyMemberUnit> getList() {
        if (data == null || data.list == null) {
            return new ArrayList<>();
        }
        return data.list;
    }

    /**
     * The data object of the reply.
     */
    public static class Datas {
        List<FamilyMemberUnit> list;

        /**
         * One member. babyMember tells a baby from an adult; birthDateNice is the raw birth date
         * (yyyy-MM-dd); roleName is the adult's role in the family.
         */
        public static class FamilyMemberUnit {
            int id;
            String userName;
            String birthDateNice;
            boolean babyMember;
            String roleName;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getBirthDateNice() {
                return birthDateNice;
            }

            public String getRoleName() {
                return roleName;
            }

            public boolean getBabyMember() {
                return babyMember;
            }
        }
    }
}
