/*
 * A horizontal hue slider: a rounded bar filled with the hue spectrum and a thumb bitmap at the
 * current hue. The color is kept as alpha, hue, saturation and value. Touch and trackball input
 * change only hue, while saturation and value come from setHsv, setSaturationValue or setColor.
 * onSizeChanged must run before drawing or touch handling, because it builds bounds and
 * gradientRect, which onDraw, hueToPoint and xToHue read. Each hue change from input reaches the
 * listener as a full ARGB color.
 */
package com.zalvobex.elabel.view.color;

import com.zalvobex.elabel.listener.ColorChangeListener;

import com.zalvobex.elabel.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerBar extends View {

	private Paint paint;

	private RectF bounds, gradientRect;

	private float radius = 5f;
	private int horizontalPadding;
	private float verticalPadding = 2f;

	private Shader shader;

	private Bitmap thumbBitmap;

	private float density = 1.0F;

	private ColorChangeListener listener;

	private int alpha = 0xff;
	/**
	 * With hue 360, saturation 0 and value 0, getColor returns opaque black until a color is set.
	 */
	private float hue = 360F;
	private float saturation = 0F;
	private float value = 0F;

	public ColorPickerBar(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPickerBar(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);

		this.initView();
	}

	private int[] buildHueColors() {
		// Index 0 holds hue 360 and index 360 holds hue 0, so the gradient runs from hue 360 at
		// the left end to hue 0 at the right, matching hueToPoint and xToHue.
		final int[] hue = new int[361];

		int count = 0;
		for (int i = hue.length - 1; i >= 0; i--, count++) {
			hue[count] = Color.HSVToColor(new float[] { i, 1f, 1f });
		}
		return hue;
	}

	private int thumbHalfWidth() {
		// Used as the horizontal padding so the thumb can center on either end of the bar without
		// being clipped.
		return (int) (this.thumbBitmap.getWidth() / 2 + this.verticalPadding);
	}

	private int measureHeight(final int measureSpec, final int measureSpecSize) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = measureSpecSize;
		if (specMode == MeasureSpec.EXACTLY) {
			// we were told how big to be
			result = specSize;
		} else {
			// Measure the view according to the thumb height and the
			// vertical padding we want.
			result = (int) (this.thumbBitmap.getHeight()
					+ this.getPaddingTop() + this.getPaddingBottom() + this.verticalPadding * 2);
			if (specMode == MeasureSpec.AT_MOST) {
				// respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureWidth(final int measureSpec, final int measureSpecSize) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = measureSpecSize;
		if (specMode == MeasureSpec.EXACTLY) {
			// we were told how big to be
			result = specSize;
		} else {
			// Measure the view according to the default width and the
			// horizontal padding we want.
			result = this.getDefaultWidth() + this.getPaddingLeft()
					+ this.getPaddingRight() + this.horizontalPadding * 2;
			if (specMode == MeasureSpec.AT_MOST) {
				// respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	private void drawGradient(final Canvas canvas) {
		final RectF r = this.gradientRect;
		// The shader is built on the first draw after a size change from the gradientRect of that
		// moment and is reused by later draws.
		if (this.shader == null) {
			this.shader = new LinearGradient(r.left, r.top, r.right, r.top,
					this.buildHueColors(), null, Shader.TileMode.CLAMP);

			this.paint.setShader(this.shader);
		}
		canvas.drawRoundRect(r, this.radius, this.radius, this.paint);

		// Subtracting half the thumb width centers the thumb on the hue position; the y value
		// centers it vertically and then moves it 5 raw pixels down.
		final int x = this.hueToPoint(this.hue).x - this.thumbBitmap.getWidth()
				/ 2;

		final int y = (this.getHeight() - this.thumbBitmap.getHeight()) / 2 + 5;

		canvas.drawBitmap(this.thumbBitmap, x, y, null);
	}

	private Point hueToPoint(final float hue) {
		final RectF r = this.gradientRect;
		final float width = r.width();

		final Point p = new Point();

		// This is the inverse of xToHue: hue 360 lands on r.left and hue 0 on r.right. With left
		// 20 and width 300, hue 270 gives 300 - 225 + 20 = 95.
		p.x = (int) (width - hue * width / 360f + r.left);
		p.y = (int) r.top;

		return p;
	}

	private void initView() {
		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cext_colorpicker_thumb);

		this.density = this.getContext().getResources().getDisplayMetrics().density;

		// radius is both the corner radius and the bar's height in computeGradientRect.
		this.radius = this.radius * this.density + 0.5f;

		// verticalPadding is scaled before thumbHalfWidth runs, because horizontalPadding is
		// derived from it.
		this.verticalPadding *= this.density;
		this.horizontalPadding = this.thumbHalfWidth();

		this.initPaint();

		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
	}

	private int getDefaultWidth() {
		return (int) (210 * this.density);
	}

	private void initPaint() {
		this.paint = new Paint();
		this.paint.setAntiAlias(true);
	}

	private boolean updateHueFromTouch(final MotionEvent event) {
		final float x = event.getX();

		this.hue = this.xToHue(x);

		return true;
	}

	private float xToHue(final float x) {
		final RectF r = this.gradientRect;

		final float width = r.width();

		float localX;
		// Touches beyond either end clamp to that end, so the hue stays within 0 to 360. Example:
		// with left 20 and width 300, x 95 gives localX 75 and hue 360 - 90 = 270.
		if (x < r.left) {
			localX = 0;
		} else if (x > r.right) {
			localX = width;
		} else {
			localX = x - r.left;
		}

		return 360F - localX * 360F / width;
	}

	private void computeGradientRect() {
		// the gradient bar is centered vertically in the bounds and is as
		// high as the corner radius
		final float left = this.bounds.left;
		final float right = this.bounds.right;

		final float top = this.bounds.top;

		final float heights = this.bounds.height();

		// Example: bounds 40px high starting at top 4, with radius 10.5, give a bar from 18.75 to
		// 29.25.
		final float gradientTop = top
				+ (heights - this.radius) / 2;
		final float gradientBottom = gradientTop + this.radius;

		this.gradientRect = new RectF(left, gradientTop, right, gradientBottom);
	}

	public int getColor() {
		return Color.HSVToColor(this.alpha, new float[] { this.hue,
				this.saturation, this.value });
	}

	public float getHue() {
		return this.hue;
	}

	public void setColorAndNotify(final int color, final boolean notify) {
		// Splitting the color into alpha and HSV lets later hue drags keep this alpha, saturation
		// and value. notify false, as setColor passes, updates without calling the listener.
		final int alpha = Color.alpha(color);
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		this.alpha = alpha;
		this.hue = hsv[0];
		this.saturation = hsv[1];
		this.value = hsv[2];
		if (notify && this.listener != null) {
			this.listener
					.onColorChanged(Color.HSVToColor(alpha, new float[] { this.hue,
							this.saturation, this.value }));
		}
		this.invalidate();
	}

	public void setHsv(final int alpha, final float[] hsv) {
		this.alpha = alpha;
		this.hue = hsv[0];
		this.saturation = hsv[1];
		this.value = hsv[2];
		this.invalidate();
	}

	public void setSaturationValue(final float saturation, final float value) {
		// No invalidate is needed, because drawing reads only hue.
		this.saturation = saturation;
		this.value = value;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		// Skips drawing when padding leaves no room, for example a width smaller than both
		// horizontal margins together.
		if (this.bounds.width() <= 0 || this.bounds.height() <= 0) {
			return;
		}

		this.drawGradient(canvas);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		final int measuredWidth = this.measureWidth(widthMeasureSpec,
				widthSize);
		final int measuredHeight = this.measureHeight(heightMeasureSpec,
				heightSize);

		this.setMeasuredDimension(measuredWidth, measuredHeight);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		this.bounds = new RectF();
		this.bounds.left = this.horizontalPadding + this.getPaddingLeft();
		this.bounds.right = w - this.horizontalPadding - this.getPaddingRight();
		this.bounds.top = this.verticalPadding + this.getPaddingTop();
		this.bounds.bottom = h - this.verticalPadding - this.getPaddingBottom();

		this.computeGradientRect();
		this.shader = null;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		boolean update;

		// Down and move set the hue from x and report it; up and every other action go to the
		// default handling.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			update = this.updateHueFromTouch(event);
			break;

		default:
			return super.onTouchEvent(event);
		}

		if (update) {
			if (this.listener != null) {
				this.listener.onColorChanged(Color.HSVToColor(this.alpha,
						new float[] { this.hue, this.saturation, this.value }));
			}
			this.invalidate();
			return true;
		}

		return super.onTouchEvent(event);
	}

	@Override
	public boolean onTrackballEvent(final MotionEvent event) {

		final float x = event.getX();
		float y = event.getY();

		boolean update = false;
		if (event.getAction() == MotionEvent.ACTION_MOVE) {

			// Trackball movement is scaled by 10, subtracted from the hue and clamped to 0 to 360;
			// at hue 180, a y of 0.5 gives 175.
			y = this.hue - y * 10f;

			if (y < 0) {
				y = 0;
			} else if (y > 360f) {
				y = 360f;
			}
			update = true;
			this.hue = y;
		}
		if (update) {
			if (this.listener != null) {
				this.listener.onColorChanged(Color.HSVToColor(this.alpha, new float[] {
						y, this.saturation, this.value }));
			}
			this.invalidate();
			return true;
		}

		return super.onTrackballEvent(event);
	}

	public void setColor(final int color) {
		this.setColorAndNotify(color, false);
	}

	public void setOnColorChangedListener(final ColorChangeListener listener) {
		this.listener = listener;
	}

}
