/*
 * Describes one supported token by name, code, symbol, logo, token id, decimals and token type,
 * all kept as strings; PublishAdvertisementBean holds one of these as its Code field.
 */
package com.ixrenia.bepay.bean;

/**
 * Description：支持的币种
 */
public class SupportCurrencyTypeBean {

    private String name;
    private String code;
    private String symbol;
    private String logo;
    private String tokenId;
    /**
     * decimals is a string, so any code that scales amounts by it must parse it to a number first;
     * a null or non-numeric value is stored without complaint.
     */
    private String decimals;
    private String tokenType;

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public void setDecimals(String decimals) {
        this.decimals = decimals;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getCode() {
        return code;
    }

    public String getTokenId() {
        return tokenId;
    }

    public String getDecimals() {
        return decimals;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getTokenType() {
        return tokenType;
    }
}
