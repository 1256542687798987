/*
 * Static helpers that start a Glide request tied to the given context and deliver the decoded
 * image into an ImageView. The variants differ only in the source (a path or URL string, or a
 * Uri), in a drawable resource shown while loading and on failure, and in a rounded-corner bitmap
 * transform.
 */
package com.zalvobex.elabel.util;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * Image loading through Glide.
 */
public class ImageLoader {

    public static void loadImage(Context context, String path, ImageView view) {
        Glide.with(context).load(path).into(view);
    }

    public static void loadUriImage(Context context, Uri uri, ImageView view) {
        Glide.with(context).load(uri).into(view);
    }

    /**
     * The same resource serves as placeholder and error image, so a failed load leaves the
     * placeholder in view.
     */
    public static void loadImageWithPlaceholder(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    public static void loadRoundedImage(Context context, String url, ImageView view, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(CommonUtils.dpToPx(context, 6f))))
                .placeholder(placeholder).error(placeholder).into(view);
    }
}
