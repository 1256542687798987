/*
 * Holds one label element's box, value and type-specific attributes as public fields, which each
 * view fills in getViewInfo and reads back in applyViewInfo. As a Parcelable, writeToParcel and
 * the Parcel constructor walk the fields in one fixed order, and CREATOR rebuilds instances from
 * that stream. The bitmap is marked transient, so Java serialization skips it, but it is still
 * written into the parcel.
 */
package com.zalvobex.elabel.view.label.bean;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.zalvobex.elabel.view.label.EBaseView;

/**
 * One label element: its box (x, y, w, h, content pixels), its value and the attributes of its
 * type. It is stored as JSON and handed between screens as a Parcelable; the bitmap is not stored.
 */
public class ViewInfo implements Parcelable {
    public EBaseView.ViewType type;
    public int x, y, w, h;
    public String v; //内容或图片路径
    public String code; //条码格式或日期/时间格式
    public int hri; //2显示条码文字
    public int font_size;
    public String font_name;
    public String font_weight; //bold/normal
    public String font_underline; //on/off
    public int serialize; //0不序列化 1递增 2递减
    public int num; //序列化间隔
    public int line_style; //0实线 1虚线
    public int line_size;
    public int fillet; //圆角
    public int fill_type; //1实心
    public transient Bitmap bitmap;

    public ViewInfo() {
    }

    public ViewInfo(EBaseView.ViewType type) {
        this.type = type;
    }

    protected ViewInfo(Parcel in) {
        int t = in.readInt();
        // The type travels as its enum ordinal, with -1 for null, so the writer and the reader
        // must share the same ViewType order.
        type = t < 0 ? null : EBaseView.ViewType.values()[t];
        // Every read here mirrors writeToParcel field for field. A field added or moved on one
        // side only would shift every value after it.
        x = in.readInt();
        y = in.readInt();
        w = in.readInt();
        h = in.readInt();
        v = in.readString();
        code = in.readString();
        hri = in.readInt();
        font_size = in.readInt();
        font_name = in.readString();
        font_weight = in.readString();
        font_underline = in.readString();
        serialize = in.readInt();
        num = in.readInt();
        line_style = in.readInt();
        line_size = in.readInt();
        fillet = in.readInt();
        fill_type = in.readInt();
        // A null bitmap was written as null and reads back as null.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeInt(x);
        dest.writeInt(y);
        dest.writeInt(w);
        dest.writeInt(h);
        dest.writeString(v);
        dest.writeString(code);
        dest.writeInt(hri);
        dest.writeInt(font_size);
        dest.writeString(font_name);
        dest.writeString(font_weight);
        dest.writeString(font_underline);
        dest.writeInt(serialize);
        dest.writeInt(num);
        dest.writeInt(line_style);
        dest.writeInt(line_size);
        dest.writeInt(fillet);
        dest.writeInt(fill_type);
        dest.writeParcelable(bitmap, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ViewInfo> CREATOR = new Creator<ViewInfo>() {
        @Override
        public ViewInfo createFromParcel(Parcel in) {
            return new ViewInfo(in);
        }

        @Override
        public ViewInfo[] newArray(int size) {
            return new ViewInfo[size];
        }
    };

    /**
     * A colour as "#AARRGGBB".
     */
    public static String convertToARGB(int color) {
        // %08X pads to eight upper-case hex digits. Opaque red 0xFFFF0000 becomes "#FFFF0000", and
        // 0x80 becomes "#00000080".
        return String.format("#%08X", color);
    }
}
