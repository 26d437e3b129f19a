package com.ixrenia.bepay.bean;

/**
 * The common reply envelope {code, msg, data}, parsed from the whole response text with
 * JSON.parseObject(result, ResultBean.class).
 * <p>
 * data is kept as a String even though the class takes a type parameter: when the server sends an
 * object or an array there, fastjson stores its JSON text, and the callers parse that text a second
 * time (JSON.parseObject / JSON.parseArray / new JSONObject). T only lets callers write
 * ResultBean&lt;String&gt;; getData() returns String on the raw type as well.
 */
public class ResultBean<T> {

    /**
     * code 200 成功, 9999 登录失效, 2103 未设置支付密码, 2104 需要支付密码, 9901 需要二次验证, 4001 未实名
     * msg 提示信息
     * data 数据(JSON文本)
     */

    /**
     * Primitive, so a reply without code reads as 0 and falls into the callers' default branch.
     */
    private int code;
    private String msg;
    /**
     * Null when the reply has no data or data:null.
     */
    private String data;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
