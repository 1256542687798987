package com.zalvobex.elabel.server.http.response;

/**
 * The server's envelope: code 0 is success, any other code comes with msg.
 */
public class BasicResponse<T> {

    public int code;
    public String msg;
    public T data;

    public T getData() {
        return data;
    }
}
