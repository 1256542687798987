package com.zalvobex.elabel.bean;

import java.util.List;

public class PrintList {
    /**
     * Kept separately from items; nothing here ties it to items.size().
     */
    public int totalCount;
    public List<ItemsBean> items;

    public static class ItemsBean {
        public String printCode;
    }

}
