/*
 * Version data holder: notes, url, integer version and isForce flag.
 */
package com.zalvobex.elabel.bean;

public class VerInfo {

    public String notes;
    public String url;
    public int version;
    public boolean isForce;
}
