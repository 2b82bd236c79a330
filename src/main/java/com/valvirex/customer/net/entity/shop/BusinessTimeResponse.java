/*
 * Holds a shop's weekly business hours as seven lists of strings, one per JSON key 0 to 6, plus a
 * numeric code. WEEK gives seven English day names starting with Monday, indexed 0 to 6 like those
 * keys.
 */
package com.valvirex.customer.net.entity.shop;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BusinessTimeResponse {

    /**
     * Index i holds a day name, from 0 for Monday to 6 for Sunday; the array is static and shared
     * by all callers.
     */
    public static final String[] WEEK = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    /**
     * Null when the reply has no business_time object, since the field has no initializer.
     */
    private WeekHours business_time;
    private int code;

    public WeekHours getBusiness_time() {
        return business_time;
    }

    public int getCode() {
        return code;
    }

    public void setBusiness_time(WeekHours business_time) {
        this.business_time = business_time;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Gson fills these fields through the digit keys in SerializedName, since a Java identifier
     * cannot start with a digit.
     */
    public static class WeekHours {

        /**
         * Each list stays null when its key is absent; an empty JSON array gives an empty list
         * instead.
         */
        @SerializedName("0")
        private List<String> value0;
        @SerializedName("1")
        private List<String> value1;
        @SerializedName("2")
        private List<String> value2;
        @SerializedName("3")
        private List<String> value3;
        @SerializedName("4")
        private List<String> value4;
        @SerializedName("5")
        private List<String> value5;
        @SerializedName("6")
        private List<String> value6;

        public List<String> getValue0() {
            return value0;
        }

        public List<String> getValue1() {
            return value1;
        }

        public List<String> getValue2() {
            return value2;
        }

        public List<String> getValue3() {
            return value3;
        }

        public List<String> getValue4() {
            return value4;
        }

        public List<String> getValue5() {
            return value5;
        }

        public List<String> getValue6() {
            return value6;
        }

        public void setValue0(List<String> value0) {
            this.value0 = value0;
        }

        public void setValue1(List<String> value1) {
            this.value1 = value1;
        }

        public void setValue2(List<String> value2) {
            this.value2 = value2;
        }

        public void setValue3(List<String> value3) {
            this.value3 = value3;
        }

        public void setValue4(List<String> value4) {
            this.value4 = value4;
        }

        public void setValue5(List<String> value5) {
            this.value5 = value5;
        }

        public void setValue6(List<String> value6) {
            this.value6 = value6;
        }
    }
}
