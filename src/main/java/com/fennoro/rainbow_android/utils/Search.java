package com.fennoro.rainbow_android.utils;

import com.fennoro.rainbow_android.javaBean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One search reply: the matched feed items and the matched users. Both lists start empty, so a
 * reply that failed to parse still reads as "nothing found".
 */
public class Search {
    private List<SearchBean> firstPageList = new ArrayList<SearchBean>();
    private List<User> users = new ArrayList<User>();

    public List<SearchBean> getFirstPageList() {
        return firstPageList;
    }

    public void setFirstPageList(List<SearchBean> firstPageList) {
        this.firstPageList = firstPageList;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
