package com.alipay.face.api;

import android.content.Context;

/**
 * Stand-in for the Alibaba Cloud face verification SDK (ZIM; not served by any registry here):
 * only the members this app calls.
 */
public class ZIMFacadeBuilder {

    private ZIMFacadeBuilder() {
    }

    public static ZIMFacade create(Context context) {
        return new ZIMFacade();
    }
}
