/*
 * Label record with id, name, size, corner radius, timestamps, preview path and a data string,
 * plus a choose flag, that can travel in an Android Parcel.
 */
package com.zalvobex.elabel.bean.label;

import android.os.Parcel;
import android.os.Parcelable;

public class LabelInfo implements Parcelable {

    /**
     * Selection flag set by callers; it is not written to the parcel, so it comes back false after
     * unparcelling.
     */
    public boolean choose;

    public static final Creator<LabelInfo> CREATOR = new Creator<LabelInfo>() {
        @Override
        public LabelInfo createFromParcel(Parcel in) {
            return new LabelInfo(in);
        }

        @Override
        public LabelInfo[] newArray(int size) {
            return new LabelInfo[size];
        }
    };

    /**
     * Compares width, height, radius and name only, so records with different ids can match; name
     * must be non-null on this object. Example: two 40 by 30 records with radius 2 and the same
     * name are equal whatever their ids.
     */
    public boolean equals(LabelInfo info) {
        return (width == info.width
                && height == info.height
                && radius == info.radius
                && name.equals(info.name));

    }

    /**
     * Used when building a record field by field through the setters.
     */
    public LabelInfo() {}

    /**
     * Read order must match writeToParcel: creationTime, height, id, lastModificationTime, name,
     * previewPath, radius, width. data is not in the parcel and comes back null.
     */
    protected LabelInfo(Parcel in) {
        creationTime = in.readLong();
        height = in.readInt();
        id = in.readInt();
        lastModificationTime = in.readString();
        name = in.readString();
        previewPath = in.readString();
        radius = in.readInt();
        width = in.readInt();
    }

    private String data;

    private String previewPath;

    private long creationTime;

    private int height;

    private int id;

    private String lastModificationTime;

    private String name;

    private int radius;

    private int width;

    public long getCreationTime() {
        return creationTime;
    }

    public String getData() {
        return data;
    }

    public int getHeight() {
        return height;
    }

    public int getId() {
        return id;
    }

    public String getLastModificationTime() {
        return lastModificationTime;
    }

    public String getName() {
        return name;
    }

    public String getPreviewPath() {
        return previewPath;
    }

    public int getRadius() {
        return radius;
    }

    public int getWidth() {
        return width;
    }

    public void setCreationTime(long creationTime) {
        this.creationTime = creationTime;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastModificationTime(String lastModificationTime) {
        this.lastModificationTime = lastModificationTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPreviewPath(String previewPath) {
        this.previewPath = previewPath;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(creationTime);
        dest.writeInt(height);
        dest.writeInt(id);
        dest.writeString(lastModificationTime);
        dest.writeString(name);
        dest.writeString(previewPath);
        dest.writeInt(radius);
        dest.writeInt(width);
    }
}
