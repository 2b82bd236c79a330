/*
 * Holds a share text and a tip text returned with a numeric code, and implements Serializable so
 * Java serialization can write it out with its three fields.
 */
package com.valvirex.customer.net.entity.order;

import java.io.Serializable;

public class ShareText implements Serializable {

    private int code;
    private String text;
    private String tip_text;

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public String getTip_text() {
        return tip_text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTip_text(String tip_text) {
        this.tip_text = tip_text;
    }

    @Override
    public String toString() {
        // Prints code, tip_text then text, quoting both strings; a null string prints as the word
        // null inside the quotes.
        return "ShareTextResponse{" +
                "code=" + code +
                ", tip_text='" + tip_text + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
