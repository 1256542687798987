/*
 * Collects feedback text of up to 200 characters and sends it through the presenter, closing the
 * screen after a successful result. On submit the text is trimmed, and an empty text is refused
 * with a message. MaxLengthFilter enforces the length cap while typing, so it is not checked at
 * submit.
 */
package com.zalvobex.elabel.ui.my;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.ui.main.contract.MainPresenter;
import com.zalvobex.elabel.ui.main.contract.MainView;

public class FeedBackActivity extends BaseActivity<MainPresenter> implements MainView {
    @BindView(R.id.et_content)
    EditText etContent;

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    @Override
    public void onResult(int what, Object object, boolean success) {
        if (success) {
            showError("意见已反馈");
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        etContent.setFilters(new InputFilter[]{new MaxLengthFilter(200)});
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @OnClick({R.id.ib_back, R.id.bt_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.bt_submit:
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    showError("给点意见吧");
                } else {
                    presenter.sendFeedback(content);
                }
                break;
        }
    }

    class MaxLengthFilter implements InputFilter {
        private int maxLength;

        public MaxLengthFilter(int i) {
            maxLength = i;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left once the replaced span is taken out: with 195 characters and 3 of them
            // selected, 200 - (195 - 3) leaves 8 for the incoming text.
            int destRemain = maxLength - (dest.length() - (dend - dstart));
            // The warning shows whenever the insert is cut, including a paste that partly fits.
            if (destRemain < end - start) {
                showError("不能超过200字");
            }
            if (destRemain <= 0) {
                return "";
            }
            // Returning null tells the framework to accept the source unchanged.
            if (destRemain >= end - start) {
                return null;
            }
            // Keeps only the part that fits: pasting 12 characters with 8 of room inserts the
            // first 8.
            return source.subSequence(start, start + destRemain);
        }
    }
}
