package com.alipay.face.api;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Stand-in for the Alibaba Cloud face verification SDK (ZIM; not served by any registry here):
 * only the members this app calls.
 * Face verification needs a camera, a face and Alibaba's service, none of which this build has:
 * this stand-in cannot see a face, so verify() always answers, through the callback on the main
 * thread, with the failure code {@link #CODE_NO_FACE_SERVICE} (never 1000).
 */
public class ZIMFacade {

    /** The stand-in's failure code: no face could be captured or checked. */
    public static final int CODE_NO_FACE_SERVICE = 1001;

    ZIMFacade() {
    }

    /** A small JSON description of the device, which the server receives to start a verification. */
    public static String getMetaInfos(Context context) {
        JSONObject meta = new JSONObject();
        try {
            meta.put("deviceType", "android");
            meta.put("osVersion", Build.VERSION.RELEASE);
            meta.put("appName", context.getPackageName());
            meta.put("bioMetaInfo", "stand-in:no-face-sdk");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return meta.toString();
    }

    public void verify(String certifyId, boolean useMsgBox, HashMap<String, String> extParams, final ZIMCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ZIMResponse response = new ZIMResponse();
                response.code = CODE_NO_FACE_SERVICE;
                response.msg = "Face verification is not available on this device";
                response.reason = "no face verification SDK or camera in this build";
                callback.response(response);
            }
        });
    }
}
