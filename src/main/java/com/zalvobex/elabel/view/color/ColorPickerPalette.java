/*
 * Draws a saturation/value square for one hue and lets the user move a cursor over it by touch or
 * trackball. init scales every size by screen density, and onSizeChanged builds contentBounds and
 * pickRect, which onDraw, drawPalette and the touch conversions read, so a size pass must happen
 * before drawing or touch handling. The square multiplies a vertical white-to-black gradient by a
 * horizontal white-to-pure-hue gradient, and the cursor ring marks the current saturation and
 * value. Hue and alpha change only through setHue, setHsv, setColor or updateColor. Touch and
 * trackball change only saturation and value, and report the resulting ARGB colour to the
 * listener.
 */
package com.zalvobex.elabel.view.color;

import com.zalvobex.elabel.listener.ColorChangeListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 获取色
 *
 */
public class ColorPickerPalette extends View {
    /**
     * 色点半径
     */
    private float radius = 15f;
    /**
     * 色盘距组件边距
     */
    private float margin = 2;
    /**
     * 色点边框粗细
     */
    private float strokeWidth = 3;
    /**
     * 圆角半径
     */
    private float cornerRadius = 5;
    /**
     * 密度
     */
    private float density = 1;
    /**
     * 内容边距
     */
    private int padding;
    /**
     * 内容边界
     */
    private RectF contentBounds;
    /**
     * 进度色盘内矩形范围
     */
    private RectF pickRect;
    /**
     * 透明度
     */
    private int alpha = 255;
    /**
     * Hue 色调
     */
    private float hue = 360;
    /**
     * 饱和度
     */
    private float saturation = 0;
    /**
     * Value 亮度
     */
    private float value = 0;
    /**
     * 填充设置笔
     */
    private Paint fillPaint;
    /**
     * 画笔
     */
    private Paint cursorPaint;

    /**
     * 明度乘色度shader
     */
    private Shader valueGradient;
    /**
     * 饱和度shader
     */
    private Shader saturationGradient;
    /**
     * 颜色改变监听器
     */
    private ColorChangeListener colorChangeListener;

