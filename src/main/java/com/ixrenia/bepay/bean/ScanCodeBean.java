/*
 * Pairs a type string with an AccountCheckBean payload; both are stored by reference and stay null
 * until set.
 */
package com.ixrenia.bepay.bean;

public class ScanCodeBean {
    private String type;
    private AccountCheckBean data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(AccountCheckBean data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public AccountCheckBean getData() {
        return data;
    }
}
