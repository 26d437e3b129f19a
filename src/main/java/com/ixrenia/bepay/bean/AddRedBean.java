/*
 * Plain holder of five text fields with one setter and one getter each, no validation and no
 * derived values; it does not implement Serializable.
 */
package com.ixrenia.bepay.bean;

public class AddRedBean {
    /**
     * amount and balance are strings, so this class does no arithmetic or rounding on them.
     */
    private String amount;
    private String balance;
    private String logo;
    private String showTitle;
    private String token;

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getBalance() {
        return balance;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getAmount() {
        return amount;
    }

    public String getToken() {
        return token;
    }

    public String getLogo() {
        return logo;
    }

    public String getShowTitle() {
        return showTitle;
    }
}
