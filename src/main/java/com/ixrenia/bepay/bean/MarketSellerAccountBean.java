/*
 * Holds one account's figures as plain fields with setters and getters: registerTime, externalName
 * and certName as strings, six counters as primitive ints, and a verify flag. Nothing is validated
 * or derived; each getter returns what its setter stored.
 */
package com.ixrenia.bepay.bean;

public class MarketSellerAccountBean {
    /**
     * Raw text, not parsed into a date, so comparisons on it are character-wise.
     */
    private String registerTime;
    /**
     * The int fields default to 0, so an unset counter reads the same as a real zero, and none can
     * be null.
     */
    private int release;
    private String externalName;
    private int payment;
    private int buy_30;
    private int sale_all;
    private int sale_30;
    private int buy_all;

    /**
     * Defaults to false. certName is independent of it: nothing requires certName to be set when
     * verify is true, or cleared when it is false.
     */
    private boolean verify;
    private String certName;

    public void setCertName(String certName) {
        this.certName = certName;
    }

    public String getCertName() {
        return certName;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public boolean isVerify() {
        return verify;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public void setRelease(int release) {
        this.release = release;
    }

    public void setExternalName(String externalName) {
        this.externalName = externalName;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public void setBuy_30(int buy_30) {
        this.buy_30 = buy_30;
    }

    public void setSale_all(int sale_all) {
        this.sale_all = sale_all;
    }

    public void setSale_30(int sale_30) {
        this.sale_30 = sale_30;
    }

    public void setBuy_all(int buy_all) {
        this.buy_all = buy_all;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public int getRelease() {
        return release;
    }

    public String getExternalName() {
        return externalName;
    }

    public int getPayment() {
        return payment;
    }

    public int getBuy_30() {
        return buy_30;
    }

    public int getSale_all() {
        return sale_all;
    }

    public int getSale_30() {
        return sale_30;
    }

    public int getBuy_all() {
        return buy_all;
    }
}
