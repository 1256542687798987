/*
 * Print-list data: a total count and a list of ItemsBean entries, each of which can pass through
 * an Android Parcel.
 */
package com.zalvobex.elabel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PrintList {
    public int totalCount;
    public List<ItemsBean> items;

    public static class ItemsBean implements Parcelable {
        public String printCode;
        public String remark;
        public int printStatus;
        public String statusMsg;

        /**
         * Sets only printCode; remark and statusMsg stay null and printStatus stays 0.
         */
        public ItemsBean(String printCode) {
            this.printCode = printCode;
        }

        /**
         * Reads in the order writeToParcel writes: printCode, remark, printStatus, statusMsg;
         * changing one order without the other mixes up the values.
         */
        protected ItemsBean(Parcel in) {
            printCode = in.readString();
            remark = in.readString();
            printStatus = in.readInt();
            statusMsg = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(printCode);
            dest.writeString(remark);
            dest.writeInt(printStatus);
            dest.writeString(statusMsg);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcelable needs this public static CREATOR; it rebuilds an item through the Parcel
         * constructor.
         */
        public static final Creator<ItemsBean> CREATOR = new Creator<ItemsBean>() {
            @Override
            public ItemsBean createFromParcel(Parcel in) {
                return new ItemsBean(in);
            }

            @Override
            public ItemsBean[] newArray(int size) {
                return new ItemsBean[size];
            }
        };
    }

}
