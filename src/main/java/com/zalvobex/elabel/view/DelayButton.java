/*
 * Button that counts down once a second after startCountdown, showing the remaining seconds and
 * staying disabled until it returns to its original text. A main-thread handler drives each tick,
 * and a partial wake lock is held for the length of the count. reset and detaching from the window
 * release the lock and cancel pending ticks.
 */
package com.zalvobex.elabel.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class DelayButton extends AppCompatButton {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick shows the value, then decrements it. With duration 60 the labels run
                // from 60 down to 1, one second apart, and the next message finds countdown 0 and
                // resets.
                case 1:
                    if (countdown > 0) {
                        setText("" + countdown);
                        countdown--;
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } else {
                        reset();
                    }
                    break;
            }
        }
    };
    /**
     * 倒计时持续时长 默认60秒
     */
    private int duration = 60;
    /**
     * 当前计时
     */
    private int countdown;
    /**
     * 原始文字
     */
    private String originalText;
    private PowerManager.WakeLock wakeLock;


    public DelayButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWakeLock(context);
        originalText = getText().toString();
        reset();
    }

    private void initWakeLock(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "captcha");
    }

    public void reset() {
        if (wakeLock.isHeld())
            wakeLock.release();
        handler.removeMessages(1);
        handler.removeCallbacksAndMessages(null);
        // countdown is restored before setEnabled(true), because setEnabled ignores calls while
        // countdown is below duration.
        countdown = duration;
        setText(originalText);
        setEnabled(true);
    }

    public void startCountdown() {
        wakeLock.acquire();
        // This still applies because countdown equals duration until the first tick.
        setEnabled(false);
        handler.sendEmptyMessage(1);
    }

    public int getDuration() {
        return countdown;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (wakeLock.isHeld())
            wakeLock.release();
        handler.removeCallbacksAndMessages(null);
        countdown = duration;
        super.onDetachedFromWindow();
    }

    public void setDuration(int duration) {
        // When idle, the pending count follows the new duration, so the next startCountdown uses
        // it.
        if (countdown == this.duration)
            countdown = duration;
        this.duration = duration;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // While counting, outside calls cannot re-enable the button; only reset ends the lock-out.
        if (countdown < duration) return;
        super.setEnabled(enabled);
    }

}
