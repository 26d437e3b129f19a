package com.alipay.face.api;

/**
 * Stand-in for the Alibaba Cloud face verification SDK (ZIM; not served by any registry here):
 * only the members this app calls. The outcome of a verification: code 1000 is a pass.
 */
public class ZIMResponse {
    public int code;
    public String msg;
    public String reason;
}
