/*
 * Checks Calc end to end by tapping its keys through CalcLauncher.tap and reading back the
 * expression line tv and the value field edt. Every test begins with a freshly set-up activity
 * from start, and tests call start again after pause/stop/destroy to check what survives a
 * restart. tap idles the main looper after each key, so each press is fully handled before the
 * next. Toasts, the clipboard, the options menu and dialogs are read through Robolectric shadows.
 */
package com.pririvel.calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CalcTest {

	ActivityController<Calc> app;
	Calc calc;

	@Before
	public void start() {
		app = Robolectric.buildActivity(Calc.class).setup();
		calc = app.get();
	}

	/** Taps the buttons named by their ids, as a finger does. */
	void tap(String ids) {
		// Ids must be separated by single spaces; two spaces in a row yield an empty id, which
		// finds no view.
		for (String id : ids.split(" ")) {
			CalcLauncher.tap(calc, id);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	void assertShows(String expression, String value) {
		assertEquals(expression, calc.tv.getText().toString());
		assertEquals(value, calc.edt.getText().toString());
	}

	@Test
	public void startShowsZeroWithFontAndJoinsEveryKey() {
		assertShows("", "0");
		// A font other than the default must be set on the value field.
		assertNotEquals(Typeface.DEFAULT, calc.edt.getTypeface());
		// The grandparent of num_0 holds the key rows; children of a row are counted as keys, and
		// a row that is not a ViewGroup adds none.
		ViewGroup rows = (ViewGroup) calc.num_0.getParent().getParent();
		int keys = 0;
		for (int r = 0; r < rows.getChildCount(); r++) {
			View row = rows.getChildAt(r);
			for (int k = 0; row instanceof ViewGroup && k < ((ViewGroup) row).getChildCount(); k++) {
				assertTrue(((ViewGroup) row).getChildAt(k).hasOnClickListeners());
				keys++;
			}
		}
		assertEquals(20, keys);
		assertTrue(calc.setting.hasOnClickListeners());
	}

	@Test
	public void enterNumber() {
		// The leading 0 gives way to 5, the second point is ignored and the trailing zero stays,
		// giving "5.20".
		tap("num_0 num_5 point num_2 point num_0");
		assertShows("", "5.20");
		// Sixteen digits are typed but only the first fifteen are kept; the final 6 is dropped.
		tap("clear num_1 num_2 num_3 num_4 num_5 num_6 num_7 num_8 num_9 num_0 num_1 num_2 num_3 num_4 num_5 num_6");
		assertEquals("123456789012345", calc.edt.getText().toString());
		// a point in a new number after a result with a point
		tap("clear num_1 add num_1 point num_5 eql num_2 point num_5");
		assertEquals("2.5", calc.edt.getText().toString());
	}

	@Test
	public void calculate() {
		// The second add folds 1+2 into 3, so the expression shows only the last operation, "3+4".
		tap("num_1 add num_2 add num_4 eql");
		assertShows("3+4", "7");
		tap("num_1 num_2 point num_5 mul num_4 eql");
		assertShows("12.5×4", "50");
		tap("num_1 divide num_3 eql");
		// The quotient is cut to 13 decimals; 5÷3 below shows 1.6666666666666, cut rather than
		// rounded up.
		assertShows("1÷3", "0.3333333333333");
		tap("num_9 num_9 num_9 num_9 num_9 num_9 num_9 num_9 mul num_9 num_9 num_9 num_9 num_9 num_9 num_9 num_9 eql");
		// 99999999 × 99999999 is 9999999800000001, which is shown in exponent form as 1E16.
		assertEquals("1E16", calc.edt.getText().toString());
		tap("clear num_1 divide num_1 num_0 num_0 num_0 num_0 num_0 num_0 num_0 num_0 num_0 num_0 eql");
		// 1 ÷ 10000000000 stays in plain form with ten decimals, not in exponent form.
		assertEquals("0.0000000001", calc.edt.getText().toString());
		tap("clear num_5 mul num_0 eql");
		assertShows("5×0", "0");
		// a new calculation after =, or going on from its result
		tap("clear num_1 add num_2 eql num_5 divide num_3 eql");
		assertShows("5÷3", "1.6666666666666");
		tap("clear num_1 add num_2 eql mul num_4 eql");
		assertEquals("12", calc.edt.getText().toString());
		// a second operator in a row, and = with nothing to calculate, are ignored
		tap("clear num_6 minus minus mul num_2 eql eql");
		assertShows("6-2", "4");
	}

	@Test
	public void divideByZeroShowsInfinityOnlyOnce() {
		// "0." still counts as zero, so the division shows ∞.
		tap("num_5 divide num_0 point eql");
		assertEquals("∞", calc.edt.getText().toString());
		tap("num_3 add num_4 eql");
		assertShows("3+4", "7");
		tap("num_5 divide num_0 eql clear num_3 add num_4 eql");
		assertShows("3+4", "7");
		// ∞ goes on as 0, not as the result before it
		tap("num_5 divide num_0 mul");
		assertEquals("∞", calc.edt.getText().toString());
		tap("num_2 eql");
		assertShows("0×2", "0");
	}

	@Test
	public void squareAndRoot() {
		tap("num_9 square");
		assertShows("9×9", "81");
		tap("num_1 num_6 radicals");
		assertShows("√16", "4");
		tap("num_0 minus num_4 eql radicals");
		assertEquals("∞", calc.edt.getText().toString());
	}

	@Test
	public void clearAndBackspace() {
		tap("num_1 num_2 num_3 backspace");
		assertEquals("12", calc.edt.getText().toString());
		// Backspace right after an operator leaves the value at 0.
		tap("add backspace");
		assertEquals("0", calc.edt.getText().toString());
		tap("num_4 eql backspace");
		assertEquals("0", calc.edt.getText().toString());
		tap("num_7 add clear");
		assertShows("", "0");
		// The clear dropped the pending addition, so = shows 2 on its own.
		tap("num_2 eql");
		assertEquals("2", calc.edt.getText().toString());
	}

	@Test
	public void lastValueIsKeptAcrossStarts() {
		tap("num_3");
		// The value 3 comes back after the restart, but the expression line starts empty.
		app.pause().stop().destroy();
		start();
		assertShows("", "3");
		tap("add num_4 eql");
		assertShows("3+4", "7");
		// a negative value's minus is its sign, not an operator
		tap("num_2 minus num_5 eql");
		app.pause().stop().destroy();
		start();
		tap("add num_1 eql");
		assertShows("-3+1", "-2");
	}

	@Test
	public void leftSwipeCopiesAndOtherTouchesHint() {
		tap("num_4 num_2");
		// Down and up at the same point is not a swipe: it only shows a hint toast and leaves the
		// clipboard empty.
		CalcLauncher.touch(calc.edt, calc.edt.getWidth() / 2, calc.edt.getWidth() / 2);
		assertEquals("向左滑动可复制计算结果", ShadowToast.getTextOfLatestToast());
		ClipboardManager clip = (ClipboardManager) calc.getSystemService(Context.CLIPBOARD_SERVICE);
		assertFalse(clip.hasPrimaryClip());
		CalcLauncher.touch(calc.edt, calc.edt.getWidth() * 3 / 4, calc.edt.getWidth() / 4);
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		assertEquals("42", clip.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void settingOpensMenuWithAboutAndFeedback() {
		tap("setting");
		Menu menu = shadowOf(calc).getOptionsMenu();
		assertEquals("关于", menu.getItem(0).getTitle());
		assertEquals("反馈", menu.getItem(1).getTitle());
		// Menu.FIRST is the id of the first item, opening the dialog titled like item 0.
		shadowOf(calc).clickMenuItem(Menu.FIRST);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("关于", shadowOf(dialog).getTitle());
		assertTrue(shadowOf(dialog).getMessage().toString().startsWith("版本："));
		shadowOf(calc).clickMenuItem(Menu.FIRST + 1);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("反馈", shadowOf(dialog).getTitle());
		// The second dialog's message must contain the feedback contact address.
		assertTrue(shadowOf(dialog).getMessage().toString().contains("feedback@mail.example"));
	}
}
