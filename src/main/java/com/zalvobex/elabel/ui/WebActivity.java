/*
 * Loads the URL from the "weburl" intent extra into a MyWebView and shows each title the view's
 * load listener reports in the header text; the back button finishes the activity.
 */
package com.zalvobex.elabel.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.view.MyWebView;

/**
 * Shows the page given under "weburl" (the user agreement, type 0, or the help, type 1), with the
 * page's title above it.
 */
public class WebActivity extends BaseActivity<PresenterFactory> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The back button closes this screen outright rather than stepping back through the web
        // view's page history.
        findViewById(R.id.ib_back).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        MyWebView webView = findViewById(R.id.webView);
        TextView tvTitle = findViewById(R.id.tv_title);
        // The listener is set before loadUrl so that the first title reported for the page is not
        // missed.
        webView.setLoadListener(tvTitle::setText);
        webView.loadUrl(getIntent().getStringExtra("weburl"));
    }

    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }
}
