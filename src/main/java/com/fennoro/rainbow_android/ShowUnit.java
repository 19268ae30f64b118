/*
 * Pairs a display-type number with a visibility flag, and both can be changed through the setters.
 */
package com.fennoro.rainbow_android;

class ShowUnit {

    /**
     * This is a boxed Boolean, so it can hold null, and getShow returns it without changing it.
     */
    Boolean isShow;
    int showType;

    public ShowUnit(int showType,Boolean isShow){
        this.isShow = isShow;
        this.showType = showType;
    }

    public Boolean getShow() {
        return isShow;
    }

    public void setShow(Boolean show) {
        isShow = show;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
