/*
 * Describes a card offer with its channel, network, currency, display text, fees, recharge and
 * opening limits, state and timestamps. Each method only stores or returns one field, so no value
 * is checked or converted. Fees and limits are Strings as given, so turning them into numbers, or
 * checking that a minimum does not exceed its maximum, must happen where they are used.
 * cardAttribute is also a String, and no field here refers to the nested CardAttribute type, which
 * groups an icon, a text and a url.
 */
package com.ixrenia.bepay.bean;

public class CanApplyGeeCardV3Bean {

    private Integer id;
    private String bin;
    private String channel;
    private String cardId;
    private String cardType;
    private String cardNetwork;
    private String cardLogo;
    private String cardCurrency;
    private String cardTitle;
    private String cardScenario;
    private String cardDescribe;
    private String cardAttribute;
    /**
     * feeOpen, feeRecharge and feeAuthFail are Strings, so any caller computing a charge must
     * parse them first. A null or non-numeric value fails at that parse, not here.
     */
    private String feeOpen;
    private String feeRecharge;
    private String feeAuthFail;
    /**
     * rechargeMin and rechargeMax are set independently, and nothing checks that the minimum is at
     * or below the maximum.
     */
    private String rechargeMin;
    private String rechargeMax;
    /**
     * Boxed Integer that is null until set. Compare it with equals rather than ==, since ==
     * compares Integer references outside the cached range of -128 to 127.
     */
    private Integer state;
    private String createTime;
    private String updateTime;
    /**
     * openMin and openMax follow the same rule as the recharge limits: they are Strings with no
     * ordering check between them.
     */
    private String openMin;
    private String openMax;

    public void setOpenMin(String openMin) {
        this.openMin = openMin;
    }

    public void setOpenMax(String openMax) {
        this.openMax = openMax;
    }

    public String getOpenMin() {
        return openMin;
    }

    public String getOpenMax() {
        return openMax;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCardNetwork(String cardNetwork) {
        this.cardNetwork = cardNetwork;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public void setCardCurrency(String cardCurrency) {
        this.cardCurrency = cardCurrency;
    }

    public void setCardTitle(String cardTitle) {
        this.cardTitle = cardTitle;
    }

    public void setCardScenario(String cardScenario) {
        this.cardScenario = cardScenario;
    }

    public void setCardDescribe(String cardDescribe) {
        this.cardDescribe = cardDescribe;
    }

    public void setCardAttribute(String cardAttribute) {
        this.cardAttribute = cardAttribute;
    }

    public void setFeeOpen(String feeOpen) {
        this.feeOpen = feeOpen;
    }

    public void setFeeRecharge(String feeRecharge) {
        this.feeRecharge = feeRecharge;
    }

    public void setFeeAuthFail(String feeAuthFail) {
        this.feeAuthFail = feeAuthFail;
    }

    public void setRechargeMin(String rechargeMin) {
        this.rechargeMin = rechargeMin;
    }

    public void setRechargeMax(String rechargeMax) {
        this.rechargeMax = rechargeMax;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getId() {
        return id;
    }

    public String getBin() {
        return bin;
    }

    public String getChannel() {
        return channel;
    }

    public String getCardId() {
        return cardId;
    }

    public String getCardType() {
        return cardType;
    }

    public String getCardNetwork() {
        return cardNetwork;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public String getCardCurrency() {
        return cardCurrency;
    }

    public String getCardTitle() {
        return cardTitle;
    }

    public String getCardScenario() {
        return cardScenario;
    }

    public String getCardDescribe() {
        return cardDescribe;
    }

    public String getCardAttribute() {
        return cardAttribute;
    }

    public String getFeeOpen() {
        return feeOpen;
    }

    public String getFeeRecharge() {
        return feeRecharge;
    }

    public String getFeeAuthFail() {
        return feeAuthFail;
    }

    public String getRechargeMin() {
        return rechargeMin;
    }

    public String getRechargeMax() {
        return rechargeMax;
    }

    public Integer getState() {
        return state;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Holds three Strings and does not implement Serializable. It is a separate value type that
     * callers build themselves, since the outer class stores cardAttribute only as a String.
     */
    public static class CardAttribute {

        private String icon;
        private String text;
        private String url;

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getUrl() {
            return url;
        }
    }

}
