/*
 * Edit text whose right compound drawable acts as a button. In a password field it toggles between
 * masked and plain text; in any other field it clears the text. The focus and text watchers
 * installed by init share the hasFocus and passwordVisible state, and they show the icon only
 * while the field is focused and non-empty. Emptying a password field always returns it to the
 * masked state. Callers can observe edits through OnTextChangedListener, which is called after the
 * icon updates.
 */
package com.zalvobex.elabel.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.zalvobex.elabel.R;

public class CusEditText extends AppCompatEditText {
    /**
     * 删除按钮的引用
     */
    private Drawable clearDrawable;
    /**
     * 是否为密码框
     */
    private boolean isPasswordField = false;
    /**
     * 控件是否有焦点
     */
    private boolean hasFocus;
    private OnTextChangedListener onTextChangedListener;
    private boolean passwordVisible = false;

    public CusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Index 2 of getCompoundDrawables is the right drawable. An icon set in XML is used as is;
        // otherwise one is chosen below once the field type is known.
        clearDrawable = getCompoundDrawables()[2];

        setClearDrawableVisible(false);
        setOnFocusChangeListener(new FocusChangeWatcher());
        addTextChangedListener(new TextChangeWatcher());
        setClearDrawableVisible(false);
        int inputType = getInputType();
        // Exact equality is required. Only a plain text password (TYPE_CLASS_TEXT 1 |
        // TYPE_TEXT_VARIATION_PASSWORD 0x80 = 0x81) or a numeric password matches. The same type
        // with an extra flag such as TYPE_TEXT_FLAG_NO_SUGGESTIONS differs and gets the clear
        // icon.
        if (inputType == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD) ||
                inputType == (InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) {
            isPasswordField = true;
            passwordVisible = false;
        } else
            isPasswordField = false;
        if (clearDrawable == null)
            clearDrawable = ContextCompat.getDrawable(getContext(),
                    isPasswordField ? R.mipmap.icon_pwd_hide : R.mipmap.icon_shanchu);
        // setCompoundDrawables draws with the drawable's own bounds, so each new icon needs bounds
        // set or it draws at zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
    }

    public OnTextChangedListener getOnTextChanged() {
        return onTextChangedListener;
    }

    /**
     * 根据抬起时的触摸位置判断是否点击了右侧图标
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // The hit area lies between the text area's right edge and the inner padding. With
            // width 500, total right padding 80 and padding 20, an up event with x between 420 and
            // 480 counts as a tap on the icon.
            if (event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < (getWidth() - getPaddingRight())) {
                if (isPasswordField) {//切换密码显示隐藏
                    if (!passwordVisible) {
                        setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        clearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pwd_show);
                        passwordVisible = true;
                    } else {
                        setTransformationMethod(PasswordTransformationMethod.getInstance());
                        clearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pwd_hide);
                        passwordVisible = false;
                    }
                    clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
                    // Reinstalls the right drawable so the swapped icon appears at once, keeping
                    // the other three sides.
                    setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], clearDrawable,
                            getCompoundDrawables()[3]);
                } else {//清空文本框
                    // Clearing fires onTextChanged with an empty string, which hides the icon
                    // while the field is focused.
                    this.setText("");
                }
            }
        }
        // Always passed on, so normal touch handling still runs after a tap on the icon.
        return super.onTouchEvent(event);
    }
    /**
     * 侦听器，侦听焦点变化。
     */
    private class FocusChangeWatcher implements OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Stored for TextChangeWatcher, which changes the icon only while focused. A view
            // keeps one focus listener, so a caller setting its own replaces this watcher.
            CusEditText.this.hasFocus = hasFocus;
            boolean visibility = CusEditText.this.hasFocus && getText().toString().length() >= 1;
            setClearDrawableVisible(visibility);
        }
    }

    /**
     * 侦听器，侦听文本变化。
     */
    private class TextChangeWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0 && isPasswordField) {//密码输入为空，一定是隐藏密码显示
                setTransformationMethod(PasswordTransformationMethod.getInstance());
                // The hide icon only gets its bounds here. It becomes visible through
                // setClearDrawableVisible once text is typed again.
                clearDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.icon_pwd_hide);
                passwordVisible = false;
                clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
            }
            if (hasFocus) {
                setClearDrawableVisible(s.length() > 0);
            }
            // Called after the icon updates, so the listener sees the field's final state.
            if (onTextChangedListener != null) {
                onTextChangedListener.onTextChanged(s, start, before, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * 设置清除图标的显示与隐藏
     */
    protected void setClearDrawableVisible(boolean visible) {
        // Null removes the right drawable and its width from getTotalPaddingRight. The hit range
        // in onTouchEvent is then empty, so taps there do nothing while the icon is hidden.
        Drawable right = visible ? clearDrawable : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    public void setOnTextChangedListener(OnTextChangedListener listener) {
        this.onTextChangedListener = listener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(CharSequence s, int start, int before, int count);
    }
}
