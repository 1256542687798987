/*
 * Holds one public data string, with no logic.
 */
package com.zalvobex.elabel.bean.label;

public class SaveLabel {

    public String data;

}
