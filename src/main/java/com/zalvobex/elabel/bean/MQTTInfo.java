/*
 * Holds a server response: a numeric return_code, a message and a list of ServerData entries. Each
 * ServerData gives a host, port, credentials and a server_type, and both classes are plain
 * public-field holders with text dumps.
 */
package com.zalvobex.elabel.bean;

import java.util.List;

public class MQTTInfo {

    public int return_code;
    public String return_msg;
    public List<ServerData> return_data;

    public static class ServerData {

        public String serverIp;
        public int port;
        public String userName;
        public String password;
        public int server_type;

        /**
         * Leaves userName and password out of the text.
         */
        @Override
        public String toString() {
            return "ServerData{" +
                    "serverIp='" + serverIp + '\'' +
                    ", port=" + port +
                    ", server_type='" + server_type + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "MQTTInfo{" +
                "return_code=" + return_code +
                ", return_msg='" + return_msg + '\'' +
                ", return_data=" + return_data +
                '}';
    }
}
