package com.zalvobex.elabel.data.api.download;

/**
 * What a file download reports: progress in percent, the saved file's path when it is done, or
 * the error.
 */
public interface DownloadCallback {

    void onProgress(int percent);

    void onMessage(String path);

    void onFailure(String error);
}
