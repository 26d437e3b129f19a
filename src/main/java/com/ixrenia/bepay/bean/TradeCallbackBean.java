package com.ixrenia.bepay.bean;

/**
 * The trade callback setting, the data of GET /bepay/callback/.
 */
public class TradeCallbackBean {

    /**
     * open 回调状态: 1 未设置，其他值 已设置
     */

    private int open;

    public void setOpen(int open) {
        this.open = open;
    }

    public int getOpen() {
        return open;
    }
}
