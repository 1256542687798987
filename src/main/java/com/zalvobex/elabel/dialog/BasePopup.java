/*
 * Wraps a PopupWindow around the subclass's layout: the constructor inflates getLayoutId, maps the
 * size codes, and sets the scale animation, a translucent background, outside-touch dismissal and
 * no focus. Showing and dismissing are reported to an optional PopupStateListener, and dismissal
 * also to onVisibilityChanged.
 */
package com.zalvobex.elabel.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.zalvobex.elabel.R;

/****
 * 弹窗基类
 */
public abstract class BasePopup {

    private PopupWindow popupWindow;
    private LayoutInflater inflater;

    private View contentView;
    /**
     * Receives true from showAsDropDown and false on dismiss.
     */
    private PopupStateListener dismissListener;

    public BasePopup(Context context, int width, int height) {
        initPopup(context, width, height, R.style.PopupScaleAnimation);
    }

    private void initPopup(Context context, int width, int height, int anim) {
        inflater = LayoutInflater.from(context);
        // getLayoutId runs inside the constructor, before subclass fields exist, so it must return
        // a constant. Inflating with a null root ignores the layout root's layout params, so the
        // window size set below applies.
        contentView = inflater.inflate(getLayoutId(), null);

        // 0 means WRAP_CONTENT, -1 means MATCH_PARENT, and any other value is a size in pixels.
        // Example: (context, 0, -1) gives width WRAP_CONTENT and height MATCH_PARENT.
        if (width == 0) {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (width == -1) {
            width = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        if (height == 0) {
            height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (height == -1) {
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        }

        popupWindow = new PopupWindow(contentView, width, height);
        popupWindow.setAnimationStyle(anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xF0C5BDBD));
        // Touches outside dismiss the popup; since it is not focusable, keys such as back go to
        // the window beneath.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // onVisibilityChanged runs before the listener.
                onVisibilityChanged(false);
                if (dismissListener != null)
                    dismissListener.onStateChanged(popupWindow, false);
            }
        });
    }

    /**
     * Hook for subclasses; this class calls it only with false, from the dismiss listener.
     */
    protected void onVisibilityChanged(boolean isVisible) {
    }

    public interface PopupStateListener {
        void onStateChanged(PopupWindow popupWindow, boolean isShow);
    }

    public void setOnStateChangeListener(PopupStateListener listener) {
        dismissListener = listener;
    }

    public abstract int getLayoutId();

    public void showAsDropDown(View parent) {
        popupWindow.showAsDropDown(parent);
        // Reported after showing; onVisibilityChanged is not called here.
        if (dismissListener != null) {
            dismissListener.onStateChanged(popupWindow, true);
        }
    }

    /** Shows the popup under the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    /** For a popup whose layout holds a bt_confirm button. */
    public void setOnConfirmListener(View.OnClickListener listener) {
        // Throws NullPointerException if the layout has no bt_confirm view.
        contentView.findViewById(R.id.bt_confirm).setOnClickListener(listener);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }
}
