/*
 * Print result with message, order id and status code that can travel in an Android Parcel;
 * CREATOR and the Parcel constructor rebuild it.
 */
package com.zalvobex.elabel.bean.label;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打印结果
 */
public class PrintResult implements Parcelable {

    public static final Creator<PrintResult> CREATOR = new Creator<PrintResult>() {
        @Override
        public PrintResult createFromParcel(Parcel in) {
            return new PrintResult(in);
        }

        @Override
        public PrintResult[] newArray(int size) {
            return new PrintResult[size];
        }
    };

    // 响应消息
    public String message;
    // 打印单号
    public String orderId;
    // 状态码
    public int status;

    /**
     * Leaves message and orderId null and status 0, for filling the public fields directly.
     */
    public PrintResult() {

    }

    /**
     * Reads message, orderId and status in the order writeToParcel writes them.
     */
    protected PrintResult(Parcel in) {
        message = in.readString();
        orderId = in.readString();
        status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(message);
        out.writeString(orderId);
        out.writeInt(status);
    }
}
