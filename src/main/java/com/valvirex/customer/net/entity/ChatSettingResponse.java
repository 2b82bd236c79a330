/*
 * Holds a reply's int code and a nested Setting whose string value is read through
 * getSetting().getValue().
 */
package com.valvirex.customer.net.entity;

/**
 * A server setting: code and setting.value.
 */
public class ChatSettingResponse {
    private int code;
    private Setting setting;

    public int getCode() {
        return code;
    }

    public Setting getSetting() {
        return setting;
    }

    public static class Setting {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
