/*
 * Pairs an image path with an order number kept as a string and an optional meal type, and sorts
 * instances by that order, highest first.
 */
package com.fennoro.rainbow_android.javaBean;

public class ImagePathShowingMeal implements Comparable<ImagePathShowingMeal> {
    int typeMeal;
    String order;
    String path;
    public int getTypeMeal() {
        return typeMeal;
    }
    public void setTypeMeal(int typeMeal) {
        this.typeMeal = typeMeal;
    }
    /**
     * typeMeal stays 0 with this constructor.
     */
    public ImagePathShowingMeal(String order, String path) {
        this.order = order;
        this.path = path;
    }
    public ImagePathShowingMeal(int mealType,String order, String path) {
        this.order = order;
        this.path = path;
        this.typeMeal = mealType;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
    }
    public String getPath() {
        return path;
    }
    public void setPath(String path) {
        this.path = path;
    }
    // Sorts by order, highest first
    @Override
    public int compareTo(ImagePathShowingMeal o) {
        // Parses both orders on every comparison, so "10" sorts ahead of "9" numerically rather
        // than as text; a null or non-numeric order throws NumberFormatException.
        return Integer.compare(Integer.parseInt(o.getOrder()), Integer.parseInt(getOrder()));
    }
}
