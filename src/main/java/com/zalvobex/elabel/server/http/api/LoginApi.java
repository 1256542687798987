/*
 * Declares the Retrofit account endpoints, each returned as an RxJava Observable: password, SMS
 * and wechat-login sign-in, logout, phone binding, verify codes and password reset. The /imc and
 * /sns calls carry a Domain-Name header and are marked ResponseType string. They take their inputs
 * from a map and yield the raw body as a String. The /api/v3/accounts calls post a caller-built
 * RequestBody and return a BasicResponse, holding UserInfo for every sign-in and binding call.
 */
package com.zalvobex.elabel.server.http.api;

import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.server.http.response.BasicResponse;

import com.zalvobex.elabel.server.http.converter.ResponseType;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface LoginApi {

    @Headers("Domain-Name: ym")
    @ResponseType("string")
    @GET("/imc/sys/GetVerifyCode")
    Observable<String> getSmsCode(@QueryMap Map<String, Object> map);

    /**
     * Unlike the GET calls here, FormUrlEncoded with FieldMap sends the map entries as a
     * form-encoded request body, not as query parameters.
     */
    @Headers("Domain-Name: ym")
    @ResponseType("string")
    @FormUrlEncoded
    @POST("/imc/sys/ResetPwd")
    Observable<String> resetPwd(@FieldMap Map<String, Object> map);

    @Headers("Domain-Name: ym")
    @ResponseType("string")
    @GET("/imc/sys/StartResetPwd")
    Observable<String> startResetPwd(@QueryMap Map<String, Object> map);

    @POST("/api/v3/accounts/password-login")
    Observable<BasicResponse<UserInfo>> pwdLogin(@Body RequestBody body);

    @POST("/api/v3/accounts/logout")
    Observable<BasicResponse<Object>> logout(@Body RequestBody body);

    @POST("/api/v3/accounts/sms-login")
    Observable<BasicResponse<UserInfo>> smsLogin(@Body RequestBody body);

    @Headers("Domain-Name: wx")
    @ResponseType("string")
    @GET("/sns/oauth2/access_token")
    Observable<String> getWXToken(@QueryMap Map<String, Object> map);

    @Headers("Domain-Name: wx")
    @ResponseType("string")
    @GET("sns/userinfo")
    Observable<String> getWXInfo(@QueryMap Map<String, Object> map);

    @POST("/api/v3/accounts/wechat-login")
    Observable<BasicResponse<UserInfo>> wxLogin(@Body RequestBody body);

    @POST("/api/v3/accounts/wechat-bind-phone")
    Observable<BasicResponse<UserInfo>> wxBindPhone(@Body RequestBody body);
}
