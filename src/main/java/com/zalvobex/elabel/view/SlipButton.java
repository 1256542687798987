/*
 * Draws an on/off switch from three bitmaps (on track, off track and thumb) that the user drags or
 * taps. onTouch stores the finger x in thumbX and invalidates. onDraw clamps thumbX, derives
 * checked from it and, once the finger is up, snaps the thumb to one end. The listener is told of
 * a change only on release or cancel, by comparing against lastChecked. The size comes from the on
 * bitmap, and state survives recreation through SlipButtonState.
 */
package com.zalvobex.elabel.view;

import com.zalvobex.elabel.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SlipButton extends View implements View.OnTouchListener {
	// 滑动距离
	public float thumbX;
	// 是否滑动
	private boolean pressed;
	private Bitmap offBitmap, onBitmap, thumbBitmap;
	// 抬起时根据滑块位置得出的开关状态
	private boolean newChecked;
	// 监听接口
	private OnChangedListener onChangedListener;
	public boolean checked = false;
	private boolean enabled = true;// 设置开关是否可用
	/**
	 * Holds the state last reported to the listener, so releasing again on the same side does not
	 * fire it twice.
	 */
	private boolean lastChecked = this.checked;

	public SlipButton(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// 默认x轴偏移量
		this.thumbX = 0;

		// 默认没开始移动
		this.pressed = false;

		this.initBitmaps();
	}

	private void initBitmaps() {
		this.onBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cext_switch_on); // 开
		this.offBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cext_switch_off); // 关
		this.thumbBitmap = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.cext_switch_thumb);
		this.setOnTouchListener(this);
	}

	/**
	 * Outside EXACTLY, the height is the on bitmap's height plus vertical padding, capped by the
	 * spec size under AT_MOST. measureWidth applies the same rule to the width and horizontal
	 * padding.
	 */
	private int measureHeight(final int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode != MeasureSpec.EXACTLY) {
			result = this.onBitmap.getHeight() + this.getPaddingTop()
					+ this.getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(result, specSize);
			} else {
				specSize = result;
			}
		}

		return specSize;
	}

	private int measureWidth(final int measureSpec) {
		int result = 0;
		final int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		if (specMode != MeasureSpec.EXACTLY) {
			result = this.onBitmap.getWidth() + this.getPaddingLeft()
					+ this.getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				specSize = Math.min(result, specSize);
			} else {
				specSize = result;
			}
		}
		return specSize;
	}

	Matrix matrix = new Matrix();

	Paint paint = new Paint();

	/**
	 * thumbX is the thumb's center in view pixels. Drawing also changes state: thumbX is clamped
	 * so the whole thumb stays on the track, and checked is recomputed from it.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		// Example with a 100px track and a 40px thumb: thumbX is held within 20 to 80, checked
		// becomes true from 50 up, and with no finger down the thumb snaps to 80 from the middle
		// on or to 20 otherwise.
		if (this.thumbX >= this.onBitmap.getWidth()
				- (this.thumbBitmap.getWidth() / 2)) {
			this.thumbX = this.onBitmap.getWidth()
					- (this.thumbBitmap.getWidth() / 2);
		}
		if (this.thumbX <= this.thumbBitmap.getWidth() / 2) {
			this.thumbX = this.thumbBitmap.getWidth() / 2;
		}
		if (this.thumbX >= this.onBitmap.getWidth() / 2) {
			this.checked = true;
		} else {
			this.checked = false;
		}
		if (this.checked) {
			canvas.drawBitmap(this.onBitmap, this.matrix, this.paint);
		} else {
			canvas.drawBitmap(this.offBitmap, this.matrix, this.paint);
		}
		if (!this.pressed) {
			if (this.thumbX >= this.onBitmap.getWidth() / 2) {
				this.thumbX = this.onBitmap.getWidth()
						- (this.thumbBitmap.getWidth() / 2);
			} else {
				this.thumbX = this.thumbBitmap.getWidth() / 2;
			}
		}
		// The thumb's left edge is its center minus half its width, and it is centered vertically
		// on the track.
		canvas.drawBitmap(this.thumbBitmap, this.thumbX
				- (this.thumbBitmap.getWidth() / 2),
				(this.onBitmap.getHeight() - this.thumbBitmap.getHeight()) / 2,
				this.paint);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		this.setMeasuredDimension(this.measureWidth(widthMeasureSpec),
				this.measureHeight(heightMeasureSpec));
	}

	@Override
	protected void onRestoreInstanceState(final Parcelable state) {
		// The cast expects the SlipButtonState written by onSaveInstanceState, where each flag is
		// an int of 1 or 0.
		final SlipButtonState slipState = (SlipButtonState) state;
		super.onRestoreInstanceState(slipState.getSuperState());

		this.enabled = slipState.enabledState == 1;
		this.checked = slipState.checkedState == 1;
		this.lastChecked = slipState.lastCheckedState == 1;
		this.thumbX = slipState.thumbPosition;

		System.out.println("onRestoreInstanceState= " + this.enabled + "-"
				+ this.checked + "-" + this.thumbX);
		this.invalidate();
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		final Parcelable superState = super.onSaveInstanceState();
		final SlipButtonState state = new SlipButtonState(superState);

		state.enabledState = this.enabled ? 1 : 0;
		state.checkedState = this.checked ? 1 : 0;
		state.lastCheckedState = this.lastChecked ? 1 : 0;
		state.thumbPosition = this.thumbX;

		return state;
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		// Returning false leaves the gesture unconsumed, so nothing moves while the switch is
		// disabled.
		if (!this.enabled) {
			return false;
		}
		this.thumbX = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press that starts right of or below the track is refused, and returning false on
			// ACTION_DOWN means the rest of that gesture does not arrive here.
			if (this.thumbX > this.onBitmap.getWidth()
					|| event.getY() > this.onBitmap.getHeight()) {
				return false;
			}
			this.pressed = true;
			break;
		case MotionEvent.ACTION_MOVE:
			this.pressed = true;

			break;
		case MotionEvent.ACTION_UP:

			this.pressed = false;
			// Up and cancel share this rule: the track midpoint decides newChecked, and the
			// listener fires only if that differs from lastChecked. For example, on a 100px track
			// a release at x 70 with lastChecked false calls OnChanged(true).
			if (this.thumbX >= this.onBitmap.getWidth() / 2) {
				this.newChecked = true;
			} else {
				this.newChecked = false;
			}
			if (this.newChecked != this.lastChecked
					&& this.onChangedListener != null) {
				this.onChangedListener.OnChanged(this.newChecked);
			}
			this.lastChecked = this.newChecked;
			break;
		case MotionEvent.ACTION_CANCEL:
			this.pressed = false;

			if (this.thumbX >= this.onBitmap.getWidth() / 2) {
				this.newChecked = true;
			} else {
				this.newChecked = false;
			}
			if (this.newChecked != this.lastChecked
					&& this.onChangedListener != null) {
				this.onChangedListener.OnChanged(this.newChecked);
			}
			this.lastChecked = this.newChecked;
			break;
		default:
			break;

		}
		this.invalidate();
		return true;
	}

	/**
	 * thumbX goes past the far end or to 0, and onDraw clamps it to the matching stop. lastChecked
	 * is updated too, so neither this call nor a later release on the same side fires the
	 * listener.
	 */
	public void setChecked(final boolean checked) {
		if (checked) {
			this.checked = true;
			this.lastChecked = true;
			this.thumbX = this.onBitmap.getWidth();
		} else {
			this.checked = false;
			this.lastChecked = false;
			this.thumbX = 0;

		}
		this.invalidate();
	}

	@Override
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	public void setOnChangedListener(final OnChangedListener listener) {
		this.onChangedListener = listener;
	}

	public interface OnChangedListener {
		public void OnChanged(boolean checked);
	}

	static class SlipButtonState extends BaseSavedState {
		int enabledState = 1;
		int checkedState = 0;
		int lastCheckedState = 0;
		float thumbPosition = 0.0f;

		public SlipButtonState(final Parcelable superState) {
			super(superState);
		}

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			super.writeToParcel(dest, flags);
			// The fields are written in the order the Parcel constructor reads them back, so the
			// two must change together.
			dest.writeInt(this.enabledState);
			dest.writeInt(this.checkedState);
			dest.writeInt(this.lastCheckedState);
			dest.writeFloat(this.thumbPosition);
		}

		public static final Parcelable.Creator<SlipButtonState> CREATOR = new Parcelable.Creator<SlipButtonState>() {
			@Override
			public SlipButtonState createFromParcel(final Parcel in) {
				return new SlipButtonState(in);
			}

			@Override
			public SlipButtonState[] newArray(final int size) {
				return new SlipButtonState[size];
			}
		};

		private SlipButtonState(final Parcel in) {
			super(in);
			this.enabledState = in.readInt();
			this.checkedState = in.readInt();
			this.lastCheckedState = in.readInt();
			this.thumbPosition = in.readFloat();
		}
	}
}
