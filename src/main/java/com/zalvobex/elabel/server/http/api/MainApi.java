/*
 * Declares the Retrofit endpoints for printer binding and listing, and for creating, loading,
 * saving, copying, deleting and printing labels. It also covers print task queries, cancel and
 * retry, font and icon lists, image upload, feedback, version checks and MQTT settings. Each call
 * returns an RxJava Observable, and all but getMQTTConfig wrap their payload in BasicResponse.
 * Labels are addressed by an int id placed in the {id} path segment. The caller builds request
 * bodies as RequestBody or MultipartBody, and list filters go in as query maps.
 */
package com.zalvobex.elabel.server.http.api;

import com.zalvobex.elabel.bean.MQTTInfo;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.bean.PrintTask;
import com.zalvobex.elabel.bean.VerInfo;
import com.zalvobex.elabel.bean.label.FontBean;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.bean.label.PrintResult;
import com.zalvobex.elabel.bean.label.SignBean;
import com.zalvobex.elabel.server.http.response.BasicResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainApi {

    @POST("/api/v3/printers/bind")
    Observable<BasicResponse<Object>> bindDevice(@Body RequestBody body);

    /**
     * The device id travels as a device_id query parameter and no request body is declared, unlike
     * bindDevice and remarkDevice.
     */
    @POST("/api/v3/printers/unbind")
    Observable<BasicResponse<Object>> unBindDevice(@Query("device_id") String device_id);

    @POST("/api/v3/printers/remark")
    Observable<BasicResponse<Object>> remarkDevice(@Body RequestBody body);

    @GET("/api/v3/printers/list")
    Observable<BasicResponse<PrintList>> getDevices(@QueryMap Map<String, Object> map);

    @GET("/api/labels")
    Observable<BasicResponse<LabelData>> getLabels(@QueryMap Map<String, Object> map);

    @POST("/api/labels")
    Observable<BasicResponse<LabelInfo>> createLabel(@Body RequestBody body);

    @GET("/api/labels/{id}")
    Observable<BasicResponse<LabelInfo>> getLabelData(@Path("id") int id, @Query("version") int version);

    /**
     * The MultipartBody is sent whole as the body, so the caller must assemble every part; compare
     * uploadImage, where Multipart lets Retrofit build the body around a single Part.
     */
    @POST("/api/labels/{id}/save")
    Observable<BasicResponse<LabelInfo>> saveLabel(@Path("id") int id, @Body MultipartBody body);

    /**
     * All ids go in one ids query string, so the caller decides how several ids are joined.
     */
    @DELETE("/api/labels")
    Observable<BasicResponse<Object>> deleteLabels(@Query("ids") String ids);

    @PUT("/api/labels/{id}")
    Observable<BasicResponse<Object>> updateLabel(@Path("id") int id, @Body RequestBody body);

    @POST("/api/labels/{id}/copy")
    Observable<BasicResponse<Object>> copyLabel(@Path("id") int id, @Body RequestBody body);

    @POST("/api/labels/{id}/print")
    Observable<BasicResponse<PrintResult>> printLabel(@Path("id") int id, @Body RequestBody body);

    @GET("/api/printtasks/query")
    Observable<BasicResponse<PrintResult>> queryPrintResult(@QueryMap Map<String, Object> map);

    @GET("/api/printtasks/queryprinttaskbydeviceid")
    Observable<BasicResponse<PrintTask>> getPrintRecord(@QueryMap Map<String, Object> map);

    @GET("/api/files")
    Observable<BasicResponse<List<FontBean>>> getFontFile();

    @GET("/api/icons")
    Observable<BasicResponse<List<SignBean>>> getSign();

    @Multipart
    @POST("/api/files/uploadimage")
    Observable<BasicResponse<LabelData>> uploadImage(@Part MultipartBody.Part file);

    @POST("/api/sys/feedback")
    Observable<BasicResponse<Object>> feedback(@Body RequestBody body);

    /**
     * Unlike every other call here, it carries a Domain-Name header of other, posts under /mcp and
     * decodes MQTTInfo directly with no BasicResponse wrapper.
     */
    @Headers("Domain-Name: other")
    @POST("/mcp/v2/sys/GetMQTTConfigList")
    Observable<MQTTInfo> getMQTTConfig(@Body RequestBody body);

    @GET("/api/sys/version")
    Observable<BasicResponse<VerInfo>> getVersion();

    @POST("/api/v3/accounts/destroy")
    Observable<BasicResponse<Object>> destroyAccount();

    @POST("/api/labels/cancelprint")
    Observable<BasicResponse<PrintTask.PrintTaskInfo>> cancelPrint(@Body RequestBody body);

    @POST("/api/labels/orderprintagain")
    Observable<BasicResponse<PrintTask.PrintTaskInfo>> retryPrint(@Body RequestBody body);
}
