package com.fennoro.rainbow_android.javaBean;

/**
 * One family role from family/role/list: its id (sent as the new role) and display name.
 */
public class FamilyRole {
    int id;
    String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
