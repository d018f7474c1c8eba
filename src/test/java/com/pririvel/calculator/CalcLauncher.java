/*
 * Drives one Calc activity through the steps, letting the main looper idle after each so posted
 * work and toasts are done before the next step starts. It then prints everything the steps may
 * have changed: expression, value, latest toast, latest dialog, clipboard text, and the menu
 * titles if the menu was opened. tap and touch send a real down/up pair of MotionEvents to
 * dispatchTouchEvent instead of calling click handlers, and CalcTest reuses both.
 */
package com.pririvel.calculator;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs Calc under Robolectric, performs the steps in system property "taps" and prints
 * what the screen shows. mvn -q test -Dtest=CalcLauncher -Dtaps="num_1 add num_2 eql"
 * A step is a view id from the layout (a tap), "swipe" (a left swipe on the value field),
 * "menu:N" (options-menu item Menu.FIRST + N) or "restart" (leave the app and start it again).
 */
@RunWith(RobolectricTestRunner.class)
public class CalcLauncher {

	@Test
	public void run() {
		ActivityController<Calc> app = Robolectric.buildActivity(Calc.class).setup();
		boolean menuOpened = false;
		// An unset or blank property gives a single empty string, which the isEmpty check skips,
		// so no steps run and only the start screen is printed.
		for (String step : System.getProperty("taps", "").trim().split("\\s+")) {
			// Fetched again on every step because a restart replaces the controller and with it
			// the activity.
			Calc calc = app.get();
			if (step.isEmpty()) {
				continue;
			} else if (step.equals("restart")) {
				// The old activity goes through its whole shutdown before a new one is built, as
				// when a user leaves the app, so only what Calc keeps across starts survives.
				app.pause().stop().destroy();
				app = Robolectric.buildActivity(Calc.class).setup();
			} else if (step.equals("swipe")) {
				// The finger goes down at three quarters of the width and up at one quarter; for a
				// 400-pixel field that is 300 to 100, a leftward move of half the width.
				touch(calc.edt, calc.edt.getWidth() * 3 / 4, calc.edt.getWidth() / 4);
			} else if (step.startsWith("menu:")) {
				// "menu:0" clicks the item with id Menu.FIRST and "menu:1" the next; a suffix that
				// is not a number throws NumberFormatException.
				shadowOf(calc).clickMenuItem(Menu.FIRST + Integer.parseInt(step.substring(5)));
			} else {
				tap(calc, step);
				// The menu titles are printed only if the setting view was tapped at some point.
				menuOpened |= step.equals("setting");
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		Calc calc = app.get();
		System.out.println("expression: " + calc.tv.getText());
		System.out.println("value: " + calc.edt.getText());
		// This is the latest toast of the whole run, not necessarily one shown by the last step.
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / "
					+ shadowOf(dialog).getMessage());
		}
		ClipboardManager clip = (ClipboardManager) calc.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clip.hasPrimaryClip()) {
			System.out.println("clipboard: " + clip.getPrimaryClip().getItemAt(0).getText());
		}
		Menu menu = shadowOf(calc).getOptionsMenu();
		if (menuOpened && menu != null) {
			StringBuilder titles = new StringBuilder("menu:");
			for (int i = 0; i < menu.size(); i++) {
				titles.append(' ').append(menu.getItem(i).getTitle());
			}
			System.out.println(titles);
		}
		app.pause().stop().destroy();
	}

	/** A tap at the centre of the view with this id. */
	static void tap(Calc calc, String id) {
		// A name that is no id in the layout finds no view, and the touch below then fails with a
		// NullPointerException.
		View view = calc.findViewById(calc.getResources().getIdentifier(id, "id",
				calc.getPackageName()));
		// Half the width serves as both down and up x, so the finger does not move; touch supplies
		// the vertical centre.
		touch(view, view.getWidth() / 2, view.getWidth() / 2);
	}

	/** A touch from downX to upX at the view's vertical centre, as a finger gives it. */
	static void touch(View view, int downX, int upX) {
		int y = view.getHeight() / 2;
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, downX, y, 0));
		// The up event shares the down event's down time and comes 50 ms later, making one short
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, upX, y, 0));
	}
}
