package com.zalvobex.elabel.server.http.response;

import com.zalvobex.elabel.data.net.error.ApiException;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

/**
 * Unwraps BasicResponse: its data on code 0, an ApiException with the server's code and message
 * otherwise.
 */
public class ResponseTransformer {

    @SuppressWarnings("unchecked")
    public static <T> ObservableTransformer<BasicResponse<T>, T> transformResponse() {
        return upstream -> upstream.flatMap(response -> {
            if (response.code != 0) {
                return Observable.error(new ApiException(response.code, response.msg));
            }
            // Calls that answer no data still complete with a value.
            return Observable.just(response.data != null ? response.data : (T) new Object());
        });
    }
}
