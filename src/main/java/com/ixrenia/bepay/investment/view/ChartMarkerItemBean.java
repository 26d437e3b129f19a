/*
 * Holds one row of a chart marker pop-up: a dataset colour as an int, the dataset name and the
 * text value at the current point, each read and written through plain getters and setters.
 */
package com.ixrenia.bepay.investment.view;

/**
 * 图表标记弹框的一行：数据集的颜色、名称和当前点的数值
 */
public class ChartMarkerItemBean {

    private int color;//数据集颜色
    private String itemName;//数据集名称
    private String itemContent;//当前点的数值

    public ChartMarkerItemBean() {
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemContent() {
        return itemContent;
    }

    public void setItemContent(String itemContent) {
        this.itemContent = itemContent;
    }
}
