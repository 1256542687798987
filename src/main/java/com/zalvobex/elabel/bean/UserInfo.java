package com.zalvobex.elabel.bean;

/**
 * The signed-in account as the server returns it on sign-in and phone binding.
 */
public class UserInfo {

    public String access_token;
    public String phoneNumber;
    public String nickname;
    public String avatar;
    public String openId;
    public String unionId;
    public boolean is_wechat_binded;
}
