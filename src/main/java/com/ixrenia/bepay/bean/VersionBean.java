package com.ixrenia.bepay.bean;

/**
 * The newest app version, the data of GET /bepay/version/1.
 */
public class VersionBean {

    /**
     * version 版本号, 如 "1.2.3"
     * url 下载地址
     */

    private String version;
    private String url;

    public void setVersion(String version) {
        this.version = version;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
