package com.ixrenia.bepay.bean;

/**
 * One key and its value, built locally (a buyer field of a card-key order and what was typed for
 * it).
 */
public class KeyValueBean {

    private String key;
    private String value;

    public void setKey(String key) {
        this.key = key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
