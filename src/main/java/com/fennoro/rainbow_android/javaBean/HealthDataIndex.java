package com.fennoro.rainbow_android.javaBean;

/**
 * The gauge limits of a member (healthIndex in the member reply): the height and weight bands of a
 * baby, and the BMI bands of an adult. Each gauge's values increase from min to max.
 */
public class HealthDataIndex {
    float maxHeight;
    float minHeight;
    float fitMinHeight;
    float fitMaxHeight;
    float maxWeight;
    float minWeight;
    float fitMinWeight;
    float fitMaxWeight;
    float maxValue;
    float minValue;
    float fitMinValue;
    float overWeightMinValue;
    float fatMinValue;

    public float getMaxHeight() {
        return maxHeight;
    }

    public float getMinHeight() {
        return minHeight;
    }

    public float getFitMinHeight() {
        return fitMinHeight;
    }

    public float getFitMaxHeight() {
        return fitMaxHeight;
    }

    public float getMaxWeight() {
        return maxWeight;
    }

    public float getMinWeight() {
        return minWeight;
    }

    public float getFitMinWeight() {
        return fitMinWeight;
    }

    public float getFitMaxWeight() {
        return fitMaxWeight;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getFitMinValue() {
        return fitMinValue;
    }

    public float getOverWeightMinValue() {
        return overWeightMinValue;
    }

    public float getFatMinValue() {
        return fatMinValue;
    }
}
