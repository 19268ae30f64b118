package com.fennoro.rainbow_android.javaBean;

/**
 * The part of user/detail the own-profile screen shows: gender ("M", "F" or ""), height in cm and
 * weight in kg (0 when not recorded).
 */
public class UserDetailHeightWeightGender {
    Data data;

    public Data getData() {
        return data;
    }

    /**
     * The data object of the reply.
     */
    public static class Data {
        String gender;
        float height;
        float weight;

        public String getGender() {
            return gender;
        }

        public float getHeight() {
            return height;
        }

        public float getWeight() {
            return weight;
        }
    }
}
