package com.alipay.face.api;

/**
 * Stand-in for the Alibaba Cloud face verification SDK (ZIM; not served by any registry here):
 * only the members this app calls. The answer of {@link ZIMFacade#verify}.
 */
public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
