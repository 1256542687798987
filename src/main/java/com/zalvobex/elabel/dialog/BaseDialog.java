/*
 * Wraps an Android Dialog whose content layout comes from the subclass's getLayoutId, built in the
 * constructor with the translucent style and exit animation. A back-key listener and mCancelable
 * decide whether back dismisses it, and any view with id bt_cancel in the layout dismisses it when
 * clicked. Subclasses look up their views through getDialog after super(context) returns.
 */
package com.zalvobex.elabel.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.zalvobex.elabel.R;

/**
 * 对话框基类
 */
public abstract class BaseDialog {

    private Dialog mDialog;
    private Context mContext;
    /** false 点击屏幕或物理返回键，dialog不会消失 默认 true */
    private boolean mCancelable = true;

    /**
     * Only stored and returned; the Dialog is built in the constructor, so setting this later does
     * not change the Dialog's theme.
     */
    int style;

    public BaseDialog(Context context) {
        this.mContext = context;
        // -1 picks R.style.translucentDialogStyle. getLayoutId is called during this constructor,
        // before subclass fields are set, so it must return a constant.
        initDialog(-1);
    }

    private void initDialog(int style) {
        if (style == -1) {
            mDialog = new Dialog(mContext, R.style.translucentDialogStyle);
        } else {
            mDialog = new Dialog(mContext, style);
        }
        mDialog.getWindow().setWindowAnimations(R.style.exitAnimDialog);
        // Android requires window features to be requested before setContentView adds content.
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(getLayoutId());
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Acts once per press, on key release and not on auto-repeat. Returning true
                // consumes the key; returning false leaves the Dialog's own back handling, which
                // setCancelable(false) also blocks.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_UP
                        && event.getRepeatCount() == 0) {
                    if (mCancelable) {
                        dialog.dismiss();
                        return true;
                    }
                }
                return false;
            }
        });

        //绑定取消按钮（统一处理）
        View cancelView = mDialog.findViewById(R.id.bt_cancel);
        bindCancelButton(cancelView);
    }

    private void bindCancelButton(View cancelView) {
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * 需要子类提供布局ID
     */
    public abstract int getLayoutId();

    public void dismiss() {
        mDialog.dismiss();
    }

    /**
     * 点击Dialog之外的地方是否关闭Dialog
     *
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    /**
     * 物理键返回、屏幕点击是否消弭dialog，默认为true
     */
    public void setCancelable(boolean cancelable) {
        // The flag is read by the back-key listener and by setOnKeyListener, so both stay in step
        // with Dialog.setCancelable.
        this.mCancelable = cancelable;
        mDialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }

    public Dialog getDialog() {
        return mDialog;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public int getStyle() {
        return style;
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener l) {
        // A replacement listener, which drops the built-in back handling, is installed only while
        // cancelable; on a non-cancelable dialog the call is ignored.
        if (mCancelable) {
            mDialog.setOnKeyListener(l);
        }
    }

    public void show() {
        mDialog.show();
    }

}
