/*
 * Base presenter for the MVP screens: it holds the view weakly, owns a UserSession made by the
 * subclass, and collects the RxJava subscriptions it starts in one CompositeDisposable. Requests
 * go through subscribeResponse or subscribePlain, which apply the scheduler transformer and
 * RetryWithDelay and register the result. The WithLoading, Handled and Default variants add view
 * callbacks: showLoading on subscribe and onComplete at the end, both only when refreshTask is
 * true. handleError turns failures into a shown message or a logout. Call attachView before
 * requests that should update a view, and destroy when the screen goes, which disposes pending
 * work.
 */
package com.zalvobex.elabel.base.mvp;

import com.zalvobex.elabel.data.net.error.ApiException;
import com.zalvobex.elabel.data.net.rx.RetryWithDelay;
import com.zalvobex.elabel.rx.RxSchedulers;
import com.zalvobex.elabel.server.http.response.BasicResponse;
import com.zalvobex.elabel.server.http.response.ResponseTransformer;
import com.zalvobex.elabel.util.CommonUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

public abstract class BasePresenter<V extends BaseView, S extends UserSession> {

    /**
     * Weak reference to the attached view, so the presenter does not keep a finished screen alive;
     * getView returns null once it is cleared or collected, and each view call in this class
     * checks for that first.
     */
    protected Reference viewRef;
    protected S session;
    /**
     * Created lazily by addDisposable and set back to null by destroy, so it is null before the
     * first subscription.
     */
    protected CompositeDisposable disposables;

    public BasePresenter() {
        // createSession runs inside this constructor, before a subclass's own field initialisers,
        // so an override must not depend on subclass fields.
        session = createSession();
    }


    protected abstract S createSession();

    public void onStart() {

    }

    public void onStop() {

    }

    /**
     * 释放订阅、View 引用与会话
     */
    public void destroy() {
        // Disposal comes first so pending streams stop before the view and session are dropped;
        // after destroy, the methods here that use session throw NullPointerException because it
        // is null.
        unsubscribe();
        if (null != viewRef) {
            viewRef.clear();
            viewRef = null;
        }
        session = null;
        disposables = null;
    }

    /**
     * 将View绑定到Presenter
     */
    public void attachView(BaseView view) {
        // A new attach replaces any earlier reference without clearing it.
        viewRef = new WeakReference(view);
    }

    /**
     * @return View代理
     */
    public V getView() {
        // The cast is unchecked: attachView takes any BaseView, so the object stored must really
        // be a V for callers to use it as one.
        return viewRef != null ? (V) viewRef.get() : null;
    }


    public <T> void subscribeResponse(Observable<BasicResponse<T>> observable,
                                      Consumer<? super T> onNext,
                                      Consumer<? super Throwable> onError,
                                      Action onComplete,
                                      Consumer<? super Disposable> onSubscribe) {
        // Order matters: the response transformer yields the T values that onNext takes, the
        // scheduler transformer follows, and retryWhen comes last, so a retry resubscribes to the
        // whole chain including the request. onError sees only failures the RetryWithDelay handler
        // passes on.
        addDisposable(observable.compose(ResponseTransformer.transformResponse())
                .compose(RxSchedulers.getInstance().getSchedulerTransformer())
                .retryWhen(new RetryWithDelay(2, 3000))
                .subscribe(onNext, onError, onComplete, onSubscribe));
    }

    /**
     * 订阅Http响应
     *
     * @param refreshTask true >>自动显示刷新，false 自己维护刷新
     */
    public <T> void subscribeResponseWithLoading(Observable<BasicResponse<T>> observable,
                                                 Consumer<? super T> onNext,
                                                 Consumer<? super Throwable> onError,
                                                 boolean refreshTask) {
        // With refreshTask true, loading is shown on subscribe and onComplete on normal
        // completion; errors go only to the caller's onError, so the view's onComplete is not
        // called on failure.
        subscribeResponse(observable, onNext, onError,
                () -> completeRequestQuiet(refreshTask),
                disposable -> onSubscribeLoadingQuiet(refreshTask, disposable));
    }

    /**
     * 订阅Http响应
     *
     * @param refreshTask true >>自动显示刷新，false 自己维护刷新
     */
    public <T> void subscribeResponseHandled(Observable<BasicResponse<T>> observable,
                                             Consumer<? super T> onNext,
                                             boolean refreshTask) {
        // Errors go to handleError and then notifyComplete, so with refreshTask true the view gets
        // onComplete on both success and failure; callers supply only onNext.
        subscribeResponse(observable, onNext, error -> onErrorHandled(refreshTask, error),
                () -> completeRequestSilently(refreshTask),
                disposable -> onSubscribeLoadingAlt(refreshTask, disposable));
    }

