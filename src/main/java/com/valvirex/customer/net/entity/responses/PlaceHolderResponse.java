/*
 * Holds a status code and a single placeholder string, with getters, setters and a toString for
 * logging.
 */
package com.valvirex.customer.net.entity.responses;

public class PlaceHolderResponse {

    private int code;
    private String placeholder;

    public int getCode() {
        return code;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    @Override
    public String toString() {
        // Renders as PlaceHolderResponse{code=0, placeholder='x'}; a null placeholder prints as
        // 'null'.
        return "PlaceHolderResponse{" +
                "code=" + code +
                ", placeholder='" + placeholder + '\'' +
                '}';
    }
}