    public ColorPickerPalette(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorPickerPalette(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 绘制边距
     */
    private int computeMargin() {
        // The cursor radius plus the gap, so a cursor centred on an edge of the square stays
        // inside the view; at density 2 this is 30 + 4 = 34 px.
        return (int) (radius + margin);
    }

    /**
     * 测量高度
     */
    private int measureHeight(int mode, int sizeHeight) {
        // EXACTLY returns the spec size. Otherwise the size is the default content height plus the
        // view's vertical padding plus the cursor margin on both sides, capped by the spec size
        // under AT_MOST and returned as is when UNSPECIFIED. At density 2 with no view padding:
        // 140 + 2 * 34 = 208.
        if (mode == MeasureSpec.EXACTLY) {
            return sizeHeight;
        } else {
            int height = getDefaultHeight() + getPaddingTop() + getPaddingBottom() + padding * 2;
            if (mode == MeasureSpec.AT_MOST)
                return Math.min(height, sizeHeight);
            return height;
        }
    }

    /**
     * 测量宽度
     */
    private int measureWidth(int mode, int sizeWidth) {
        // Same scheme as measureHeight: at density 2 with no view padding the unconstrained width
        // is 420 + 2 * 34 = 488.
        if (mode == MeasureSpec.EXACTLY) {
            return sizeWidth;
        } else {
            int width = getDefaultWidth() + getPaddingLeft() + getPaddingRight() + padding * 2;
            if (mode == MeasureSpec.AT_MOST)
                return Math.min(width, sizeWidth);
            return width;
        }
    }

    /**
     * 绘制调色板
     */
    private void drawPalette(Canvas canvas) {
        RectF rect = pickRect;
        // The value gradient depends only on pickRect's top and bottom, so it is built on the
        // first draw after a size change and then reused.
        if (valueGradient == null)
            valueGradient = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, Color.WHITE, Color.BLACK, Shader.TileMode.CLAMP);
        int hsvColor = Color.HSVToColor(new float[]{hue, 1, 1});
        // Rebuilt on every draw because setHue, setHsv and updateColor can change the hue between
        // draws.
        saturationGradient = new LinearGradient(rect.left, rect.top, rect.right, rect.top, Color.WHITE, hsvColor, Shader.TileMode.CLAMP);
        // MULTIPLY gives white at the top-left, the pure hue at the top-right and black along the
        // bottom, which matches the saturation (x) and value (y) mapping in pointToSatVal.
        Shader shader = new ComposeShader(valueGradient, saturationGradient, PorterDuff.Mode.MULTIPLY);
        fillPaint.setShader(shader);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
        Point point = satValToPoint(saturation, value);
        cursorPaint.setStyle(Paint.Style.STROKE);
        // The ring is drawn at radius minus half the stroke, so its outer edge lies exactly at
        // radius and stays within the margin from computeMargin.
        canvas.drawCircle(point.x, point.y, radius - strokeWidth / 2f, cursorPaint);
        cursorPaint.setStyle(Paint.Style.FILL);
        // A small filled white dot of 3 dp marks the exact picked point inside the ring.
        canvas.drawCircle(point.x, point.y, 3 * density, cursorPaint);
    }

    /**
     * 初始化
     */
    private void init() {
        // Runs the view in a software layer, so the ComposeShader in drawPalette is drawn by the
        // software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        float density = getContext().getResources().getDisplayMetrics().density;
        this.density = density;
        // The dp values are turned into pixels before computeMargin and initPaints read radius,
        // margin and strokeWidth, so this order must stay.
        radius *= density;
        margin *= density;
        strokeWidth *= density;
        cornerRadius *= density;
        padding = computeMargin();
        initPaints();
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(strokeWidth);
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(Color.WHITE);
    }

    /**
     * 更新颜色来自touch
     */
    private boolean updateColorFromTouch(MotionEvent event) {
        // Always returns true, so every DOWN and MOVE event notifies the listener and redraws,
        // even when the finger is outside the square and the clamped point does not change.
        float[] point = pointToSatVal(event.getX(), event.getY());
        saturation = point[0];
        value = point[1];
        return true;
    }

    /**
     * 获取默认高度
     */
    private int getDefaultHeight() {
        // The default content is 210 dp wide and a third as tall, 70 dp; at density 2 that is 420
        // by 140 px.
        return getDefaultWidth() / 3;
    }

    /**
     * 获取默认宽度
     */
    private int getDefaultWidth() {
        return (int) (210 * density);
    }

    /**
     * 坐标点转饱和度和明度
     */
    private float[] pointToSatVal(float x, float y) {
        final RectF rect = pickRect;
        float width = rect.width();
        float height = rect.height();
        // Points outside pickRect are clamped to its edges, so dragging past the square pins
        // saturation and value at 0 or 1.
        if (x < rect.left)
            x = 0f;
        else if (x > rect.right)
            x = width;
        else
            x = x - rect.left;
        if (y < rect.top)
            y = 0f;
        else if (y > rect.bottom)
            y = height;
        else
            y = y - rect.top;
        // Saturation grows left to right and value falls top to bottom; with left 34 and width
        // 420, x = 244 gives s = 210 / 420 = 0.5, and a point at the top gives v = 1.
        final float s = 1f / width * x;
        final float v = 1f - 1f / height * y;
        return new float[]{s, v};
    }

    /**
     * 饱和度和明度转点
     */
    private Point satValToPoint(float s, float v) {
        final RectF rect = pickRect;
        float height = rect.height();
        float width = rect.width();
        Point point = new Point();
        // The inverse of pointToSatVal, truncated to whole pixels: s = 0.5 on a 420-wide square
        // starting at 34 gives x = 244.
        point.x = (int) (rect.left + s * width);
        point.y = (int) (rect.top + (1 - v) * height);
        return point;
    }

    /**
     * 更新进度色盘内矩形范围
     */
    private void updatePickRect() {
        RectF rectF = contentBounds;
        float width = rectF.width();
        float height = rectF.height();
        float left = rectF.left;
        float top = rectF.top;
        // pickRect has the same coordinates as contentBounds but is a separate RectF object.
        pickRect = new RectF(left, top, width + left, height + top);
    }

    /**
     * 获取Hsv颜色
     */
    public int getColor() {
        // Rebuilds the ARGB colour from the stored alpha and HSV; touch input never changes alpha
        // or hue.
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    /**
     * 获取饱和度
     */
    public float getSat() {
        return saturation;
    }

    /**
     * 获取Val
     */
    public float getVal() {
        return value;
    }

    /**
     * 更新颜色
     * color   颜色值
     */
    public void updateColor(int color, boolean callback) {
        this.alpha = Color.alpha(color);
        float[] colorArray = new float[3];
        // The colour is split into hue, saturation and value, so the listener receives a colour
        // rebuilt from these parts rather than the int that was passed in.
        Color.colorToHSV(color, colorArray);
        this.hue = colorArray[0];
        this.saturation = colorArray[1];
        this.value = colorArray[2];
        // The listener is called only when the caller asks for it and one is set; setColor passes
        // false.
        if (callback)
            if (this.colorChangeListener != null)
                this.colorChangeListener.onColorChanged(Color.HSVToColor(alpha, new float[]{hue, saturation, value}));

        invalidate();
    }

    /**
     * 设置hsv
     */
    public void setHsv(int alpha, float[] hsv) {
        // hsv must have at least three elements; no listener is called here, unlike updateColor
        // with callback true.
        this.alpha = alpha;
        this.hue = hsv[0];
        this.saturation = hsv[1];
        this.value = hsv[2];
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing when the view is no larger than twice the margin plus padding, which
        // leaves an empty content area.
        if (contentBounds.width() <= 0 || contentBounds.height() <= 0)
            return;
        drawPalette(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = measureWidth(widthMode, widthSize);
        int height = measureHeight(heightMode, heightSize);

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        contentBounds = new RectF();
        // Horizontal bounds use left and right padding, as measureWidth does.
        contentBounds.left = padding + getPaddingLeft();
        contentBounds.right = w - padding - getPaddingRight();
        contentBounds.top = padding + getPaddingTop();
        contentBounds.bottom = h - padding - getPaddingBottom();

        updatePickRect();
        valueGradient = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean update;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Don't let the parents steal the touch away.
                getParent().requestDisallowInterceptTouchEvent(true);
                update = updateColorFromTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                update = updateColorFromTouch(event);
                break;
            default:
                update = false;
                break;
        }

        if (update) {
            if (this.colorChangeListener != null)
                this.colorChangeListener.onColorChanged(Color.HSVToColor(alpha, new float[]{hue, saturation, value}));
            invalidate();
        }
        // Returns true for every action so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // Trackball movement is relative, so it is added to the current values, with 50
                // units spanning the full range: a move of 5 shifts saturation by 0.1. y is
                // subtracted because moving down lowers value.
                float s = saturation + x / 50f;
                float v = value - y / 50f;

                // Both results are clamped to 0..1 before they are stored, so repeated moves
                // cannot push the cursor past the edge.
                if (s < 0f)
                    s = 0f;
                else if (s > 1f)
                    s = 1f;

                if (v < 0f)
                    v = 0f;
                else if (v > 1f)
                    v = 1f;

                saturation = s;
                value = v;
                if (colorChangeListener != null)
                    colorChangeListener.onColorChanged(Color.HSVToColor(alpha, new float[]{hue, s, v}));
                invalidate();
                return true;
        }
        return super.onTrackballEvent(event);
    }

    /**
     * 设置颜色
     */
    public void setColor(int color) {
        updateColor(color, false);
    }

    /**
     * 设置色调
     */
    public void setHue(float hue) {
        // Does not notify the listener; the new hue takes effect when drawPalette rebuilds the
        // saturation gradient on the next draw.
        this.hue = hue;
        invalidate();
    }

    /**
     * 设置颜色变化监听器
     */
    public void setOnColorChangedListener(ColorChangeListener listener) {
        this.colorChangeListener = listener;
    }
}
