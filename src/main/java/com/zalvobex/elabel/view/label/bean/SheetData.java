/*
 * Parcelable holder for a table layout: column widths, row heights and a grid of TableData cells
 * stored as a list of rows. The parcel constructor reads the three lists in the same order
 * writeToParcel writes them.
 */
package com.zalvobex.elabel.view.label.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * 表格透传数据
 *
 */
public class SheetData implements Parcelable {
    /**
     * 列宽
     */
    @Expose
    public List<Integer> w;
    /**
     * 行高
     */
    @Expose
    public List<Integer> h;
    /**
     * 表格数据
     */
    @Expose
    public List<List<TableData>> tableData;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(w);
        dest.writeList(h);
        dest.writeList(tableData);
    }

    public SheetData() {
    }

    protected SheetData(Parcel in) {
        w = new ArrayList<>();
        in.readList(w, Integer.class.getClassLoader());
        h = new ArrayList<>();
        in.readList(h, Integer.class.getClassLoader());
        tableData = new ArrayList<>();
        // Uses this class's class loader to create the nested row lists and the TableData cells in
        // them.
        in.readList(tableData, getClass().getClassLoader());
    }

    public static final Creator<SheetData> CREATOR = new Creator<SheetData>() {
        @Override
        public SheetData createFromParcel(Parcel source) {
            return new SheetData(source);
        }

        @Override
        public SheetData[] newArray(int size) {
            return new SheetData[size];
        }
    };
}
