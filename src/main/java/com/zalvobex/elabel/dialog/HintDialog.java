/*
 * Hint dialog with a title, a message, a confirm button with caller-set text and listener, and a
 * data object the listener can read back.
 */
package com.zalvobex.elabel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalvobex.elabel.R;

/**
 * 各类提示
 */
public class HintDialog extends BaseDialog {

    private TextView hintTv;
    private TextView hintTx;
    private Button bt_confirm;
    private Object data;

    public HintDialog(Context context) {
        super(context);
        // Outside touches do not close it, but it stays cancelable, so the back key still does.
        setCanceledOnTouchOutside(false);
        hintTv = getDialog().findViewById(R.id.tv_text);
        hintTx = getDialog().findViewById(R.id.tv_hint);
        bt_confirm = getDialog().findViewById(R.id.bt_confirm);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_hint;
    }

    /**
     * 设置确认按钮监听
     */
    public void setConfirmListener(View.OnClickListener listener) {
        // The dialog does not dismiss itself on confirm; the listener must call dismiss if it
        // should close.
        bt_confirm.setOnClickListener(listener);
    }

    /**
     * 设置提示文字
     */
    public void setMessage(CharSequence str) {
        hintTv.setText(str);
    }

    public void setTitle(CharSequence title) {
        hintTx.setText(title);
    }

    public void setConfirmText(CharSequence text) {
        bt_confirm.setText(text);
    }

    /** The item the dialog is about, for the confirm listener to read back. */
    public void setData(Object data) {
        this.data = data;
    }

    public Object getData() {
        return data;
    }
}
