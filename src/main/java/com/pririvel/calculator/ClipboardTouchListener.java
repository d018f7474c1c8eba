/*
 * Turns a leftward swipe on the result display into a copy. Each event reads the trimmed display
 * text again; ACTION_DOWN stores x, and ACTION_UP measures how far it moved, copying the text to
 * the clipboard when the move is more than 20 pixels to the left and otherwise showing a centered
 * hint toast. Returning true consumes every event, so the display never handles touches itself.
 */
package com.pririvel.calculator;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

// 处理用户单指手势触碰屏幕
class ClipboardTouchListener implements View.OnTouchListener {
	final Calc calc;

	ClipboardTouchListener(Calc calc) {
		this.calc = calc;
	}

	int downX, upX, slideDistance;
	String text = "";

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		text = calc.edt.getText().toString().trim();
		switch (event.getAction()) {
		// 当屏幕检测到第一个触点按下之后就会触发到这个事件。
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			break;
		case MotionEvent.ACTION_UP:
			upX = (int) event.getX();
			slideDistance = upX - downX;
			System.out.println("eventX1 =" + downX + ",eventX2 =" + upX
					+ ",slide =" + slideDistance);
			// 向左即为滑动距离为负，即代表向左滑动事件
			if (slideDistance < -20) {
				ClipboardManager clip = (ClipboardManager) calc
						.getSystemService(Context.CLIPBOARD_SERVICE);
				clip.setText(text);
				Toast toast = Toast.makeText(calc.getApplicationContext(),
						"复制成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Toast toast = Toast.makeText(calc.getApplicationContext(),
						"向左滑动可复制计算结果", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;
		}
		return true;
	}

}
