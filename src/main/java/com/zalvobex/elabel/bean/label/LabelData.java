/*
 * Label page data: a data string, a list of LabelInfo items and a total count, with getters and
 * setters only.
 */
package com.zalvobex.elabel.bean.label;

import java.util.List;

public class LabelData {

    private String data;

    private List<LabelInfo> items;

    private int totalCount;

    public String getData() {
        return data;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public List<LabelInfo> getItems() {
        return items;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setItems(List<LabelInfo> items) {
        this.items = items;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

}
