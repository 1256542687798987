/*
 * Fetches a file by URL through the DownLoadApi Retrofit service and writes the response body to a
 * local path. Each change of whole percent goes to a DownloadCallback on the main thread. The
 * network call and the disk write both run on the io scheduler, and only the callbacks run after
 * observeOn. deleteFile removes a finished file.
 */
package com.zalvobex.elabel.data.api.download;

import com.zalvobex.elabel.data.net.ServiceFactory;
import com.zalvobex.elabel.server.http.download.DownLoadApi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.ResponseBody;

/**
 * Streams a file (the app's APK) through DownLoadApi to disk and deletes it again.
 */
public class ApkFileUtils {

    public static void download(String url, String fileName, DownloadCallback callback) {
        ServiceFactory.create(DownLoadApi.class).download(url)
                .subscribeOn(Schedulers.io())
                .flatMap(body -> Observable.<Integer>create(emitter -> {
                    // write runs inside the create block on the io thread, and each progress value
                    // goes straight to onNext; an exception thrown by write reaches onFailure
                    // through the emitter.
                    write(body, new File(fileName), percent -> emitter.onNext(percent));
                    // onComplete comes only after write has returned and both streams are closed,
                    // so onMessage never sees a partly written file.
                    emitter.onComplete();
                }))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onProgress,
                        error -> callback.onFailure(String.valueOf(error.getMessage())),
                        () -> callback.onMessage(fileName));
    }

    private interface Progress {
        void on(int percent);
    }

    private static void write(ResponseBody body, File file, Progress progress) throws Exception {
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        // contentLength is -1 when the server sends no length; total is then not positive, so
        // progress stays at 0 and is reported once.
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                // done is a long, so done * 100 cannot overflow for large files; for example,
                // total 200000 and done 8192 gives 819200 / 200000 = 4.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                // Only a changed percent is reported, so a download fires at most 101 updates (0
                // to 100) rather than one per read.
                if (percent != last) {
                    last = percent;
                    progress.on(percent);
                }
            }
        }
    }

    public static void deleteFile(String path) {
        // A null path is ignored, and the result of delete is dropped, so a missing file raises no
        // error.
        if (path != null) new File(path).delete();
    }
}
