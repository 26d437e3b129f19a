/*
 * Describes one filter choice: display text, a code, and an image given either as a String (img)
 * or an int (imageresource), plus a separate imagecode. The constructor used decides which image
 * field is filled, and the other stays null or 0.
 */
package com.ixrenia.bepay.bean;

public class GiftCardHomeFiltersBean {


    public void setImagecode(String imagecode) {
        this.imagecode = imagecode;
    }

    public String getImagecode() {
        return imagecode;
    }

    public void setImageresource(int imageresource) {
        this.imageresource = imageresource;
    }

    public int getImageresource() {
        return imageresource;
    }

    private String text;
    private String img;
    private String code;

    public GiftCardHomeFiltersBean() {
    }

    private int imageresource;
    private String imagecode;

    /**
     * Parameters arrive as text, code, img, but the fields are assigned in the order text, img,
     * code; passing arguments in field order swaps code and img.
     */
    public GiftCardHomeFiltersBean(String text, String code, String img){
      this.text = text;
      this.img = img;
      this.code = code;
    }
    public GiftCardHomeFiltersBean(String text, String code, int imageresource){
        this.text = text;
        this.imageresource = imageresource;
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getText() {
        return text;
    }

    public String getImg() {
        return img;
    }

    public String getCode() {
        return code;
    }



}
