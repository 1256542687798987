/*
 * Describes a font entry with its names, file type, download and icon locations, local save path
 * and a progress counter; getDefault builds the built-in entry.
 */
package com.zalvobex.elabel.bean.label;

public class FontBean {

    public int id;
    public String fontName;
    public String englishName;
    public String fileType;
    public String url;
    public String icon;
    public String savePath;

    public int progress;

    public FontBean() {

    }

    public static FontBean getDefault() {
        FontBean fontBean = new FontBean();
        fontBean.fontName = "宋体";
        fontBean.englishName = "songti";
        fontBean.fileType = "otf";
        fontBean.savePath = "0.otf";
        return fontBean;
    }
}
