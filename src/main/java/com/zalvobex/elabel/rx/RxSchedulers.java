package com.zalvobex.elabel.rx;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs requests on the io scheduler and delivers their results on the main thread.
 */
public class RxSchedulers {

    private static final RxSchedulers instance = new RxSchedulers();

    public static RxSchedulers getInstance() {
        return instance;
    }

    public <T> ObservableTransformer<T, T> getSchedulerTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
