/*
 * Holds eleven integer counts decoded from JSON by Gson, ten keyed by the number words one to ten
 * and one keyed total.
 */
package com.velreren.xiangyin.model.base;

import com.google.gson.annotations.SerializedName;

public class Point {

    /**
     * Fields are declared in alphabetical order of their names, not numeric order; Gson matches
     * keys by name, so this order has no effect on decoding.
     */
    @SerializedName("eight")
    private int eight;

    @SerializedName("five")
    private int five;

    @SerializedName("four")
    private int four;

    @SerializedName("nine")
    private int nine;

    @SerializedName("one")
    private int one;

    @SerializedName("seven")
    private int seven;

    @SerializedName("six")
    private int six;

    @SerializedName("ten")
    private int ten;

    @SerializedName("three")
    private int three;

    /**
     * total is read from its own key and never computed from the ten counts, so it equals their
     * sum only if the reply makes it so; a reply with one=2, two=3 and total=9 keeps total at 9.
     */
    @SerializedName("total")
    private int total;

    @SerializedName("two")
    private int two;

    public int getEight() {
        return eight;
    }

    public int getFive() {
        return five;
    }

    public int getFour() {
        return four;
    }

    public int getNine() {
        return nine;
    }

    public int getOne() {
        return one;
    }

    public int getSeven() {
        return seven;
    }

    public int getSix() {
        return six;
    }

    public int getTen() {
        return ten;
    }

    public int getThree() {
        return three;
    }

    public int getTotal() {
        return total;
    }

    public int getTwo() {
        return two;
    }

    public void setEight(int eight) {
        this.eight = eight;
    }

    public void setFive(int five) {
        this.five = five;
    }

    public void setFour(int four) {
        this.four = four;
    }

    public void setNine(int nine) {
        this.nine = nine;
    }

    public void setOne(int one) {
        this.one = one;
    }

    public void setSeven(int seven) {
        this.seven = seven;
    }

    public void setSix(int six) {
        this.six = six;
    }

    public void setTen(int ten) {
        this.ten = ten;
    }

    public void setThree(int three) {
        this.three = three;
    }

    /**
     * Setting any single count leaves total unchanged, so callers that edit counts must update
     * total themselves.
     */
    public void setTotal(int total) {
        this.total = total;
    }

    public void setTwo(int two) {
        this.two = two;
    }
}
