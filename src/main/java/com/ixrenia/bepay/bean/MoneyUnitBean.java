package com.ixrenia.bepay.bean;

/**
 * A fiat currency the user can choose as the unit of prices, one element of the data array of
 * GET /app/base/currency.
 */
public class MoneyUnitBean {

    /**
     * currency 货币代码, 如 "USD"
     * symbol 货币符号, 如 "$"
     * logo 图标地址 (可能是 svg)
     */

    private String currency;
    private String symbol;
    private String logo;

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getLogo() {
        return logo;
    }
}
