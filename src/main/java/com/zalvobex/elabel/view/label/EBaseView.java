/*
 * Base for every label element on the editing surface. The content area sits inside padding plus,
 * for all types except TEXT, DATE and TIME, a half-icon margin on the right and bottom, where a
 * handle icon is drawn while selected. Subclasses supply the natural size, the drawing and
 * conversion to and from ViewInfo. This class turns ViewInfo geometry into FrameLayout margins and
 * sizes and back, so the parent must use FrameLayout.LayoutParams. setAlign, setScale and subclass
 * edits push a snapshot onto the history list, and undo reapplies and removes the newest one. The
 * parent EMoveScaleLayout is looked up lazily and cached.
 */
package com.zalvobex.elabel.view.label;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.view.label.bean.ViewInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class EBaseView extends View {
    public int padding = 2;//内部留白
    protected int strokeWidth = 2;
    protected int iconHalfWidth; //边框icon宽度的一半
    protected int iconHalfHeight; //边框icon高度的一半
    private Bitmap iconBitmap; //边框icon
    private Paint strokePaint;
    private boolean selected = false;
    private Rect selectRect;
    private GestureListener gestureListener;
    private GestureDetector gestureDetector;
    private List<ViewInfo> history = new ArrayList<>();//更改历史
    private EMoveScaleLayout parentLayout;//父布局
    /**
     * Zoom given at construction; getScale uses it only while the view has no parent.
     */
    private float scale = 1;
    private OnUpdateListener updateListener;


    /**
     * init runs here, inside the superclass constructor, before subclass fields are initialized,
     * so subclass overrides of init and getViewType must not rely on them.
     */
    public EBaseView(Context c, float defaultScale) {
        super(c);
        scale = defaultScale;
        init(c);
    }

    public OnUpdateListener getOnUpdateListener() {
        return updateListener;
    }

    /**
     * EXACTLY takes the spec size; otherwise the natural content height plus padding and icon
     * margin is used, capped by the spec size under AT_MOST.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getCalcHeight();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = getCalcWidth();
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public void pushHistory(ViewInfo info) {
        history.add(info);
    }

    /**
     * 撤消上一次更改，恢复最近一条历史记录
     */
    public boolean undo() {
        if (history.isEmpty()) return false;
        // Content is restored through the subclass and geometry through setLayoutParams(ViewInfo),
        // then the snapshot is dropped, so repeated calls step back through changes newest first.
        ViewInfo info = history.get(history.size() - 1);
        applyInfo(info);
        history.remove(info);
        return true;
    }

    /**
     * 应用信息ViewInfo到具体模板
     */
    abstract boolean applyViewInfo(ViewInfo info);

    /**
     * Does nothing while the view is not attached; the parent is cast to EMoveScaleLayout.
     */
    public void removeFromParent() {
        if (parentLayout == null) parentLayout = (EMoveScaleLayout) getParent(); //父容器
        if (parentLayout != null) {
            parentLayout.removeView(this);
        }
    }

    /**
     * 绘制具体内容
     */
    abstract void drawContent(int left, int top, int availableWidth, int availableHeight, Canvas canvas);

    /**
     * 将具体实体转为ViewInfo
     */
    public ViewInfo getViewInfo(ViewType viewType) {
        // Describes the content area, not the whole view: x/y skip the padding, and w/h drop both
        // paddings and, except for TEXT, DATE and TIME, the half-icon margin. A view at left 10,
        // width 120, padding 2 and half icon 16 gives x = 12, w = 100; setLayoutParams(ViewInfo)
        // adds the same amounts back.
        ViewInfo info = new ViewInfo(viewType);
        info.x = getLeft() + padding;
        info.y = getTop() + padding;
        info.w = getWidth() - padding * 2;
        info.h = getHeight() - padding * 2;
        if (viewType == ViewType.TEXT || viewType == ViewType.DATE || viewType == ViewType.TIME) {

        } else {
            info.w -= iconHalfWidth;
            info.h -= iconHalfHeight;
        }
        return info;
    }

    /**
     * Sets up gesture handling, a dashed selection stroke (30 pixels on, 10 off) and the handle
     * icon, whose half sizes become the right and bottom margin.
     */
    protected void init(Context context) {
        gestureListener = new GestureListener(EBaseView.this);
        gestureDetector = new GestureDetector(context, gestureListener);
        //初始化选中样式
        strokePaint = new Paint();
        strokePaint.setColor(0xFF43C7B0);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        float[] mouldAry = {30, 10};
        strokePaint.setPathEffect(new DashPathEffect(mouldAry, 0));
        //初始化旋转缩放图片
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_e_draw);
        iconHalfWidth = iconBitmap.getWidth() / 2;
        iconHalfHeight = iconBitmap.getHeight() / 2;
        if (getViewType() == ViewType.TEXT || getViewType() == ViewType.DATE || getViewType() == ViewType.TIME) {
            iconHalfWidth = 0;
            iconHalfHeight = 0;
        }
    }

    protected int getCalcHeight() {
        return getInitHeight() + padding * 2 + iconHalfHeight;
    }

    protected int getCalcWidth() {
        return getInitWidth() + padding * 2 + iconHalfWidth;
    }

    /**
     * 具体实体默认长宽
     */
    abstract int getInitHeight();

    abstract int getInitWidth();

    /**
     * Prefers the parent's current zoom so children follow relayouts.
     */
    public float getScale() {
        if (parentLayout == null) parentLayout = (EMoveScaleLayout) getParent(); //父容器
        if (parentLayout != null) {
            return parentLayout.getScale();
        }
        return scale;
    }

    /**
     * 返回实际纸大小
     */
    public int getScreenHeight() {
        // Size of the parent layout, i.e. the visible label area; 300 is returned while detached.
        if (parentLayout == null) parentLayout = (EMoveScaleLayout) getParent(); //父容器
        if (parentLayout != null) {
            return parentLayout.getHeight();
        }
        return 300;
    }

    public int getScreenWidth() {
        if (parentLayout == null) parentLayout = (EMoveScaleLayout) getParent(); //父容器
        if (parentLayout != null) {
            return parentLayout.getWidth();
        }
        return 300;
    }

    public abstract ViewType getViewType();

    public boolean isSelect() {
        return selected;
    }

    public void applyInfo(ViewInfo info) {
        applyViewInfo(info);
        setLayoutParams(info);
    }

    public void toggleSelect() {
        setSelect(!selected);
        invalidate();
    }

    /**
     * 缩放变化
     */
    public void rescale(float oldZoom, float newZoom, int parentWidth, int parentHeight) {
        // Scales the content-area geometry by newZoom / oldZoom and rebuilds the full view size
        // around it. x = 50 with zoom 1.0 going to 2.0 gives margin 100 - 2 = 98.
        ViewInfo info = getViewInfo(getViewType());

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        //新尺寸
        int newLeft = (int) (info.x * newZoom / oldZoom) - padding;
        int newTop = (int) (info.y * newZoom / oldZoom) - padding;
        int newWidth = (int) (info.w * newZoom / oldZoom) + padding * 2 + iconHalfWidth;
        int newHeight = (int) (info.h * newZoom / oldZoom) + padding * 2 + iconHalfHeight;
        //防止越界
        if (newLeft < padding) newLeft = padding;
        else {
            // Keeps the view inside the parent, leaving room for the icon on the right; the later
            // padding check wins, so a view wider than the parent stays at the left and overflows
            // rightward.
            if (newLeft + newWidth > parentWidth - iconHalfWidth) newLeft = parentWidth - iconHalfWidth - newWidth;
            if (newLeft < padding) newLeft = padding;
        }

        if (newTop < padding) newTop = padding;
        else {
            if (newTop + newHeight > parentHeight - iconHalfHeight) newTop = parentHeight - iconHalfHeight - newHeight;
            if (newTop < padding) newTop = padding;
        }
        params.setMargins(newLeft, newTop, 0, 0);
        params.width = newWidth;
        params.height = newHeight;
        setLayoutParams(params);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Content is drawn on every pass; the frame and handle only when selected and once
        // onSizeChanged has created selectRect.
        super.onDraw(canvas);
        drawContent(padding, padding, getWidth() - padding * 2 - iconHalfWidth, getHeight() - padding * 2 - iconHalfHeight, canvas);
        if (selected) {
            if (selectRect == null) return;
            //画选中边框
            canvas.drawRect(selectRect, strokePaint);
            if (getViewType() == ViewType.TEXT || getViewType() == ViewType.DATE || getViewType() == ViewType.TIME) {

            } else {
                //画右下旋转icon
                canvas.drawBitmap(iconBitmap, selectRect.right - iconHalfWidth, selectRect.bottom - iconHalfHeight, null);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The frame is inset by half the stroke width so the whole stroke stays inside the view,
        // and it stops short of the icon margin on the right and bottom.
        int minX = strokeWidth / 2;
        int minY = strokeWidth / 2;
        int maxX = w - minX;
        int maxY = h - minY;
        if (getViewType() == ViewType.TEXT || getViewType() == ViewType.DATE || getViewType() == ViewType.TIME) {
            iconHalfWidth = 0;
            iconHalfHeight = 0;
        }
        maxX = maxX - iconHalfWidth;
        maxY = maxY - iconHalfHeight;
        selectRect = new Rect(minX, minY, maxX, maxY);
        // The handle's hit area is an icon-sized square centred on the frame's bottom-right
        // corner, matching where onDraw places the icon.
        gestureListener.setBounds(new Rect(selectRect.right - iconHalfWidth, selectRect.bottom - iconHalfHeight, //
                selectRect.right + iconHalfWidth, selectRect.bottom + iconHalfHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 设置左边距、水平居中、右边距、上边距、竖直居中、下边距
     */
    public void setAlign(Align type) {
        // Size is kept and only the margins move, measured against the parent's size.
        pushHistory(getViewInfo(getViewType()));
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.width = getWidth();
        params.height = getHeight();
        switch (type) {
            case LEFT: {
                params.setMargins(0, getTop(), 0, 0);
                break;
            }
            case CENTER_H: {
                // Centring ignores the icon margin: parent width 300, view width 116 and half icon
                // 16 give a visible width of 100 and a left margin of 100.
                int wid = getWidth() - iconHalfWidth; //剪掉边框icon宽度
                int off = (getScreenWidth() - wid) / 2 - getLeft();
                params.setMargins(getLeft() + off, getTop(), 0, 0);
                break;
            }
            case RIGHT: {
                // Puts the visible part's right edge on the parent's right edge, the icon margin
                // extending beyond it.
                int off = getScreenWidth() - getRight() + iconHalfWidth;
                params.setMargins(getLeft() + off, getTop(), 0, 0);
                break;
            }
            case TOP: {
                params.setMargins(getLeft(), 0, 0, 0);
                break;
            }
            case CENTER_V: {
                int hei = getHeight() - iconHalfHeight;
                int off = (getScreenHeight() - hei) / 2 - getTop();
                params.setMargins(getLeft(), getTop() + off, 0, 0);
                break;
            }
            case BOTTOM: {
                int off = getScreenHeight() - getBottom() + iconHalfHeight;
                params.setMargins(getLeft(), getTop() + off, 0, 0);
                break;
            }
        }
        setLayoutParams(params);
    }

    public void setLayoutParams(ViewInfo info) {
        // A zero width or height is treated as carrying no geometry and ignored; text-like types
        // get no icon margin.
        if (info.w == 0 || info.h == 0) return;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(info.x - padding, info.y - padding, 0, 0);
        params.width = info.w + padding * 2 + iconHalfWidth;
        params.height = info.h + padding * 2 + iconHalfHeight;

        if (getViewType() == ViewType.TEXT || getViewType() == ViewType.DATE || getViewType() == ViewType.TIME) {
            params.width = info.w + padding * 2;
            params.height = info.h + padding * 2;
        }
        setLayoutParams(params);
    }

    public void setOnUpdateListener(OnUpdateListener updateListener) {
        this.updateListener = updateListener;
    }

    /**
     * 按当前尺寸的10%放大或缩小
     */
    public void setScale(boolean enlarge) {
        // Grows or shrinks by 10%, half on each side so the centre stays put, truncated to whole
        // pixels: width 116 gives dw = 5 and a new width of 126 or 106.
        pushHistory(getViewInfo(getViewType()));
        int width = getWidth();
        int height = getHeight();
        int dw = (int) (width * 0.1 / 2);
        int dh = (int) (height * 0.1 / 2);
        if (!enlarge) {
            dw = -dw;
            dh = -dh;
        }
        int l = getLeft() - dw;
        int r = getRight() + dw;
        int t = getTop() - dh;
        int b = getBottom() + dh;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(l, t, 0, 0);
        params.width = r - l;
        params.height = b - t;
        setLayoutParams(params);
    }

    public void setSelect(boolean select) {
        selected = select;
        invalidate();
    }

    public enum Align {LEFT, CENTER_H, RIGHT, TOP, CENTER_V, BOTTOM} //左边距、水平居中、右边距、上边距、竖直居中、下边距

    public enum ViewType {TEXT, QR_CODE, BAR_CODE, IMG, SHAPE, LINE_H, LINE_V, SIGN, DATE, TIME} //文字、二维码、条形码、图片、形状、横线、竖线、签名、日期、时间

    public interface OnUpdateListener {
    }


}
