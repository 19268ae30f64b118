package com.fennoro.rainbow_android.javaBean;

/**
 * Reply of family/member/detail: one family member's profile and latest measurements.
 */
public class FamilyMemberDetailUnit {
    Datas data;

    public Datas getData() {
        return data;
    }

    /**
     * The member. birthDateNice is the raw birth date (yyyy-MM-dd), sent back unchanged on edit;
     * height and headSize are in cm, weight in kg, 0 meaning not recorded; gender is "M" or "F".
     */
    public static class Datas {
        String userName;
        String birthDateNice;
        String gender;
        float height;
        float weight;
        float headSize;
        String date;
        String roleName;
        String userLogo;

        public String getUserName() {
            return userName;
        }

        public String getBirthDateNice() {
            return birthDateNice;
        }

        public String getGender() {
            return gender;
        }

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

        public String getRoleName() {
            return roleName;
        }

        public String getUserLogo() {
            return userLogo;
        }
    }
}
