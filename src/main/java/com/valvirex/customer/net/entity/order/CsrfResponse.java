/*
 * Plain mutable holder for a reply carrying a numeric code, a csrf value, a cookie string and a
 * message; it has no logic, so each getter returns whatever its setter last stored.
 */
package com.valvirex.customer.net.entity.order;

public class CsrfResponse {

    private int code;
    private String csrf;
    private String cookie;
    private String message;

    public int getCode() {
        return code;
    }

    public String getCookie() {
        return cookie;
    }

    public String getCsrf() {
        return csrf;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCsrf(String csrf) {
        this.csrf = csrf;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
