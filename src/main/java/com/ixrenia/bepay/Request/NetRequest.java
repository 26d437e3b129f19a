/*
 * Sends the app's HTTP calls over one shared OkHttp client. Each public method gets a builder from
 * newBuilder, which checks the url and adds the headers. It then attaches a query, form, JSON or
 * multipart body and hands the request to doRequest. doRequest enqueues the call and routes the
 * outcome through deliverSuccess or deliverFailure onto the main looper. languageStr is read each
 * time a builder is made, so setLanguageStr affects only requests built after it.
 */
package com.ixrenia.bepay.Request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixrenia.bepay.utils.CommLogger;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 网络请求工具类（OkHttp）。
 * The login token travels in the "token" header and the app language in the "lang" header; both
 * are left out when empty. getForm... sends GET with the params as query string, postForm... a
 * form body, ...Json a JSON body, postUpload... a multipart body with the file in the "file" part.
 * Both callbacks always run on the Android main thread. requestFailure is called when the request
 * cannot be sent, when no answer arrives, or when the HTTP status is not 2xx.
 */
public class NetRequest {
    // 请求头名称
    public static final String HEADER_TOKEN = "token";
    public static final String HEADER_LANGUAGE = "lang";
    // 上传文件的表单字段名
    public static final String UPLOAD_FILE_FIELD = "file";

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MEDIA_TYPE_FILE = MediaType.parse("application/octet-stream");

    /**
     * One client for all requests, so they share OkHttp's connection pool and dispatcher threads.
     * The write timeout is twice the connect and read timeouts.
     */
    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Both deliver methods post here, so callbacks may touch views directly.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    // 请求的语言参数，由 setLanguageStr 设置
    private static String languageStr = "";

    public interface DataCallBack {
        /**
         * Any exception thrown here is caught and logged by deliverSuccess, so a bad reply cannot
         * crash the main thread.
         */
        void requestSuccess(String result) throws Exception;

        /**
         * request is null when newBuilder rejected the url before any request existed.
         */
        void requestFailure(Request request, IOException e);
    }

    /**
     * 设置之后所有请求携带的语言（"zh_CN"、"en"、"zh_TW" 等）。
     */
    public static void setLanguageStr(String language) {
        // null is stored as empty, so newBuilder's isEmpty check leaves out the lang header.
        languageStr = language == null ? "" : language;
    }

    // ---------------- GET ----------------

    /**
     * GET，不带 token。
     */
    public static void getFormRequest(String url, Map params, DataCallBack callBack) {
        // withQuery returns an invalid url unchanged, and newBuilder then rejects it. A null
        // builder means the failure has already been posted, so nothing more is done here.
        Request.Builder builder = newBuilder(withQuery(url, params), null, callBack);
        if (builder != null) {
            doRequest(builder.get().build(), callBack);
        }
    }

    /**
     * GET，带 token。tag (always "" at the call sites) becomes the OkHttp request tag when set.
     */
    public static void getFormRequestWithhead(String url, String token, String tag, Map params, DataCallBack callBack) {
        Request.Builder builder = newBuilder(withQuery(url, params), token, callBack);
        if (builder != null) {
            // A null or empty tag sets no tag at all.
            if (!TextUtils.isEmpty(tag)) {
                builder.tag(tag);
            }
            doRequest(builder.get().build(), callBack);
        }
    }

    /**
     * GET，带 token。
     */
    public static void getFormRequestWithhead(String url, String token, Map params, DataCallBack callBack) {
        getFormRequestWithhead(url, token, "", params, callBack);
    }

    // ---------------- POST / PUT / DELETE ----------------

    /**
     * POST 表单，不带 token。
     */
    public static void postFormRequest(String url, Map params, DataCallBack callBack) {
        // The null token means newBuilder adds no token header.
        Request.Builder builder = newBuilder(url, null, callBack);
        if (builder != null) {
            doRequest(builder.post(formBody(params)).build(), callBack);
        }
    }

    /**
     * POST 表单，带 token。
     */
    public static void postFormRequestwithHead(String url, String token, Map params, DataCallBack callBack) {
        Request.Builder builder = newBuilder(url, token, callBack);
        if (builder != null) {
            doRequest(builder.post(formBody(params)).build(), callBack);
        }
    }

    /**
     * POST JSON，带 token。
     */
    public static void postFormRequestwithHeadJson(String url, String token, String json, DataCallBack callBack) {
        Request.Builder builder = newBuilder(url, token, callBack);
        if (builder != null) {
            doRequest(builder.post(jsonBody(json)).build(), callBack);
        }
    }

    /**
     * PUT JSON，带 token。
     */
    public static void putFormRequestwithHeadJson(String url, String token, String json, DataCallBack callBack) {
        Request.Builder builder = newBuilder(url, token, callBack);
        if (builder != null) {
            doRequest(builder.put(jsonBody(json)).build(), callBack);
        }
    }

    /**
     * DELETE，带 token，参数放在表单里。
     */
    public static void deleteFormRequestwithHead(String url, String token, Map params, DataCallBack callBack) {
        // OkHttp lets DELETE carry a body, so the params travel as a form body just as they do for
        // POST.
        Request.Builder builder = newBuilder(url, token, callBack);
        if (builder != null) {
            doRequest(builder.delete(formBody(params)).build(), callBack);
        }
    }

    // ---------------- 上传 ----------------

