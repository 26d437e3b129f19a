package com.ixrenia.bepay.bean;

/**
 * The trade callback setting, the data of GET /bepay/callback/.
 */
public class TradeCallbackBean {

    /**
     * open 是否设置了回调: 1 已设置
     */

    private int open;

    public void setOpen(int open) {
        this.open = open;
    }

    public int getOpen() {
        return open;
    }
}
