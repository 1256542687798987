/*
 * Drives touch on one label element. A tap toggles its selection and tells a parent
 * EMoveScaleLayout. A drag on a selected element either moves it, clamped to the screen, or
 * resizes it, when the drag began inside the bounds rect. The element's state is pushed to its
 * history once per gesture.
 */
package com.zalvobex.elabel.view.label;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Touch handling of one label element: a tap selects it, a drag moves it, and a drag that starts
 * on the corner icon (the bounds) resizes it. Each move or resize is recorded for undo.
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    private final EBaseView view;
    /**
     * Empty until setBounds is called, so until then no drag can start a resize.
     */
    private Rect bounds = new Rect();
    private boolean resizing;
    private boolean moved;

    public GestureListener(EBaseView view) {
        this.view = view;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        moved = false;
        // Decided once per gesture. Only an element that is already selected can resize, and the
        // touch is tested in the view's own coordinates.
        resizing = view.isSelect() && bounds.contains((int) e.getX(), (int) e.getY());
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        view.toggleSelect();
        if (view.getParent() instanceof EMoveScaleLayout) {
            ((EMoveScaleLayout) view.getParent()).selectView(view);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (!view.isSelect()) return false;
        // History is pushed only at the first scroll of a gesture, so one undo reverts the whole
        // drag.
        if (!moved) view.pushHistory(view.getViewInfo(view.getViewType()));
        moved = true;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.width = view.getWidth();
        params.height = view.getHeight();
        if (resizing) {
            // distanceX is the previous x minus the current x, so dragging right makes it negative
            // and grows the width. Dragging 10 px right from 200 gives 210. Neither side shrinks
            // below four times the padding.
            params.width = Math.max(view.padding * 4, view.getWidth() - (int) distanceX);
            params.height = Math.max(view.padding * 4, view.getHeight() - (int) distanceY);
            // The margins are pinned to the current position, so a resize keeps the top-left
            // corner in place.
            params.setMargins(view.getLeft(), view.getTop(), 0, 0);
        } else {
            // Keeps the element between 0 and the screen width minus its own. An element wider
            // than the screen makes the upper bound negative, and max then puts it at 0.
            int left = Math.max(0, Math.min(view.getLeft() - (int) distanceX, view.getScreenWidth() - view.getWidth()));
            int top = Math.max(0, Math.min(view.getTop() - (int) distanceY, view.getScreenHeight() - view.getHeight()));
            params.setMargins(left, top, 0, 0);
        }
        view.setLayoutParams(params);
        return true;
    }
}
