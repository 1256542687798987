/*
 * Loading dialog with a hint text that starts as a fixed loading message and can be replaced
 * through setMessage.
 */
package com.zalvobex.elabel.dialog;

import android.content.Context;
import android.widget.TextView;

import com.zalvobex.elabel.R;

public class LoadingDialog extends BaseDialog {

    private TextView hintTxt;

    public LoadingDialog(Context context) {
        super(context);
        // Outside touches leave it open; the back key still dismisses it, as it stays cancelable.
        setCanceledOnTouchOutside(false);
        hintTxt = getDialog().findViewById(R.id.tv_show);
        hintTxt.setText("加载中...");
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pro;
    }

    /**
     * 设置提示文字
     */
    public void setMessage(String str) {
        hintTxt.setText(str);
    }

}
