/*
 * Sends the app's account, printer and print-record requests through the session's API service and
 * reports each outcome to the view as onResult with a request code. Requests with a JSON body
 * build it by hand and pass every string through JSONObject.quote. The session is a
 * UserProfilePrefs, which also supplies the phone number, the head URL and the key-value settings.
 * Logging out, whether directly or after deleting the account, calls the session's logout, and a
 * direct logout also sets two label update flags first.
 */
package com.zalvobex.elabel.ui.main.contract;

import android.text.TextUtils;

import com.zalvobex.elabel.base.mvp.BasePresenter;
import com.zalvobex.elabel.bean.PrintList;
import com.zalvobex.elabel.bean.VerInfo;
import com.zalvobex.elabel.bean.PrintTask;
import com.zalvobex.elabel.data.api.download.ApkFileUtils;
import com.zalvobex.elabel.data.api.download.DownloadCallback;
import com.zalvobex.elabel.ui.label.contract.LabelModelImpl;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves both the main screen and MyFragment. Results go through onResult with codes: 0 for print,
 * bind and print list; 1 for more printers; 2 for unbind; 10 for the version check. The print records
 * screen gets 1 and 2 for the first and further pages of print tasks, 3 for cancel, 4 for resend,
 * and the account screen 0 for its deletion.
 */
public class MainPresenter extends BasePresenter<MainView, UserProfileSource> {

    @Override
    protected UserProfileSource createSession() {
        // UserProfilePrefs adds the phone number and head URL reads that MyFragment displays.
        return new UserProfilePrefs();
    }

    public void initLabelSettings() {
        // A fresh model is made only to set flags 1 and 2, and no reference to it is kept.
        LabelModelImpl model = new LabelModelImpl();
        model.setUpdateFlag(1, true);
        model.setUpdateFlag(2, true);
    }


    public void sendFeedback(String sendFeedback) {
        // quote escapes the text and wraps it in quotes, so the input say "hi" becomes
        // {"content":"say \"hi\""}.
        String body = "{\"content\":" + JSONObject.quote(sendFeedback) + "}";
        subscribeResponseDefault(session.getApiService().feedback(session.createJsonBody(body)),
                data -> onFeedbackSent(data));
    }

    private void onFeedbackSent(Object data) throws Exception {
        getView().onResult(0, data, true);
    }

    /** Returns the local file the package is written to. */
    public String downloadApk(String url, DownloadCallback downloader) {
        // The name is fixed, so every download targets the same path, and removeFile can later be
        // given that path.
        String fileName = session.getDownloadDir() + "/label.apk";
        ApkFileUtils.download(url, fileName, downloader);
        return fileName;
    }

    public void checkVersion(boolean isManual) {
        // isManual also decides whether a loading indicator is shown for the request.
        subscribeResponseWithLoading(session.getApiService().getVersion(),
                (VerInfo result) -> onVersionLoaded(result),
                (Throwable error) -> onCheckVersionError(isManual, error),
                isManual);
    }

    private void onCheckVersionError(boolean isManual, Throwable error) throws Exception {
        // An automatic check fails silently, with no error handling and no onResult sent to the
        // view.
        if (isManual) {
            notifyComplete(isManual);
            handleError(error);
        }
    }

    private void onVersionLoaded(VerInfo info) throws Exception {
        getView().onResult(10, info, true);
    }

    /**
     * 用户退出登录
     */
    public void logout() {
        initLabelSettings();
        session.logout();
    }

    public void bindPrinter(String mac, String pwd) {
        // For mac A1 and pwd 12 the body is {"printer_code":"A1", "printer_check_code":"12"}.
        String body = "{\"printer_code\":" + JSONObject.quote(mac) + ", "
                + "\"printer_check_code\":" + JSONObject.quote(pwd) + "}";
        subscribeResponseDefault(session.getApiService().bindDevice(session.createJsonBody(body)),
                data -> onBindSuccess(data));
    }

    private void onBindSuccess(Object data) throws Exception {
        getView().onResult(0, data, true);
    }

