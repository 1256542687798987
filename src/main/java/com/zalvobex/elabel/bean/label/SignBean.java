package com.zalvobex.elabel.bean.label;

import java.util.List;

/**
 * A group of sign icons under a name, as the server's icon list returns it.
 */
public class SignBean {

    private String name;
    private List<ItemsBean> items;

    public String getName() {
        return name;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {

        private String path;

        public String getPath() {
            return path;
        }
    }
}
