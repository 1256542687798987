/*
 * Runs the login routes for the view, with the LoginModel from createSession doing network calls
 * and storage. Password, SMS and phone-to-WeChat binding each post a hand-built JSON body; on
 * success they store the returned user, set two update flags on LabelModelImpl and report
 * onLoginResult(1). WeChat login chains requests: requestAccessToken, then requestWxUserInfo with
 * the token and openid, then loginWithWechat once a unionid is known. An account not yet bound
 * comes back through onUserReady(2, ...), and bindPhoneToWechat later takes its openId and unionId
 * with a phone number and SMS code. Sending and checking SMS codes and binding a phone use
 * parameter maps and read a status field instead.
 */
package com.zalvobex.elabel.ui.login.contract;

import android.text.TextUtils;

import com.zalvobex.elabel.base.mvp.BasePresenter;
import com.zalvobex.elabel.bean.UserInfo;
import com.zalvobex.elabel.ui.label.contract.LabelModelImpl;
import com.zalvobex.elabel.util.CommonUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 登录处理业务逻辑层
 */
public class LoginPresenter extends BasePresenter<LoginView, LoginLocalStore> {

    /**
     * Every value goes through JSONObject.quote, so quotes and backslashes inside them are escaped
     * instead of breaking the hand-built JSON.
     */
    public void bindPhoneToWechat(String phoneNumber, String smsCode, String openId, String unionId) {
        // smsCode, openId, unionId
        String jsonData = "{\"openId\":" + JSONObject.quote(openId) + ", \"unionId\":" + JSONObject.quote(unionId)
                + ", \"phoneNumber\":" + JSONObject.quote(phoneNumber) + ", \"smsCode\":" + JSONObject.quote(smsCode) + "}";
        // On success the returned UserInfo gets the same handling as the password and SMS routes.
        subscribeResponseDefault(session.getLoginService().wxBindPhone(session.createJsonBody(jsonData)), userInfo -> {
            handleLoginSuccess(userInfo);
        });
    }

    /**
     * The user is stored before the view hears result 1, so the token and profile are already
     * saved when the view reacts.
     */
    private void handleLoginSuccess(UserInfo userInfo) throws Exception {
        session.saveUserInfo(userInfo);
        saveLoginState();
        getView().onLoginResult(1);
    }

    /**
     * Builds a throwaway LabelModelImpl only to set flags 1 and 2 to true; no reference to it is
     * kept.
     */
    public void saveLoginState() {
        // 登录之后，标记数据需要更新
        LabelModelImpl model = new LabelModelImpl();
        model.setUpdateFlag(1, true);
        model.setUpdateFlag(2, true);
    }

    @Override
    protected LoginLocalStore createSession() {
        return new LoginModel();
    }

    public void clearWxCode() {
        session.clearWxCode();
    }

    /**
     * 获取登录验证码
     */
    public void sendLoginCode(final String phoneNumber) {
        // CodeType ：状态码，1：登录
        requestSmsCode(phoneNumber, 1);
    }

    /**
     * type is sent as CodeType and sendLoginCode passes 1; the raw string reply is parsed in
     * handleSendCodeResponse, and request errors go to handleSendCodeError.
     */
    public void requestSmsCode(String phoneNumber, int type) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("Mobile", phoneNumber);
        params.put("CodeType", type);

