/*
 * Wraps a list of ShowUnit entries; the constructor and the setter both store the given list by
 * reference.
 */
package com.fennoro.rainbow_android;

import java.util.List;

class showTypeList {


    List<ShowUnit> list;

    public showTypeList(List<ShowUnit> list){
        this.list = list;
    }

    public List<ShowUnit> getList() {
        return list;
    }

    public void setList(List<ShowUnit> list) {
        this.list = list;
    }
}
