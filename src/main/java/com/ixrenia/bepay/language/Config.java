/*
 * Holds one public string constant, ACTION, for shared use across classes.
 */
package com.ixrenia.bepay.language;

/**
 * 配置文件，主要用于定义各项常用的常量。
 */
public class Config {
    public static final String ACTION = "com.example.action";
}
