/*
 * Runs one-shot background fetches with RxJava and hands each result back on the Android main
 * thread through a small callback interface. Each public method wraps its work in
 * Observable.create and moves that work onto the io scheduler with subscribeOn. It switches
 * delivery to the main thread with observeOn and subscribes with a success consumer and an error
 * consumer, both forwarding to the caller's callback. One method posts a form request for an image
 * verification code and unpacks a ResultBean. The other three download SVG content, either as raw
 * text or parsed into an SVG object. In the text variants, an empty URL or an empty download is
 * reported as success with the literal string "null".
 */
package com.ixrenia.bepay.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.caverock.androidsvg.SVG;
import com.ixrenia.bepay.LogoutUtils;
import com.ixrenia.bepay.Request.NetRequest;
import com.ixrenia.bepay.UserApp;
import com.ixrenia.bepay.bean.GiftCardHomeFiltersBean;
import com.ixrenia.bepay.bean.ResultBean;
import com.ixrenia.bepay.svgloading.WebPageScraper;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class RxjavaUtils {
    /**
     * 获取图片验证码
     */
    public static void dogetImageCode(String username, RequestCallback requestCallback){
        // subscribe runs on an io thread, and the emitter is driven from inside NetRequest's
        // callback rather than from a return value. The stream therefore ends only when that
        // callback calls onNext/onComplete or onError.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                        Map<String, String> params = new HashMap<>();
                        params.put("username", username);
                        // Sends username as a form field to the path resolved by UrlContainer. The
                        // outcome arrives only through the two DataCallBack methods below.
                        NetRequest.postFormRequest(UrlContainer.getRequestUrl("/code/getImgCode"), params, new NetRequest.DataCallBack() {
                            @Override
                            public void requestSuccess(String result) throws Exception {
                                ResultBean resultBean = JSON.parseObject(result, ResultBean.class);
                                CommLogger.d("请求获取 图片验证码 记录"
                                        + " status: " + resultBean.getCode()
                                        + "message: " + resultBean.getMsg()
                                        + "data: " + resultBean.getData());
                                // Code 200 passes the data field on as the single emitted value.
                                // For example, a body with code 200 and data "abc" ends in
                                // requestCallback.onSuccess("abc") on the main thread.
                                if (resultBean.getCode() == 200) {
                                    // 请求成功,结束本次请求
                                    emitter.onNext(resultBean.getData());
                                    emitter.onComplete();
                                } else if (resultBean.getCode()==9999){
                                    // Code 9999 logs the user out but neither emits nor ends the
                                    // stream, so requestCallback gets no onSuccess or onError for
                                    // this call.
                                    LogoutUtils.Logout(UserApp.getContext());
                                } else{
                                    // Any other code shows the server's msg as a toast. The text
                                    // that reaches onError, however, is the data field, wrapped as
                                    // the exception message.
                                    CommUtils.showToast(resultBean.getMsg());
                                    emitter.onError(new IOException(resultBean.getData()));
                                }
                            }

                            @Override
                            public void requestFailure(Request request,IOException e) {
                                CommLogger.d("网络连接失败:" + request.url().toString());
                                // e.toString() includes the exception class name, so onError
                                // receives the class name followed by its message rather than the
                                // bare message.
                                emitter.onError(new IOException(e.toString()));
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())     //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())  //指定观察者需要运行的线程
                .subscribe(new Consumer<String>() { //成功
                    @Override
                    public void accept(String data) throws Throwable {
                        // data is already a String, so toString() returns it unchanged. This runs
                        // on the main thread because of observeOn.
                        requestCallback.onSuccess(data.toString());
                    }
                }, new Consumer<Throwable>() {  //错误
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        // Only the message text reaches the caller; the exception type and stack
                        // trace are not passed on.
                        CommLogger.e(throwable.getMessage());
                        requestCallback.onError(throwable.getMessage());
                    }
                });

    }

    /**
     * 下载svg文本, url为空或内容为空时回调 "null"
     * @param imageurl svg图片url
     */
    public static void dogetSvgCode(String imageurl,RequestCallback requestCallback){
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                        // TextUtils.isEmpty is true for both null and "", so either case yields
                        // the literal "null" string rather than an error. Callers must compare
                        // against "null" to detect it.
                        if(TextUtils.isEmpty(imageurl)){
                            CommLogger.d("传进来的 svg url是空的");
                            emitter.onNext("null");
                            emitter.onComplete();
                        }else {
                            // URL形式的SVG文件
                            // 下载SVG文本
                            String webPageContent = WebPageScraper.getWebPageContent(imageurl);
                            // Only an empty result is mapped to "null". A non-empty one is passed
                            // through unchanged, whether or not it is SVG markup.
                            if(!TextUtils.isEmpty(webPageContent)) {
                                emitter.onNext(webPageContent);
                                emitter.onComplete();
                            }else{
                                emitter.onNext("null");
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())     //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())  //指定观察者需要运行的线程
                .subscribe(new Consumer<String>() { //成功
                    @Override
                    public void accept(String data) throws Throwable {
                        requestCallback.onSuccess(data.toString());
                    }
                }, new Consumer<Throwable>() {  //错误
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        CommLogger.e(throwable.getMessage());
                        requestCallback.onError(throwable.getMessage());
                    }
                });

    }

    /**
     * Callback for the String-returning methods; both of its methods are invoked on the main
     * thread.
     */
    public interface RequestCallback{
        void onSuccess(String data);
        void onError(String error);
    }

    /**
     * 下载svg文本, 结果与传入的bean一起回调
     * @param imageurl svg图片url
     */
    public static void dogetSvgCode(String imageurl,GiftCardHomeFiltersBean bean,RequestWithBeanCallback requestCallback){
        // Same flow as the two-argument dogetSvgCode, except that bean is captured unchanged and
        // returned with the text. This lets a caller that starts several downloads pair each
        // result with its bean.
        Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Throwable {
                        if(TextUtils.isEmpty(imageurl)){
                            CommLogger.d("传进来的 svg url是空的");
                            emitter.onNext("null");
                            emitter.onComplete();
                        }else {
                            // URL形式的SVG文件
                            // 下载SVG文本
                            String webPageContent = WebPageScraper.getWebPageContent(imageurl);
                            // Logs the whole downloaded text, which can be large.
                            CommLogger.d("传进来的 svg 转换完"+webPageContent);
                            if(!TextUtils.isEmpty(webPageContent)) {
                                emitter.onNext(webPageContent);
                                emitter.onComplete();
                            }else{
                                emitter.onNext("null");
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())     //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())  //指定观察者需要运行的线程
                .subscribe(new Consumer<String>() { //成功
                    @Override
                    public void accept(String data) throws Throwable {
                        // bean is the same reference that was passed into the call, so any changes
                        // made to it before completion are visible here.
                        requestCallback.onSuccess(data,bean);
                    }
                }, new Consumer<Throwable>() {  //错误
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        CommLogger.e(throwable.getMessage());
                        requestCallback.onError(throwable.getMessage());
                    }
                });

    }

    /**
     * 转SVG对象
     * @param imageurl svg图片url
     */
    public static void dogetSvgObj(String imageurl,RequestSvgCallback requestSvgCallback){
        // Unlike the text variants, this method downloads and parses in one step on the io thread,
        // so the callback gets a ready SVG object.
        Observable.create(new ObservableOnSubscribe<SVG>() {
                    @Override
                    public void subscribe(ObservableEmitter<SVG> emitter) throws Throwable {
                        if(TextUtils.isEmpty(imageurl)){
                            CommLogger.d("传进来的 svg url是空的");
                            emitter.onNext(null);
                            emitter.onComplete();
                        }else {
                            // URL形式的SVG文件
                            // 下载并解析SVG
                            // 创建URL对象
                            URL url = new URL(imageurl);

                            // 创建HttpURLConnection对象
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                            // 获取输入流
                            InputStream inputStream = connection.getInputStream();

                            // 从输入流中读取SVG
                            SVG svg = SVG.getFromInputStream(inputStream);

                            CommLogger.d("svg:::::::::"+svg);

                            if(svg!=null) {
                                emitter.onNext(svg);
                                emitter.onComplete();
                            }else{
                                emitter.onNext(null);
                                emitter.onComplete();
                            }
                        }
                    }
                })
                .subscribeOn(Schedulers.io())     //指定被观察者的线程
                .observeOn(AndroidSchedulers.mainThread())  //指定观察者需要运行的线程
                .subscribe(new Consumer<SVG>() { //成功
                    @Override
                    public void accept(SVG data) throws Throwable {
                        requestSvgCallback.onSuccess(data);
                    }
                }, new Consumer<Throwable>() {  //错误
                    // Several failures are thrown from subscribe and arrive here as the error: a
                    // malformed URL, an HTTP failure surfaced by getInputStream, or a parse
                    // failure in SVG.getFromInputStream.
                    @Override
                    public void accept(Throwable throwable) throws Throwable {
                        CommLogger.e(throwable.getMessage());
                        requestSvgCallback.onError(throwable.getMessage());
                    }
                });

    }
    /**
     * Used only by dogetSvgObj; onError carries the throwable's message.
     */
    public interface RequestSvgCallback{
        void onSuccess(SVG svg);
        void onError(String error);
    }

    /**
     * onSuccess pairs the downloaded text with the caller's bean.
     */
    public interface RequestWithBeanCallback{
        void onSuccess(String data,GiftCardHomeFiltersBean bean);
        void onError(String error);
    }
}
