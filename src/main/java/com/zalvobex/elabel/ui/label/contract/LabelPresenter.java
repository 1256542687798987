/*
 * Turns label screen requests into API calls and local work. Each outcome goes to
 * LabelView.onResult as an integer code, a payload and a success flag. Public methods build a
 * query map, a JSON body or a multipart form, pass the API call to a BasePresenter subscribe
 * helper, and name a private handler that maps the response to its code. Loading by name, preview
 * scaling and bitmap drawing skip onResult and answer through the caller's callback instead. Two
 * label lists are paged by category, 20 items per page: category 1 through searchLabelsByType and
 * loadMoreLabels, and category 2 through searchLabels and loadMoreSearch.
 */
package com.zalvobex.elabel.ui.label.contract;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalvobex.elabel.ELApp;
import com.zalvobex.elabel.base.mvp.BasePresenter;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.bean.label.DrawInfo;
import com.zalvobex.elabel.bean.label.LabelData;
import com.zalvobex.elabel.bean.label.LabelInfo;
import com.zalvobex.elabel.bean.label.PrintResult;
import com.zalvobex.elabel.util.BitmapUtils;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class LabelPresenter extends BasePresenter<LabelView, LabelModel> {
    /**
     * Kept as the concrete type because createImagePath needs getImageDirectory, which LabelModel
     * does not declare; it stays null until createSession runs.
     */
    private LabelModelImpl model;

    private void onPreviewSaved(LabelInfo cmd) throws Exception {
        getView().onResult(5, cmd, true);
    }

    private void onLabelInfoUpdated(Object labelId) throws Exception {
        getView().onResult(3, labelId, true);
    }

    private void onUploadSuccess(LabelInfo response) throws Exception {
        getView().onResult(2, response, true);
    }

    private void onLabelsDeleted(Object msg) throws Exception {
        getView().onResult(10, msg, true);
    }

    private void onSearchSuccess(LabelData data) throws Exception {
        getView().onResult(8, data, true);
    }

    /**
     * The view gets code 8 with null data and success false, the same code onSearchSuccess uses,
     * so it tells the two cases apart by the flag.
     */
    private void onSearchError(boolean showError, Throwable t) throws Exception {
        notifyComplete(showError);
        handleError(t);
        getView().onResult(8, null, false);
    }

    private void onLoadMoreSearchSuccess(LabelData data) throws Exception {
        getView().onResult(9, data, true);
    }

    /**
     * Load-more failures always pass false to notifyComplete, while first-page searches pass the
     * caller's showError.
     */
    private void onLoadMoreSearchError(Throwable t) throws Exception {
        notifyComplete(false);
        handleError(t);
        getView().onResult(9, null, false);
    }

    private void onLoadMoreError(Throwable t) throws Exception {
        notifyComplete(false);
        handleError(t);
        getView().onResult(7, null, false);
    }

    private void onLoadMoreSuccess(LabelData data) throws Exception {
        getView().onResult(7, data, true);
    }

    private void onTypeSearchSuccess(LabelData data) throws Exception {
        getView().onResult(6, data, true);
    }

    private void onTypeSearchError(boolean showError, Throwable t) throws Exception {
        notifyComplete(showError);
        handleError(t);
        getView().onResult(6, null, false);
    }

    private void onPrintListLoaded(PrintList data) throws Exception {
        getView().onResult(0, data, true);
    }

    private void onSignListLoaded(List data) throws Exception {
        getView().onResult(1, data, true);
    }

    private void onPrintResult(PrintResult result) throws Exception {
        getView().onResult(11, result, true);
    }

    private void onOrderResult(PrintResult result) throws Exception {
        getView().onResult(12, result, true);
    }

    private void onUpdateResult(LabelInfo data) throws Exception {
        getView().onResult(4, data, true);
    }

    /**
     * Shares code 12 with onOrderResult, but here the payload is the LabelInfo response rather
     * than a PrintResult.
     */
    private void onPrintSaved(LabelInfo cmd) throws Exception {
        getView().onResult(12, cmd, true);
    }

    /**
     * Fetch label by name and return through callback.
     */
    public void fetchLabelByName(String labelName, ViewInfoCallback callback) {
        // The loaded items go to the callback, not to onResult.
        session.loadLabelByName(labelName, callback);
    }

    /**
     * Generate preview items and return through callback.
     */
    public void generatePreviews(ArrayList<ViewInfo> labels, float scale, ViewInfoCallback callback) {
        // Scales the items asynchronously in the model and answers through the callback rather
        // than onResult.
        session.generatePreviews(labels, scale, callback);
    }

    /**
     * Send print request.
     */
    public void printLabel(int labelId, String deviceId, int copies, int paperInterval) {
        // deviceId is placed between quotes without escaping, so it must not contain quote or
        // backslash characters. For example, deviceId P1, copies 2 and paperInterval 3 give
        // {"deviceId":"P1","copies":2,"paperInterval":3}.
        String cmd = "{\"deviceId\":\"" + deviceId + "\",\"copies\":" + copies
                + ",\"paperInterval\":" + paperInterval + "}";

        // The result arrives as code 11; false goes in the helper's third argument, the slot where
        // loadSignList passes its showError.
        subscribeResponseHandled(
                session.getApiService().printLabel(labelId, session.createJsonBody(cmd)),
                this::onPrintResult, false);
    }

    /**
     * Upload label data.
     */
    public void uploadLabel(LabelInfo labelInfo) {
        // The whole LabelInfo is serialized with the app-wide Gson instance and sent as the JSON
        // body; the created label comes back as code 2.
        String json = ELApp.gson.toJson(labelInfo);
        RequestBody body = session.createJsonBody(json);

        subscribeResponseDefault(
                session.getApiService().createLabel(body),
                this::onUploadSuccess);
    }

    public void queryOrder(String orderId) {
        Map<String, Object> params = new HashMap();
        params.put("orderId", orderId);

        subscribeResponseHandled(
                session.getApiService().queryPrintResult(params),
                this::onOrderResult, false);
    }

    @Override
    protected LabelModel createSession() {
        // Stores the instance before returning it, so model and the returned session are the same
        // object.
        this.model = new LabelModelImpl();
        return this.model;
    }

    public void saveSetting(String key, String value) {
        session.putValue(key, value);
    }

    public void deleteLabels(List<LabelInfo> labels) {
        String result = "";
        Iterator<LabelInfo> iterator = labels.iterator();

        while (iterator.hasNext()) {
            LabelInfo item = iterator.next();
            // Each id is followed by a comma, so ids 4 and 7 build 4,7, and the next line trims
            // the last comma to leave 4,7.
            result += item.getId() + ",";
        }

        // An empty list leaves result empty, and substring(0, -1) then throws, so at least one
        // label must be passed.
        result = result.substring(0, result.length() - 1);

        subscribeResponseDefault(
                session.getApiService().deleteLabels(result),
                this::onLabelsDeleted);
    }

    public void uploadLabelWithPreview(DrawInfo drawInfo, int id, View view, LabelInfo entity) {
        // The template part is drawInfo.modelBitmap, while the preview part is a new bitmap
        // captured from the given view, not drawInfo.previewBitmap.
        RequestBody modelBody = RequestBody.create(BitmapUtils.bitmapToBytes(drawInfo.modelBitmap));
        RequestBody previewBody = RequestBody.create(BitmapUtils.bitmapToBytes(BitmapUtils.getViewBitmap(view)));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("data", drawInfo.json);
        builder.addFormDataPart("moveToMySelf", String.valueOf(false));
        builder.addFormDataPart("template", "template.png", modelBody);
        builder.addFormDataPart("preview", "preview.png", previewBody);

        // With a null entity, only the data, flag and two image parts are sent, and Name, Width,
        // Height and Radius are left out.
        if (entity != null) {
            builder.addFormDataPart("Name", entity.getName());
            builder.addFormDataPart("Width", String.valueOf(entity.getWidth()));
            builder.addFormDataPart("Height", String.valueOf(entity.getHeight()));
            builder.addFormDataPart("Radius", String.valueOf(entity.getRadius()));
        }

        // The saved label is reported as code 4.
        subscribeResponseDefault(
                session.getApiService().saveLabel(id, builder.build()),
                this::onUpdateResult);
    }

    public void drawBitmap(Context context, int width, int height, int colorDepth, float scale, List<ViewInfo> labels,
                           int printMode, int padding, DrawInfoCallback callback) {
        CommonUtils.log("drawBitmap:" + width + " - " + height);
        // colorDepth is multiplied by 8 before it reaches the model, so 1 becomes 8 and 3 becomes
        // 24; printMode fills the rotation argument of drawLabels.
        session.drawLabels(width, height, colorDepth * 8, labels, printMode, scale, padding, callback);
    }

    /**
     * Builds exactly the same form as uploadLabelWithPreview, so any change to the fields must be
     * made in both; this one reports its result as code 12.
     */
    public void updateLabelWithPreview(DrawInfo drawInfo, int id, View view, LabelInfo entity) {
        RequestBody modelBody = RequestBody.create(BitmapUtils.bitmapToBytes(drawInfo.modelBitmap));
        RequestBody previewBody = RequestBody.create(BitmapUtils.bitmapToBytes(BitmapUtils.getViewBitmap(view)));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("data", drawInfo.json);
        builder.addFormDataPart("moveToMySelf", String.valueOf(false));
        builder.addFormDataPart("template", "template.png", modelBody);
        builder.addFormDataPart("preview", "preview.png", previewBody);

        if (entity != null) {
            builder.addFormDataPart("Name", entity.getName());
            builder.addFormDataPart("Width", String.valueOf(entity.getWidth()));
            builder.addFormDataPart("Height", String.valueOf(entity.getHeight()));
            builder.addFormDataPart("Radius", String.valueOf(entity.getRadius()));
        }

        subscribeResponseDefault(
                session.getApiService().saveLabel(id, builder.build()),
                this::onPrintSaved);
    }

    /**
     * Relies on model being set by createSession; getImageDirectory creates the directory if it is
     * missing.
     */
    public String createImagePath() {
        // The image directory, a slash and the current epoch milliseconds, then ".jpg".
        return model.getImageDirectory() + "/" + System.currentTimeMillis() + ".jpg";
    }

    public void uploadPreview(int id, DrawInfo drawInfo) {
        // Unlike the two full saves, this sends only data and drawInfo.previewBitmap, with no
        // template image and moveToMySelf set to true; success is code 5.
        RequestBody previewBody = RequestBody.create(BitmapUtils.bitmapToBytes(drawInfo.previewBitmap));

        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("data", drawInfo.json);
        builder.addFormDataPart("moveToMySelf", String.valueOf(true));
        builder.addFormDataPart("preview", "preview.png", previewBody);

        subscribeResponseDefault(
                session.getApiService().saveLabel(id, builder.build()),
                this::onPreviewSaved);
    }

    public void searchLabels(boolean showError, String keyword) {
        // When not logged in, nothing is sent and onResult is never called.
        if (isLoggedIn()) {
            Map<String, Object> params = new HashMap();
            params.put("category", 2);
            params.put("query", keyword);
            params.put("count", 20);
            // skip 0 asks for the first page of 20 in category 2; loadMoreSearch continues from
            // there, for example with skip 20 for the second page, and reports as code 9.
            params.put("skip", 0);

            // showError goes both to the loading helper and to onSearchError, which hands it to
            // notifyComplete.
            subscribeResponseWithLoading(
                    session.getApiService().getLabels(params),
                    this::onSearchSuccess,
                    t -> onSearchError(showError, t),
                    showError);
        }
    }

    public void setUpdateFlag(int id, boolean updated) {
        session.setUpdateFlag(id, updated);
    }

    /**
     * Has no login check, unlike searchLabels.
     */
    public void loadMoreSearch(int skip, String keyword) {
        Map<String, Object> params = new HashMap();
        params.put("category", 2);
        params.put("query", keyword);
        params.put("count", 20);
        params.put("skip", skip);

        subscribeResponseWithLoading(
                session.getApiService().getLabels(params),
                this::onLoadMoreSearchSuccess,
                this::onLoadMoreSearchError,
                false);
    }

    public void updateLabelInfo(LabelInfo info) {
        String cmd = ELApp.gson.toJson(info);
        RequestBody body = session.createJsonBody(cmd);

        // info.getId() selects the label in the request while the full serialized object is the
        // body; success is code 3.
        subscribeResponseDefault(
                session.getApiService().updateLabel(info.getId(), body),
                this::onLabelInfoUpdated);
    }

    /**
     * Pages category 1 from the caller's skip; a failure reports code 7 with null data.
     */
    public void loadMoreLabels(int skip, String keyword) {
        Map<String, Object> params = new HashMap();
        params.put("category", 1);
        params.put("query", keyword);
        params.put("count", 20);
        params.put("skip", skip);

        subscribeResponseWithLoading(
                session.getApiService().getLabels(params),
                this::onLoadMoreSuccess,
                this::onLoadMoreError,
                false);
    }

    /**
     * Requests the first page, skip 0, of category 1 for a logged-in user; results and errors both
     * use code 6.
     */
    public void searchLabelsByType(boolean showError, String keyword) {
        if (isLoggedIn()) {
            Map<String, Object> params = new HashMap();
            params.put("category", 1);
            params.put("query", keyword);
            params.put("count", 20);
            params.put("skip", 0);

            subscribeResponseWithLoading(
                    session.getApiService().getLabels(params),
                    this::onTypeSearchSuccess,
                    t -> onTypeSearchError(showError, t),
                    showError);
        }
    }

    public void loadPrinters() {
        Map<String, Object> params = new HashMap();
        params.put("skip", 0);
        // Requests only the first 100 devices and pages no further here; the list arrives as code
        // 0.
        params.put("count", 100);

        subscribeResponseDefault(
                session.getApiService().getDevices(params),
                this::onPrintListLoaded);
    }

    public void loadSignList(boolean showError) {
        // The sign list arrives as code 1, and showError is passed to the handled-subscribe
        // helper.
        subscribeResponseHandled(
                session.getApiService().getSign(),
                this::onSignListLoaded, showError);
    }

    public boolean hasValue(String key) {
        String value = session.getValue(key);
        // TextUtils.isEmpty treats both null and an empty string as missing, so either one gives
        // false.
        return !TextUtils.isEmpty(value);
    }

    public boolean isUpdated(int id) {
        // Delegates to the model, which reads the boolean stored under update_ plus the id and
        // defaults to false.
        return session.isUpdated(id);
    }
}
