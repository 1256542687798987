/*
 * WebView with a thin horizontal progress bar over its top edge and a chrome client that drives
 * the bar. initView applies the settings, adds the bar as a child and installs ChromeClient.
 * Progress callbacks show, fill and hide the bar, and scroll callbacks move it to the current
 * scroll offset so it stays at the visible top. Page titles go to an optional TitleListener, and
 * geolocation requests from pages are granted inside ChromeClient.
 */
package com.zalvobex.elabel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.util.CommonUtils;

/**
 * 扩展的Webview
 */
public class MyWebView extends WebView {

    /**
     * 进度条
     */
    private ProgressBar progressBar;

    private TitleListener loadListener;


    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * 初始化view，默认在代码中添加进度条
     */
    private void initView(Context context) {
        configSettings();
        // The horizontal style gives a determinate bar that setProgress can fill. The custom
        // drawable sets its look, and its height is 2 dp converted to pixels.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.progress_style);
        progressBar.setProgressDrawable(drawable);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.dpToPx(context, 2.0F));
        progressBar.setLayoutParams(layoutParams);
        addView(progressBar);

        // A caller that sets its own chrome client replaces this one, and the progress and title
        // updates stop.
        setWebChromeClient(new ChromeClient());

    }
    /**
     * 配置WebSettings
     */
    protected void configSettings() {
        // Called from the constructor, so an override in a subclass runs before that subclass's
        // field initializers.
        WebSettings webSettings = getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        //设置支持双击缩放大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Long.MAX_VALUE lifts the app-cache size cap. The cache, database and geolocation stores
        // use private app directories (mode 0) with the names given.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setAppCachePath(this.getContext().getDir("appcache", 0).getPath());
        webSettings.setDatabasePath(this.getContext().getDir("databases", 0).getPath());
        webSettings.setGeolocationDatabasePath(this.getContext().getDir("geolocation", 0).getPath());
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * 当WebView的onScrollChanged被调用时，同步改变进度条的的位置
     */
    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        ViewGroup.LayoutParams lp = progressBar.getLayoutParams();
        // WebView lays out children like an AbsoluteLayout, where x and y place a child in content
        // coordinates. Setting them to the scroll offset keeps the bar at the top of the visible
        // area; other param types are left unchanged.
        if (lp instanceof AbsoluteLayout.LayoutParams) {
            ((AbsoluteLayout.LayoutParams) lp).x = left;
            ((AbsoluteLayout.LayoutParams) lp).y = top;
        }
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    public void setLoadListener(TitleListener loadListener) {
        this.loadListener = loadListener;
    }

    /**
     * 实现WebChromeClient，当加载网页变化时改变进度条
     */
    public class ChromeClient extends WebChromeClient {
        /**
         * 授予网页地理定位权限
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Grants every origin that asks (second argument) without retaining the decision
            // (third), so later requests reach this callback again.
            callback.invoke(origin, true, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // 100 means the page finished loading. Any lower value shows the bar again if it was
            // hidden, then updates it.
            if (newProgress == 100) {
                progressBar.setVisibility(GONE);
            } else {
                if (progressBar.getVisibility() == GONE)
                    progressBar.setVisibility(VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Forwarded only when a listener is set.
            if (loadListener != null) loadListener.onTitleReceived(title);
        }

    }

    public interface TitleListener {
        void onTitleReceived(String title);
    }

}
