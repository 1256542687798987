/*
 * Holds the signed-in account's token, phone number, profile fields, the two account ids and a
 * binding flag, and lets it pass between Android components as a Parcelable.
 */
package com.zalvobex.elabel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in account as the server returns it on sign-in and phone binding.
 */
public class UserInfo implements Parcelable {

    public String access_token;
    public String phoneNumber;
    public String nickname;
    public String avatar;
    public String openId;
    public String unionId;
    public boolean is_wechat_binded;

    public UserInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names; adding or reordering a field means changing both methods together.
     */
    protected UserInfo(Parcel in) {
        access_token = in.readString();
        phoneNumber = in.readString();
        nickname = in.readString();
        avatar = in.readString();
        openId = in.readString();
        unionId = in.readString();
        // The boolean travels as one byte: any nonzero byte reads back as true, and writeToParcel
        // only ever writes 1 or 0.
        is_wechat_binded = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(access_token);
        dest.writeString(phoneNumber);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeByte((byte) (is_wechat_binded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses CREATOR to rebuild a UserInfo, or an array of them, from a Parcel.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
}
