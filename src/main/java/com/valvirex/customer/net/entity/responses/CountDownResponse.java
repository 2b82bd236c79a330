/*
 * Holds a status code and three countdown-related values read from JSON by Gson. The three string
 * fields map to snake_case keys through @SerializedName, while code relies on its field name
 * matching the key. All three values stay as strings, so any arithmetic needs parsing by the
 * caller.
 */
package com.valvirex.customer.net.entity.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CountDownResponse {

    private int code;
    @SerializedName("last_order_create_time")
    @Expose
    private String lastOrderCreateTime;
    @SerializedName("current_server_time")
    @Expose
    private String currentServerTime;
    @SerializedName("count_down_seconds")
    @Expose
    private String countDownSeconds;

    public int getCode() {
        return code;
    }

    public String getCountDownSeconds() {
        return countDownSeconds;
    }

    public String getCurrentServerTime() {
        return currentServerTime;
    }

    public String getLastOrderCreateTime() {
        return lastOrderCreateTime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCountDownSeconds(String countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }

    public void setCurrentServerTime(String currentServerTime) {
        this.currentServerTime = currentServerTime;
    }

    public void setLastOrderCreateTime(String lastOrderCreateTime) {
        this.lastOrderCreateTime = lastOrderCreateTime;
    }

    @Override
    public String toString() {
        // Produces text such as CountDownResponse{code=0, lastOrderCreateTime='null',
        // currentServerTime='null', countDownSeconds='90'} for a response with only the countdown
        // set.
        return "CountDownResponse{" +
                "code=" + code +
                ", lastOrderCreateTime='" + lastOrderCreateTime + '\'' +
                ", currentServerTime='" + currentServerTime + '\'' +
                ", countDownSeconds='" + countDownSeconds + '\'' +
                '}';
    }
}