    /**
     * 上传文件（multipart），带 token。fileName is the name sent with the file part.
     */
    public static void postUploadFilewithHead(String url, String token, String filePath, String fileName, DataCallBack callBack) {
        postUploadFilewithHeadPath(url, token, filePath, fileName, null, callBack);
    }

    /**
     * 上传文件（multipart）并附带表单参数，带 token。
     */
    public static void postUploadFilewithHeadPath(String url, String token, String filePath, String fileName, Map params, DataCallBack callBack) {
        Request.Builder builder = newBuilder(url, token, callBack);
        if (builder == null) {
            return;
        }
        // A null path is not dereferenced here. Any read error on the file surfaces later, when
        // OkHttp writes the body, and reaches requestFailure through onFailure.
        File file = new File(filePath == null ? "" : filePath);
        // Without fileName, the file's own name is sent; for example, "/sdcard/a.jpg" gives
        // "a.jpg".
        String name = TextUtils.isEmpty(fileName) ? file.getName() : fileName;
        MultipartBody.Builder bodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Params are written as text parts before the file part. Null keys or values are skipped,
        // and other values go through String.valueOf, so 5 is sent as "5".
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (key != null && value != null) {
                    bodyBuilder.addFormDataPart(String.valueOf(key), String.valueOf(value));
                }
            }
        }
        // The file part is always sent as application/octet-stream, whatever its real type.
        bodyBuilder.addFormDataPart(UPLOAD_FILE_FIELD, name, RequestBody.create(MEDIA_TYPE_FILE, file));
        doRequest(builder.post(bodyBuilder.build()).build(), callBack);
    }

    // ---------------- 内部方法 ----------------

    /**
     * Request builder with the url and headers. When the url is not a valid http(s) url it returns
     * null and calls requestFailure with a null request (there is no request to report).
     */
    private static Request.Builder newBuilder(String url, String token, DataCallBack callBack) {
        // The url is trimmed first, so surrounding spaces are accepted. HttpUrl.parse gives null
        // for malformed or non-http(s) urls, and so does a null url.
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        if (httpUrl == null) {
            CommLogger.e("NetRequest", "无效的请求地址: " + url);
            // Failure is posted rather than called directly, so the callback never runs before the
            // request method returns, the same as on the network path.
            deliverFailure(null, new IOException("invalid url: " + url), callBack);
            return null;
        }
        Request.Builder builder = new Request.Builder().url(httpUrl);
        // header replaces any earlier value with the same name, so each request carries at most
        // one token and one lang header.
        if (!TextUtils.isEmpty(token)) {
            builder.header(HEADER_TOKEN, token);
        }
        if (!TextUtils.isEmpty(languageStr)) {
            builder.header(HEADER_LANGUAGE, languageStr);
        }
        return builder;
    }

    /**
     * Appends the params to the url's query string. An invalid url is returned unchanged (and
     * rejected later by newBuilder).
     */
    private static String withQuery(String url, Map params) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url.trim());
        // With no params, or an unparsable url, the url is returned as given, untrimmed.
        if (httpUrl == null || params == null || params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        for (Object key : params.keySet()) {
            Object value = params.get(key);
            if (key != null && value != null) {
                urlBuilder.addQueryParameter(String.valueOf(key), String.valueOf(value));
            }
        }
        return urlBuilder.build().toString();
    }

    /**
     * Null params still give an empty form body, so POST and DELETE always carry a body. Null keys
     * or values are dropped.
     */
    private static RequestBody formBody(Map params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        if (params != null) {
            for (Object key : params.keySet()) {
                Object value = params.get(key);
                if (key != null && value != null) {
                    formBuilder.add(String.valueOf(key), String.valueOf(value));
                }
            }
        }
        return formBuilder.build();
    }

    private static RequestBody jsonBody(String json) {
        // A null json is sent as an empty body with the JSON content type.
        return RequestBody.create(MEDIA_TYPE_JSON, json == null ? "" : json);
    }

    private static void doRequest(final Request request, final DataCallBack callBack) {
        // enqueue runs the call on OkHttp's threads. onFailure covers connection errors, timeouts
        // and cancellation.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                CommLogger.d("NetRequest", "请求失败: " + request.url() + " " + e);
                deliverFailure(request, e, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read into memory before the status check.
                    String result = response.body() != null ? response.body().string() : "";
                    // A non-2xx status is reported as a failure with the status code and url, and
                    // the body just read is discarded.
                    if (!response.isSuccessful()) {
                        deliverFailure(request, new IOException("HTTP " + response.code() + " " + request.url()), callBack);
                        return;
                    }
                    deliverSuccess(result, callBack);
                } catch (IOException e) {
                    deliverFailure(request, e, callBack);
                } finally {
                    // Closing in finally releases the connection back to the pool on every path,
                    // including the early return.
                    response.close();
                }
            }
        });
    }

    private static void deliverSuccess(final String result, final DataCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A null callback is allowed; the posted task then does nothing.
                if (callBack == null) {
                    return;
                }
                try {
                    callBack.requestSuccess(result);
                } catch (Exception e) {
                    // 回调内的异常只记录，不影响其它请求
                    CommLogger.e("NetRequest", "requestSuccess 处理异常: " + e);
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Used by newBuilder with a null request and by doRequest with the real one.
     */
    private static void deliverFailure(final Request request, final IOException e, final DataCallBack callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.requestFailure(request, e);
                }
            }
        });
    }
}
