/*
 * Carries a page of print tasks: totalCount plus the items list, where each PrintTaskInfo
 * describes one task's state, order, label, device and reprint flag.
 */
package com.zalvobex.elabel.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// 打印任务
public class PrintTask {

    public int totalCount;
    public List<PrintTaskInfo> items;

    public static class PrintTaskInfo {

        /**
         * Fills state from a JSON key named either state or status; orderNo below likewise accepts
         * orderNo or orderId.
         */
        @SerializedName(alternate = "status", value = "state")
        public int state;
        @SerializedName(alternate = "orderId", value = "orderNo")
        public String orderNo;

        public String creationTime;
        public String message;
        public String labelsName;
        public String deviceId;
        public String deviceName;
        public int isPrintAgain;

        /**
         * creationTime and deviceName are not included.
         */
        @Override
        public String toString() {
            return "PrintTaskInfo{" +
                    "state=" + state +
                    ", orderNo='" + orderNo + '\'' +
                    ", message='" + message + '\'' +
                    ", labelsName='" + labelsName + '\'' +
                    ", deviceId='" + deviceId + '\'' +
                    ", isPrintAgain=" + isPrintAgain +
                    '}';
        }
    }

}
