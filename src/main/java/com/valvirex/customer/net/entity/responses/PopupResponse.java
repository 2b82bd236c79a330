/*
 * Holds a status code, an image string and two link strings, with the two links mapped from
 * snake_case JSON keys by Gson. It implements Serializable, so a whole instance can be passed
 * through an Intent or Bundle as a serializable extra.
 */
package com.valvirex.customer.net.entity.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable makes every non-transient field, all four here, part of the serialized form.
 */
public class PopupResponse implements Serializable{

    private int code;
    private String image;
    /**
     * Gson fills httpUrl from the "http_url" key and appUrl from "app_url"; without these
     * annotations it would look for keys named after the fields.
     */
    @SerializedName("http_url")
    @Expose
    private String httpUrl;
    @SerializedName("app_url")
    @Expose
    private String appUrl;

    public String getAppUrl() {
        return appUrl;
    }

    public int getCode() {
        return code;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public String getImage() {
        return image;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "PopupResponse{" +
                "code=" + code +
                ", image='" + image + '\'' +
                ", httpUrl='" + httpUrl + '\'' +
                ", appUrl='" + appUrl + '\'' +
                '}';
    }
}