        subscribePlainWithLoading(session.getLoginService().getSmsCode(params), response -> {
            handleSendCodeResponse(response);
        }, e -> {
            handleSendCodeError(e);
        }, true);
    }

    private void handleSendCodeResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // optInt gives 0 when status is missing or not a number, so only an explicit status 1
        // counts as sent; otherwise the text in data is shown, or an empty string if it is absent.
        if (json.optInt("status") == 1) {
            getView().onCodeSent();
        } else {
            String msg = json.optString("data");
            getView().showError(msg);
            getView().onFailure();
        }
    }

    private void handleSendCodeError(Throwable e) throws Exception {
        // notifyComplete(true) is called on this error path only; the response handler does not
        // call it.
        notifyComplete(true);
        CommonUtils.logError(e.getMessage());
        getView().showError("请求异常：" + e.getMessage());
        getView().onFailure();
    }

    /**
     * 第2步，获取AccessToken
     */
    public void requestAccessToken(String code) {
        // Loading is shown here and false is passed below. On success nothing here ends it, so it
        // carries on through requestWxUserInfo and loginWithWechat, while each failure branch ends
        // it with onComplete.
        getView().showLoading();
        HashMap<String, Object> params = new HashMap<>(4);
        params.put("appid", "YOUR_WECHAT_APP_ID");
        params.put("secret", "YOUR_WECHAT_APP_SECRET");
        params.put("code", code);
        params.put("grant_type", "authorization_code");

        subscribePlainWithLoading(session.getLoginService().getWXToken(params), response -> {
            handleAccessTokenResponse(response);
        }, e -> {
            handleAccessTokenError(e);
        }, false);
    }

    private void handleAccessTokenResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // errcode defaults to 0, so a reply without that field counts as success; e.g.
        // {"errcode":1,"errmsg":"x"} logs "1 -- x" and reports -1.
        int errcode = json.optInt("errcode", 0);
        if (errcode == 0) {
            String accessToken = json.optString("access_token");
            String openId = json.optString("openid");
            // Token and openid are read with optString, so missing ones become empty strings and
            // are still sent on.
            requestWxUserInfo(accessToken, openId);
        } else {
            getView().onComplete();
            CommonUtils.log(errcode + " -- " + json.optString("errmsg"));
            getView().onLoginResult(-1);
        }
    }

    /**
     * Unlike the errcode branch, a request error shows the message but does not report
     * onLoginResult(-1).
     */
    private void handleAccessTokenError(Throwable e) throws Exception {
        getView().onComplete();
        CommonUtils.logError(e.getMessage());
        getView().showError("请求异常：" + e.getMessage());
    }

    /**
     * 第3步，获取微信用户信息
     */
    public void requestWxUserInfo(String accessToken, String openId) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("access_token", accessToken);
        params.put("openid", openId);
        subscribePlainWithLoading(session.getLoginService().getWXInfo(params), response -> {
            handleWxUserInfoResponse(response);
        }, e -> {
            handleWxUserInfoError(e);
        }, false);
    }

    private void handleWxUserInfoResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        // Same errcode rule as the token step; a success must also carry a non-empty unionid to go
        // on.
        int errcode = json.optInt("errcode", 0);
        if (errcode == 0) {
            String openId = json.optString("openid");
            String headImgUrl = json.optString("headimgurl");
            String nickname = json.optString("nickname");
            String unionId = json.optString("unionid");
            if (!TextUtils.isEmpty(unionId)) {
                loginWithWechat(openId, unionId, headImgUrl, nickname);
                // This return skips the shared onLoginResult(-1) below, which both failure
                // branches fall through to.
                return;
            } else {
                getView().onComplete();
                CommonUtils.logError("微信登录失败");
            }
        } else {
            getView().onComplete();
            CommonUtils.log(errcode + " -- " + json.optString("errmsg"));
        }
        getView().onLoginResult(-1);
    }

    private void handleWxUserInfoError(Throwable e) throws Exception {
        getView().onComplete();
        CommonUtils.logError(e.getMessage());
        getView().showError("请求异常：" + e.getMessage());
    }

    public String getWxCode() {
        return session.getWxCode();
    }

    /**
     * 登录请求
     */
    public void loginWithPassword(String phoneNumber, String password) {
        // Escaped the same way as bindPhoneToWechat.
        String jsonData = "{\"phoneNumber\":" + JSONObject.quote(phoneNumber) + ", \"password\":" + JSONObject.quote(password) + "}";
        subscribeResponseDefault(session.getLoginService().pwdLogin(session.createJsonBody(jsonData)), userInfo -> {
            handlePasswordLoginSuccess(userInfo);
        });
    }

    /**
     * Same three steps, in the same order, as handleLoginSuccess.
     */
    private void handlePasswordLoginSuccess(UserInfo userInfo) throws Exception {
        session.saveUserInfo(userInfo);
        saveLoginState();
        getView().onLoginResult(1);
    }

    /**
     * Sent to resetPwd with the capitalised keys Mobile, Pwd and AccessToken; status 1 reports
     * onLoginResult(1) without storing any user.
     */
    public void bindPhoneAccount(String phoneNumber, String password, String accessToken) {
        HashMap<String, Object> params = new HashMap<>(3);
        params.put("Mobile", phoneNumber);
        params.put("Pwd", password);
        params.put("AccessToken", accessToken);
        subscribePlainWithLoading(session.getLoginService().resetPwd(params), response -> {
            handleBindResponse(response);
        }, e -> {
            handleBindError(e);
        }, true);
    }

    private void handleBindResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        if (json.optInt("status") == 1) {
            getView().onLoginResult(1);
        } else {
            String msg = json.optString("data");
            getView().showError(msg);
        }
    }

    private void handleBindError(Throwable e) throws Exception {
        notifyComplete(true);
        CommonUtils.logError(e.getMessage());
        getView().showError("请求异常：" + e.getMessage());
    }

    public void loginWithSms(String phoneNumber, String smsCode) {
        // Same JSON building and success handling as password login, with smsCode in place of
        // password.
        String jsonData = "{\"phoneNumber\":" + JSONObject.quote(phoneNumber) + ", \"smsCode\":" + JSONObject.quote(smsCode) + "}";
        subscribeResponseDefault(session.getLoginService().smsLogin(session.createJsonBody(jsonData)), userInfo -> {
            handleSmsLoginSuccess(userInfo);
        });
    }

    private void handleSmsLoginSuccess(UserInfo userInfo) throws Exception {
        session.saveUserInfo(userInfo);
        saveLoginState();
        getView().onLoginResult(1);
    }

    /**
     * Checks an SMS code through startResetPwd; status 1 gives the view onUserReady(1, ...) with a
     * UserInfo holding only the returned Mobile and AccessToken.
     */
    public void verifyCode(String phoneNumber, String verifyCode) {
        HashMap<String, Object> params = new HashMap<>(2);
        params.put("Mobile", phoneNumber);
        params.put("VerifyCode", verifyCode);

        subscribePlainWithLoading(session.getLoginService().startResetPwd(params), response -> {
            handleVerifyCodeResponse(response);
        }, e -> {
            handleVerifyCodeError(e);
        }, true);
    }

    private void handleVerifyCodeResponse(String response) throws Exception {
        JSONObject json = new JSONObject(response);
        if (json.optInt("status") == 1) {
            // On success data is read as an object, while the failure branch reads the same field
            // as a message string.
            JSONObject data = json.optJSONObject("data");
            String phoneNumber = data.optString("Mobile");
            String accessToken = data.optString("AccessToken");
            UserInfo userInfo = new UserInfo();
            userInfo.phoneNumber = phoneNumber;
            userInfo.access_token = accessToken;
            getView().onUserReady(1, userInfo);
        } else {
            String msg = json.optString("data");
            getView().showError(msg);
        }
    }

    private void handleVerifyCodeError(Throwable e) throws Exception {
        notifyComplete(true);
        CommonUtils.logError(e.getMessage());
        getView().showError("请求异常：" + e.getMessage());
    }

    /**
     * The four WeChat values stay captured in the lambda so that an unbound account can be handed
     * back with them.
     */
    public void loginWithWechat(String openId, String unionId, String avatar, String nickname) {
        String jsonData = "{\"openId\":" + JSONObject.quote(openId) + ", \"unionId\":" + JSONObject.quote(unionId)
                + ", \"nickname\":" + JSONObject.quote(nickname) + ", \"headImgUrl\":" + JSONObject.quote(avatar) + "}";
        subscribeResponseDefault(session.getLoginService().wxLogin(session.createJsonBody(jsonData)), userInfo -> {
            handleWxUserInfoReady(openId, unionId, avatar, nickname, userInfo);
        });
    }

    private void handleWxUserInfoReady(String openId, String unionId, String avatar, String nickname, UserInfo userInfo) throws Exception {
        // is_wechat_binded picks the route: true logs in as usual, false stores nothing and
        // returns the server's UserInfo filled with the WeChat openId, unionId, avatar and
        // nickname through onUserReady(2, ...).
        if (userInfo.is_wechat_binded) {
            // 已经绑定过手机号了
            session.saveUserInfo(userInfo);
            saveLoginState();
            getView().onLoginResult(1);
        } else {
            // 没有绑定手机号
            userInfo.openId = openId;
            userInfo.unionId = unionId;
            userInfo.avatar = avatar;
            userInfo.nickname = nickname;
            getView().onUserReady(2, userInfo);
        }
    }
}