    public void onFirstLaunchDone() {
        // Needs a live session; after destroy, this and isFirstLaunch and isLoggedIn throw because
        // session is null.
        session.markFirstLaunchDone();
    }

    public void unsubscribe() {
        CommonUtils.logE("unDispose: " + disposables);
        if (disposables != null) {
            // The composite stays non-null after dispose, and RxJava disposes anything added to a
            // disposed CompositeDisposable at once, so subscriptions made after unsubscribe but
            // before destroy never run.
            disposables.dispose();
        }
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public <T> void subscribePlain(Observable<T> observable,
                                   Consumer<? super T> onNext,
                                   Consumer<? super Throwable> onError,
                                   Action onComplete,
                                   Consumer<? super Disposable> onSubscribe) {
        // Same pipeline as subscribeResponse without the response transformer, for streams that
        // already emit T.
        addDisposable(observable.compose(RxSchedulers.getInstance().getSchedulerTransformer())
                .retryWhen(new RetryWithDelay(2, 3000))
                .subscribe(onNext, onError, onComplete, onSubscribe));
    }

    public <T> void subscribePlainWithLoading(Observable<T> observable,
                                              Consumer<? super T> onNext,
                                              Consumer<? super Throwable> onError,
                                              boolean refreshTask) {
        // Same callbacks as subscribeResponseWithLoading: loading and onComplete follow
        // refreshTask, and errors go only to onError.
        subscribePlain(observable, onNext, onError,
                () -> completeRequest(refreshTask),
                disposable -> onSubscribeLoading(refreshTask, disposable));
    }

    public boolean isFirstLaunch() {
        return session.isFirstLaunch();
    }

    public boolean isLoggedIn() {
        return session.isLoggedIn();
    }

    protected void notifyComplete(boolean refreshTask) {
        CommonUtils.logD("onComplete: " + refreshTask);
        // Skipped when refreshTask is false or no view is attached, which leaves the caller to end
        // its own refresh state.
        if (refreshTask && getView() != null) {
            this.getView().onComplete();
        }
    }

    /**
     * Only an ApiException reaches the view: code 1004 logs the session out and calls
     * onTokenExpired, any other code shows its message, and with no view attached nothing is
     * cleared or shown. Any other Throwable is only logged and wrapped as an ApiException with
     * code 1000 and its message, without telling the view.
     */
    protected ApiException handleError(Throwable e) {
        if (e instanceof ApiException) {
            ApiException ae = (ApiException) e;

            CommonUtils.logE("onError: " + ae.getErrorMessage());
            if (getView() != null) {
                // 1004：登录失效，清除登录信息
                if (ae.getErrorCode() == 1004) {
                    // With UserSessionImpl, this removes accessToken, so isLoggedIn returns false
                    // afterwards.
                    session.logout();
                    getView().onTokenExpired();
                } else {
                    this.getView().showError(ae.getErrorMessage());
                }
            }
            return ae;
        } else {
            CommonUtils.logE("onError: " + e.getMessage());
            return new ApiException(1000, e.getMessage());
        }
    }

    public <T> void subscribeResponseDefault(Observable<BasicResponse<T>> observable, Consumer<? super T> onNext) {
        // refreshTask true: loading and onComplete are driven on the view automatically.
        subscribeResponseHandled(observable, onNext, true);
    }

    /**
     * Completion callback for subscribePlainWithLoading; the other two completion helpers below
     * behave the same way.
     */
    private void completeRequest(boolean refreshTask) throws Exception {
        notifyComplete(refreshTask);
    }

    /**
     * Subscribe callback: shows loading before the request starts when refreshTask is true and a
     * view is attached.
     */
    private void onSubscribeLoading(boolean refreshTask, Disposable disposable) throws Exception {
        if (refreshTask && getView() != null) {
            getView().showLoading();
        }
    }

    private void onErrorHandled(boolean refreshTask, Throwable error) throws Exception {
        // handleError runs before notifyComplete, so an error message or the token-expiry call
        // reaches the view before loading ends.
        handleError(error);
        notifyComplete(refreshTask);
    }

    private void completeRequestSilently(boolean refreshTask) throws Exception {
        notifyComplete(refreshTask);
    }

    private void onSubscribeLoadingAlt(boolean refreshTask, Disposable disposable) throws Exception {
        if (refreshTask && getView() != null) {
            getView().showLoading();
        }
    }

    private void completeRequestQuiet(boolean refreshTask) throws Exception {
        notifyComplete(refreshTask);
    }

    private void onSubscribeLoadingQuiet(boolean refreshTask, Disposable disposable) throws Exception {
        if (refreshTask && getView() != null) {
            getView().showLoading();
        }
    }
}
