/*
 * A Button that paints a circular ripple spreading from the touch point. A press records the
 * point, sets maxRadius with computeRadius and starts the effect; each dispatchDraw then draws the
 * circle and schedules another draw 60 ms later, growing the radius by rippleStep until it reaches
 * maxRadius, when resetRipple stops it. A release before the long-press timeout raises the step to
 * 30 so the ripple finishes sooner, while a later release or a cancel stops it at once.
 */
package com.pririvel.calculator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Button;

public class MyButton extends Button {

	private int touchX;
	private int touchY;
	private int viewWidth;
	private int viewHeight;
	private int maxRadius;
	private int currentRadius;
	/**
	 * Static, so a step set by one MyButton applies to every instance; resetRipple sets it to 10.
	 */
	private static int rippleStep = 20;
	private boolean rippleActive;
	private Paint ripplePaint;
	private static int longPressTimeout;
	private long downTime = 0;
	int[] location = new int[2];
	private int screenX;
	private int screenY;

	public MyButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		getLocationOnScreen(location);
		screenX = location[0];
		screenY = location[1];
		initPaint();
		longPressTimeout = ViewConfiguration.getLongPressTimeout();
	}

	/***
	 * 实例化画笔
	 */
	private void initPaint() {
		ripplePaint = new Paint();
		ripplePaint.setAlpha(0);
		ripplePaint.setColor(getResources().getColor(R.color.paint));
	}

	/***
	 * 计算波纹的扩散半径
	 */
	private void computeRadius() {
		if (viewWidth > viewHeight) {
			// e.g. a 200×100 button touched at x=50 gets 200-50=150, and at x=150 gets
			// 100+150=250; taller buttons use y and the height in the same way.
			if (touchX < viewWidth / 2)
				maxRadius = viewWidth - touchX;
			else
				maxRadius = viewWidth / 2 + touchX;
		} else {
			if (touchY < viewHeight / 2)
				maxRadius = viewHeight - touchY;
			else
				maxRadius = viewHeight / 2 + touchY;
		}
	}

	/***
	 * 重置波纹参数，消除波纹效果
	 */
	private void resetRipple() {
		downTime = 0;
		rippleStep = 10;
		rippleActive = false;
		currentRadius = 0;
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (rippleActive) {
			canvas.save();
			canvas.clipRect(screenX, screenY, screenX + viewWidth, screenY
					+ viewHeight);
			canvas.drawCircle(touchX, touchY, currentRadius, ripplePaint);
			canvas.restore();
			if (currentRadius < maxRadius) {
				postInvalidateDelayed(60, screenX, screenY, screenX
						+ viewWidth, screenY + viewHeight);
				currentRadius += rippleStep;
			} else {
				resetRipple();
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = w;
		viewHeight = h;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downTime = SystemClock.elapsedRealtime();
			touchX = (int) event.getX();
			touchY = (int) event.getY();
			computeRadius();
			rippleActive = true;
			postInvalidateDelayed(60);
			break;

		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			long time = SystemClock.elapsedRealtime() - downTime;

			if (time < longPressTimeout) {
				rippleStep = 30;
				postInvalidate();
			} else {
				resetRipple();
			}
			break;

		default:
			break;
		}
		// Passing the event on keeps normal Button click handling, so OnClickListeners still fire.
		super.onTouchEvent(event);
		return true;
	}
}
