/*
 * Carries the outcome of a file upload: a numeric code, a message, a trace_id, the stored file's
 * names and its url, all set through plain setters. code is a boxed Integer that stays null until
 * set, so unboxing it unchecked throws NullPointerException.
 */
package com.ixrenia.bepay.bean;

public class FileUploadBean {

    private String fileName;
    private String msg;
    private String newFileName;
    private String originalFilename;
    /**
     * The underscore is kept in both the field and its accessors getTrace_id/setTrace_id, so any
     * name-based mapping sees the property as trace_id.
     */
    private String trace_id;
    private String url;
    private Integer code;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTrace_id(String trace_id) {
        this.trace_id = trace_id;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setNewFileName(String newFileName) {
        this.newFileName = newFileName;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
    }

    public String getMsg() {
        return msg;
    }

    public String getFileName() {
        return fileName;
    }

    public String getTrace_id() {
        return trace_id;
    }

    public Integer getCode() {
        return code;
    }

    public String getNewFileName() {
        return newFileName;
    }

    public String getUrl() {
        return url;
    }

    public String getOriginalFilename() {
        return originalFilename;
    }
}