    public void loadList(int skip, boolean isShowProgress) {
        Map<String, Object> map = new HashMap();
        // Pages hold up to 50 devices from the skip offset, so skip 50 asks for the second page.
        map.put("skip", skip);
        map.put("count", 50);

        // The same isShowProgress flag decides the loader here and is passed to notifyComplete on
        // failure.
        subscribeResponseWithLoading(session.getApiService().getDevices(map),
                (PrintList data) -> onListLoaded(data),
                (Throwable error) -> onListLoadError(isShowProgress, error),
                isShowProgress);

    }

    private void onListLoaded(PrintList data) throws Exception {
        getView().onResult(0, data, true);
    }

    private void onListLoadError(boolean isShowProgress, Throwable error) throws Exception {
        notifyComplete(isShowProgress);
        handleError(error);
        // The view still gets code 0 with null data and false, so it learns that the load failed.
        getView().onResult(0, null, false);
    }

    public void loadMoreDevices(int skip) {
        Map<String, Object> map = new HashMap();
        map.put("skip", skip);
        map.put("count", 50);
        // Sends the same request as loadList, but never asks for a loader and reports under code
        // 1.
        subscribeResponseWithLoading(session.getApiService().getDevices(map),
                (PrintList data) -> onMoreDevicesLoaded(data),
                (Throwable error) -> onMoreDevicesError(error),
                false);
    }

    private void onMoreDevicesLoaded(PrintList data) throws Exception {
        getView().onResult(1, data, true);
    }

    private void onMoreDevicesError(Throwable error) throws Exception {
        notifyComplete(false);
        handleError(error);
        getView().onResult(1, null, false);
    }

    public void unbindDevice(String id) {
        subscribeResponseDefault(session.getApiService().unBindDevice(id),
                data -> onUnbindSuccess(data));
    }

    private void onUnbindSuccess(Object data) throws Exception {
        getView().onResult(2, data, true);
    }

    public void getPrintTasks(String printCode, int type, String month) {
        // The first page always starts at skip 0.
        loadPrintTasks(1, 0, printCode, type, month);
    }

    public void loadMorePrintTasks(int skip, String printCode, int type, String month) {
        loadPrintTasks(2, skip, printCode, type, month);
    }

    /** Print records of a printer ("" for all), a type (-1 for all) and a month, 50 from skip. */
    private void loadPrintTasks(int code, int skip, String printCode, int type, String month) {
        Map<String, Object> map = new HashMap<>();
        // printCode is sent under the deviceId key.
        map.put("deviceId", printCode);
        map.put("type", type);
        map.put("month", month);
        map.put("skip", skip);
        map.put("count", 50);
        subscribeResponseWithLoading(session.getApiService().getPrintRecord(map),
                (PrintTask data) -> getView().onResult(code, data, true),
                (Throwable error) -> onPrintTasksError(code, error), false);
    }

    private void onPrintTasksError(int code, Throwable error) throws Exception {
        // No notifyComplete call here, because the request was started without a loader.
        handleError(error);
        getView().onResult(code, null, false);
    }

    public void cancelPrintTask(String deviceId, String orderNo) {
        String body = "{\"deviceId\":" + JSONObject.quote(deviceId) + ", \"orderNo\":" + JSONObject.quote(orderNo) + "}";
        subscribeResponseDefault(session.getApiService().cancelPrint(session.createJsonBody(body)),
                data -> getView().onResult(3, data, true));
    }

    public void resendPrintTask(String orderNo) {
        String body = "{\"orderNo\":" + JSONObject.quote(orderNo) + "}";
        subscribeResponseDefault(session.getApiService().retryPrint(session.createJsonBody(body)),
                data -> getView().onResult(4, data, true));
    }

    public void destroyAccount() {
        // The session logout runs before the view is told, so the view reacts after the account
        // state is cleared.
        subscribeResponseDefault(session.getApiService().destroyAccount(), data -> {
            session.logout();
            getView().onResult(0, data, true);
        });
    }

    public boolean hasValue(String key) {
        String value = session.getValue(key);
        // TextUtils.isEmpty treats both null and an empty string as empty, so either one gives
        // false.
        return !TextUtils.isEmpty(value);
    }

    public String getPhoneNumber() {
        return session.getPhoneNumber();
    }
    public String getHeadUrl(){return session.getHeadUrl();}

    public void saveValue(String key, String value) {
        session.putValue(key, value);
    }

    public void removeFile(String filePath) {
        ApkFileUtils.deleteFile(filePath);
    }
}
