/*
 * Describes a card that can be applied for. It holds organisation, currency, BIN, area, scene,
 * number and title as Strings plus an Integer id, with plain setters and getters and no checks, so
 * every field stays null until set.
 */
package com.ixrenia.bepay.bean;

public class CanApplyGeeCardBean {

    private String cardOrg;
    private String cardCurrency;
    /**
     * cardBin and cardNo are Strings, so leading zeros are kept and no length or digit check
     * happens here.
     */
    private String cardBin;
    private String cardArea;
    private String cardScene;
    /**
     * Boxed Integer, so unboxing it while unset throws NullPointerException.
     */
    private Integer id;
    private String cardNo;
    private String cardTitle;

    public void setCardOrg(String cardOrg) {
        this.cardOrg = cardOrg;
    }

    public void setCardCurrency(String cardCurrency) {
        this.cardCurrency = cardCurrency;
    }

    public void setCardBin(String cardBin) {
        this.cardBin = cardBin;
    }

    public void setCardArea(String cardArea) {
        this.cardArea = cardArea;
    }

    public void setCardScene(String cardScene) {
        this.cardScene = cardScene;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public String getCardOrg() {
        return cardOrg;
    }

    public String getCardCurrency() {
        return cardCurrency;
    }

    public String getCardBin() {
        return cardBin;
    }

    public String getCardArea() {
        return cardArea;
    }

    public String getCardScene() {
        return cardScene;
    }

    public Integer getId() {
        return id;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardTitle() {
        return cardTitle;
    }
}
