/*
 * Draws a round color swatch that can show a border, and a check mark while selected, with a
 * default size of 20dp square. The color, border color and border flag come from XML attributes;
 * initPaints then builds the paints and picks a dark or light check icon for the color. A color of
 * 0 is drawn as a bitmap instead of a filled circle. selectThis selects this swatch and unselects
 * every other CircleColorView sibling, so swatches that share a parent act as one single-choice
 * group.
 */
package com.zalvobex.elabel.view.color;

import com.zalvobex.elabel.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CircleColorView extends View {
	private Bitmap checkBitmap, whiteBitmap;

	private Paint fillPaint, borderPaint;

	// we're always going to be a circle
	// let's precompute the center x and y points, and the radius.
	private int centerX;
	private int centerY;
	private int radius;

	private int borderColor = 0xffdddddd;
	private int color = 0xffffffff;
	private float density = 1.0F;
	private boolean selected = false;// 定义是否选中
	private boolean borderVisible = false;

	public CircleColorView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleColorView(final Context context, final AttributeSet attrs,
			final int defStyle) {
		this(context, attrs, defStyle, 0);
	}

	public CircleColorView(final Context context, final AttributeSet attrs,
			final int defStyle, final int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		final TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.circleColorView, defStyle, 0);

		// A missing attribute gives 0, not the field's initial white, and 0 sends initPaints and
		// onDraw down the bitmap path.
		this.color = a.getColor(R.styleable.circleColorView_color, 0);

		this.borderColor = a.getColor(R.styleable.circleColorView_borderColor,
				this.borderColor);

		this.borderVisible = a.getBoolean(
				R.styleable.circleColorView_border,
				false);

		a.recycle();

		this.initPaints();
	}

	/**
	 * Height also uses getDefaultWidth, so without EXACTLY the view is square apart from padding.
	 */
	private int measureHeight(final int measureSpec, final int measureSpecSize) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		final int specSize = measureSpecSize;
		if (specMode == MeasureSpec.EXACTLY) {
			// we were told how big to be
			result = specSize;
		} else {
			// Measure the view according to its default size and vertical
			// padding
			result = this.getDefaultWidth() + this.getPaddingTop()
					+ this.getPaddingBottom();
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
			result = this.getDefaultWidth() + this.getPaddingStart()
					+ this.getPaddingEnd();
			if (specMode == MeasureSpec.AT_MOST) {
				// respect AT_MOST value if that was what is called for by
				// measureSpec
				result = Math.min(result, specSize);
			}
		}
		return result;
	}

	/**
	 * The border stroke is 2 raw pixels and is not scaled by density. whiteBitmap is decoded when
	 * the color is 0 here or later in setColor, and the border color is fixed here because no setter
	 * updates borderPaint.
	 */
	private void initPaints() {
		this.density = this.getContext().getResources().getDisplayMetrics().density;

		this.borderPaint = new Paint();
		this.borderPaint.setAntiAlias(true);
		this.borderPaint.setColor(this.borderColor);
		this.borderPaint.setStyle(Paint.Style.STROKE);
		this.borderPaint.setStrokeWidth(2.0f);

		this.fillPaint = new Paint();
		this.fillPaint.setAntiAlias(true);
		this.fillPaint.setColor(this.color);

		this.fillPaint.setStyle(Paint.Style.FILL);

		if (this.color == 0) {
			this.whiteBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cext_circlecolorview_white);
		}

		this.loadCheckBitmap();
	}

	// 浅色使用深色的勾选图标，其余使用浅色的勾选图标
	private void loadCheckBitmap() {
		// Only these exact ARGB values get the dark icon; every other value, 0 included, gets the
		// light one.
		switch (this.color) {
		case 0xff94aad6:
		case 0xff99d1d3:
		case 0xffaa87b8:
		case 0xffafd788:
		case 0xffbfcae6:
		case 0xffc9b5d4:
		case 0xffcae5e8:
		case 0xffd9d9d9:
		case 0xffe6f1d8:
		case 0xfff2f2f2:
		case 0xfff5a89a:
		case 0xffface9c:
		case 0xfffcdad5:
		case 0xfffcf54c:
		case 0xfffeebd0:
		case 0xfffffab3:
		case 0xfffffbd1:
		case 0xffffffff:
			this.checkBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cext_circlecolorview_check_dark);
			break;
		default:
			this.checkBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cext_circlecolorview_check_light);
			break;
		}
	}

	/**
	 * This is 20dp rounded to the nearest pixel: density 1.5 gives 30.5, so 30, and density 1.33
	 * gives 27.1, so 27.
	 */
	private int getDefaultWidth() {
		return (int) (20 * this.density + 0.5f);
	}

	public void selectThis() {
		// This needs a ViewGroup parent. Only CircleColorView children change, and each one
		// redraws through setSelect.
		final ViewGroup parent = (ViewGroup) this.getParent();
		for (int j = 0; j < parent.getChildCount(); j++) {
			final View v = parent.getChildAt(j);
			if (v instanceof CircleColorView) {
				if (v.equals(this)) {
					((CircleColorView) v).setSelect(true);
				} else {
					((CircleColorView) v).setSelect(false);
				}
			}
		}
	}

	public int getColor() {
		return this.color;
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// draw a circle
		if (this.color == 0) {
			// Shifting the size difference right by one halves it, which centers the bitmap in the
			// view.
			canvas.drawBitmap(this.whiteBitmap,
					(this.getWidth() - this.whiteBitmap.getWidth()) >> 1,
					(this.getHeight() - this.whiteBitmap.getHeight()) >> 1,
					null);
		} else {
			canvas.drawCircle(this.centerX, this.centerY, this.radius,
					this.fillPaint);
		}

		if (this.borderVisible) {
			canvas.drawCircle(this.centerX, this.centerY, this.radius,
					this.borderPaint);
		}

		if (this.selected) {
			canvas.drawBitmap(this.checkBitmap,
					(this.getWidth() - this.checkBitmap.getWidth()) >> 1,
					(this.getHeight() - this.checkBitmap.getHeight()) >> 1,
					null);
		}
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

		// Example: a 40px wide view with 4px start padding gets centerX 20 and radius 16. Height
		// plays no part in the radius, so the circle is sized to the width.
		this.centerX = w >> 1; // /2
		this.centerY = h >> 1; // /2

		// the radius is half the width minus the start padding
		this.radius = this.centerX - this.getPaddingStart();
	}

	public void setBorder(final boolean b) {
		this.borderVisible = b;
		this.invalidate();
	}

	/**
	 * Set the color of the select.
	 *
	 * @param color
	 */
	public void setColor(final int color) {
		// Also picks the check icon again, since light and dark icons depend on the new color,
		// before redrawing.
		this.color = color;
		this.fillPaint.setColor(color);
		if (color == 0 && this.whiteBitmap == null) {
			this.whiteBitmap = BitmapFactory.decodeResource(this.getResources(),
					R.drawable.cext_circlecolorview_white);
		}
		this.loadCheckBitmap();
		this.invalidate();
	}

	/**
	 * set the view as selected
	 *
	 * @param selected
	 */
	public void setSelect(final boolean selected) {
		this.selected = selected;
		this.invalidate();
	}
}
