package com.fennoro.rainbow_android.javaBean;

/**
 * A food the user has picked for a meal: the food id, the amount in grams and the energy that
 * amount gives in kcal. It becomes one {foodId, amount, energy} entry of the foodList sent with the
 * meal.
 */
public class FoodSelectedUnit {
    int foodId;
    int amount;
    int energy;

    public FoodSelectedUnit(int foodId, int amount, int energy) {
        this.foodId = foodId;
        this.amount = amount;
        this.energy = energy;
    }

    public int getFoodId() {
        return foodId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getEnergy() {
        return energy;
    }

    public void setEnergy(int energy) {
        this.energy = energy;
    }
}
