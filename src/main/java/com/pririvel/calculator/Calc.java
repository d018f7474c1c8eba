/*
 * Runs a single-screen calculator: onClick handles each calculator key, keeping the typed entry in
 * edt, the expression being built in tempStr, and one pending operator in op with firstNum as its
 * left operand. An operator key goes through commitInput, which first evaluates any pending
 * operation with calculate, so typing 12+3× leaves 15× before the next operand. calculate and the
 * square and root keys pass their double result through formatResult, which trims it to fit 15
 * characters. onDestroy writes the last display text to a private file, and onCreate reads it
 * back.
 */
package com.pririvel.calculator;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.analytics.tracking.SessionTracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Calc extends Activity implements View.OnClickListener {

	/**
	 * Views bound in onCreate; every key except setting reports to onClick.
	 */
	Button setting = null;
	TextView tv = null;
	EditText edt = null;
	Button num_0 = null;
	Button num_1 = null;
	Button num_2 = null;
	Button num_3 = null;
	Button num_4 = null;
	Button num_5 = null;
	Button num_6 = null;
	Button num_7 = null;
	Button num_8 = null;
	Button num_9 = null;
	Button clear = null;
	Button backSpace = null;
	Button square = null;
	Button radicals = null;
	Button add = null;
	Button minus = null;
	Button mul = null;
	Button divide = null;
	Button eql = null;
	Button point = null;

	/**
	 * Both operands are rounded to numLength decimal places when parsed; firstNum also receives
	 * the result after a chained operation.
	 */
	BigDecimal firstNum = null;
	BigDecimal secondNum = null;
	/**
	 * Raw double from calculate or the square and root keys, before formatResult turns it into
	 * display text.
	 */
	double calcResult = 0;
	boolean isCalc = false;
	/**
	 * Set by calculate when the divisor is zero; while it is set, every formatResult call shows
	 * "∞" and returns "0".
	 */
	boolean isDivideZero = false;
	String op = "None";// 运算操作符
	/**
	 * True when the display is exactly "0", so a typed digit replaces it instead of being
	 * appended.
	 */
	boolean isZeroInput = false;

	/**
	 * Copy of the trimmed display text, read at the start and end of onClick and saved by
	 * onDestroy.
	 */
	String in = "";
	int inputLength = 0;
	/**
	 * Also the scale for every setScale call here, the typing limit for an entry and the length
	 * formatResult keeps.
	 */
	int numLength = 15;// 有效位数
	boolean isHasPoint = false;
	/**
	 * False after a result or an operator, so the next digit starts a new entry; true while an
	 * entry is being typed.
	 */
	boolean isEditable = false;
	/**
	 * Expression as typed, e.g. "12+3"; calculate shows it in tv above the result.
	 */
	String tempStr = "";

	/**
	 * Operator symbols as they appear in tempStr, in the order onClick scans for them.
	 */
	String operator = "+-×÷";
	boolean isEndWithOp = false;// 是否以运算符结尾
	boolean isHasOp = false;// 表达式中是否已经存在运算符
	/**
	 * commitInput and the = key keep tempStr up to and including this index when they rewrite the
	 * second operand.
	 */
	int indexOfOp = -1;// 取运算符在输入字符串的下表
	/**
	 * Text loaded at startup, used only in onCreate.
	 */
	String currentResult = "";

	/***
	 * 加载缓存的上次退出的运算结果
	 */
	private String loadPreResult() {
		// Stays "0" when the file is missing or reading fails before decoding, so startup then
		// shows 0.
		String content = "0";

		String path = getFilesDir() + "/preResult.txt"; // 默认目录：/data/data/<Android包名>/files/
		File file = new File(path);
		// getFilesDir is the directory openFileInput reads, so this check matches the file opened
		// below.
		if (file.exists()) { // 判断文件是否存在
			try {
				// 这种方式只能去内置存储文件中的子文件
				FileInputStream fis = this.openFileInput("preResult.txt");

				int len = 0;
				byte[] buffer = new byte[1024];
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Reads 1 KB at a time until read returns -1, so a file of any length is collected
				// whole.
				while ((len = fis.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				fis.close();
				baos.close();
				// Decodes with the platform default charset, the same one getBytes uses in
				// saveResult.
				content = new String(baos.toByteArray());

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return content;
	}

	/***
	 * 加减乘出运算
	 */
	public double calculate(BigDecimal a, BigDecimal b, String op) {
		// Resets entry state so the next digit starts a new number, and shows the whole
		// expression, e.g. "12+3", in tv above the result.
		isCalc = true;
		isEditable = false;
		isHasPoint = false;
		isHasOp = false;
		tv.setText(tempStr);
		switch (op) {
		case "add": // 加法
			// Each of these rounds half-up to 15 decimal places before converting to double.
			calcResult = a.add(b).setScale(numLength, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			break;
		case "minus": // 减法
			calcResult = a.subtract(b).setScale(numLength, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			break;
		case "mul": // 乘法
			calcResult = a.multiply(b).setScale(numLength, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			break;
		case "divide": // 除法
			// Compares as a double so that zero at any scale, e.g. 0.000, counts as zero.
			// formatResult shows "∞", and calcResult is 0, the value "∞" is read as.
			if (b.doubleValue() == 0) {// 除数判断为0则不计算
				isDivideZero = true;
				calcResult = 0;
			} else {
				// divide without a MathContext throws for quotients that never terminate, such as
				// 1÷3; this keeps 15 significant digits instead.
				MathContext mc = new MathContext(numLength,
						RoundingMode.HALF_DOWN);// 处理无限小数过程中四舍五入。
				calcResult = a.divide(b, mc).doubleValue();
			}
			break;
		}
		System.out.println("Result = " + calcResult);
		in = formatResult(calcResult);
		// On a zero divisor formatResult has just shown "∞"; this line replaces it with "0", and
		// the later formatResult call in commitInput or the = key, made while isDivideZero is
		// still set, puts "∞" back.
		edt.setText(in);
		// Returns the displayed value parsed back, so callers get the trimmed number, e.g.
		// 0.3333333333333 for 1÷3, rather than calcResult.
		return Double.valueOf(in);
	}

	/***
	 * 格式化最终的输出结果
	 */
	public String formatResult(double c) {
		// Double.toString text, e.g. "15.0" or "1.0E20"; the BigDecimal constructor below accepts
		// both forms.
		String result = "" + c;
		String numLeft = "";
		String numRight = "";
		BigDecimal b = new BigDecimal(0);

		if (isDivideZero) {
			edt.setText("∞");
			isEditable = false;
			// The text of 0, the value "∞" is read as.
			return "0";
		}

		// Zero, including -0.0, skips all trimming.
		if (c == 0) {
			isEditable = false;
			return "0";
		}

		try {
			// The constructor throws for NaN and infinite doubles, and the catch then returns "∞".
			b = new BigDecimal(result);
			b = b.setScale(numLength, BigDecimal.ROUND_HALF_UP);
			result = b.toPlainString();

		} catch (Exception e) {
			result = "∞";
			return result;
		}

		int l = result.length();// 结果字符串的长度
		int indexOfPoint = result.indexOf("."); // 小数点的下标
		if (indexOfPoint == -1) {
			result = "0";
			return result;
		} else {
			numLeft = result.substring(0, indexOfPoint);
			numRight = result.substring(indexOfPoint, l);
		}

		// 去除小数部分多余的位数
		int numberOfZero = numRight.length();
		// Walks back through the fraction, point included, to the last nonzero digit:
		// "2.500000000000000" stops at 2 characters, giving "2.5", while an all-zero fraction
		// reaches 0 and the point is dropped too.
		while (numberOfZero >= 1) {
			String s1 = "123456789";// 非零数字的范围
			String s2 = numRight.substring(numberOfZero - 1, numberOfZero);
			if (s1.indexOf(s2) != -1)
				break;
			numberOfZero--;
		}
		if (numberOfZero != 0)
			result = numLeft + numRight.substring(0, numberOfZero);
		else
			result = numLeft;

		// 处理大位数情况
		l = result.length();
		indexOfPoint = result.indexOf(".");
		if (indexOfPoint == -1) {
			if (l > numLength) {
				// A whole number longer than 15 characters goes to scientific form with up to six
				// fraction digits, e.g. 1e20 becomes "1E20".
				DecimalFormat df = new DecimalFormat("#.######E0");
				result = df.format(b);
			}
		} else if (indexOfPoint != -1) {
			// With a point, an integer part of 14 or more characters also goes scientific;
			// otherwise the text is cut, not rounded, to 15 characters, e.g. "0.333333333333333"
			// becomes "0.3333333333333".
			if (l > numLength && indexOfPoint >= 14) {
				DecimalFormat df = new DecimalFormat("#.######E0");
				result = df.format(b);
			} else if (l > numLength && indexOfPoint < 14) {
				result = result.substring(0, numLength);
			}
		}
		isEditable = false;
		return result;
	}

	/***
	 * 处理字符的输入
	 */
	public void commitInput() {
		// After startup or clear tempStr is empty; seeding it with the displayed number gives the
		// operator something to follow.
		if (tempStr.equals("")) {
			tempStr = in;
		}
		// When tempStr ends with an operator there is nothing to commit, and the calling operator
		// key then returns without changing op.
		if (!isEndWithOp) {
			// Chained case: the pending operation is evaluated first, e.g. tempStr "12+3" with ×
			// pressed makes calculate show 15.
			if (isHasOp) {
				secondNum = new BigDecimal(in)
						.setScale(numLength, BigDecimal.ROUND_HALF_UP);

				// 防止过长数字的输入
				String str = formatResult(secondNum.doubleValue());
				// Replaces the typed second operand in tempStr with its formatted form, keeping
				// everything through the operator.
				tempStr = tempStr.substring(0, indexOfOp + 1) + str;
				System.out.println("IndexOfOp =" + indexOfOp);

				double e = calculate(firstNum, secondNum, op);
				String preResult = "" + e;
				firstNum = new BigDecimal(preResult).setScale(numLength,
						BigDecimal.ROUND_HALF_UP);
				tempStr = in;
			}
			// in is now either the typed number or the chained result; it becomes the left operand
			// and tempStr is reduced to it alone, so the caller can append the operator symbol.
			firstNum = new BigDecimal(in).setScale(numLength,
					BigDecimal.ROUND_HALF_UP);
			// 防止输入数字过长
			String str = formatResult(firstNum.doubleValue());
			tempStr = str;
			// The next digit starts the second operand; indexOfOp is found again on the next key
			// press.
			isEditable = false;
			isHasPoint = false;
			indexOfOp = -1;
		}
	}

	/***
	 * 缓存运算结果
	 */
	public void saveResult(String preResult) {
		// 缓存上次的结果数据
		FileOutputStream fos;
		try {
			// MODE_PRIVATE replaces the file's content on each call, so it holds only the latest
			// text; failures are printed and not passed on.
			fos = this.openFileOutput("preResult.txt", MODE_PRIVATE);
			fos.write(preResult.getBytes());
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/***
	 * 处理各个键的点击事件
	 */
	@Override
	public void onClick(View v) {
		in = edt.getText().toString().trim();
		inputLength = in.length();
		// "∞" lasts only for the key press that divided by zero.
		isDivideZero = false;

		// A shown "∞" is handled as 0 so it can be parsed or edited.
		if (in.equals("∞")) {
			in = "0";
		}
		// The display must not be empty here, since substring(0, 1) throws on an empty string.
		if (in.substring(0, 1).equals("0") && (inputLength == 1)) {
			isZeroInput = true;
		} else {
			isZeroInput = false;
		}

		/***
		 * 判断是否已经存在运算符号 是，则记录其在字符串中的下标
		 */
		// A minus at the start is the sign of the first operand, not an operator.
		isHasOp = false;
		// With one operator in tempStr, indexOfOp ends at its position, e.g. 2 for "12+3".
		for (int i = 0; i <= operator.length() - 1; i++) {
			for (int j = 1; j <= tempStr.length() - 1; j++) {
				if (tempStr.substring(j, j + 1).equals(
						operator.substring(i, i + 1))) {
					// Tells whether the current tempStr holds an operator.
					isHasOp = true;
					indexOfOp = j;
				}
			}
		}

		/***
		 * 判断运算输入字符串是否以运算符结尾
		 */
		if (tempStr.length() == 0) {
			// True right after an operator key, e.g. tempStr "12+"; digit keys then append to
			// tempStr, and operator keys return without effect.
			isEndWithOp = false;
		} else if (operator.indexOf(tempStr.substring(tempStr.length() - 1,
				tempStr.length())) != -1) {
			isEndWithOp = true;
		} else if (operator.indexOf(tempStr.substring(tempStr.length() - 1,
				tempStr.length())) == -1) {
			isEndWithOp = false;
		}
		switch (v.getId()) {
		// 点击退格按钮
		case R.id.backspace:
			if (!tempStr.equals("")) {
				// With the expression ending in an operator, only the display goes back to 0; the
				// operator stays in tempStr.
				if (isEndWithOp) {
					edt.setText("0");
					return;
				}
				// The expression always loses its last character; the display loses one only while
				// typing, and a shown result or a single character becomes "0".
				tempStr = tempStr.substring(0, tempStr.length() - 1);
				if (inputLength == 1 || !isEditable) {
					edt.setText("0");
				} else {
					edt.setText(in.substring(0, in.length() - 1));
					// Deleting the point lets another one be typed.
					if (in.substring(in.length() - 1, in.length()).equals(".")) {
						isHasPoint = false;
					}
				}
			} else {
				return;
			}
			break;

		// 清空所有输入内容
		case R.id.clear:
			// isEditable true with display "0" makes the next digit replace the 0 through
			// isZeroInput, and the empty tempStr lets commitInput seed it again.
			edt.setText("0");
			isHasPoint = false;
			op = "None";
			isEditable = true;
			tempStr = "";
			isHasOp = false;
			tv.setText("");
			break;

		case R.id.num_0:// 输入"0"
			// Every digit key follows this pattern: after a result or an operator the digit
			// replaces the display, starting a new expression or, after an operator, the second
			// operand in tempStr; while typing, it is appended until the entry reaches numLength
			// characters, after which the key is ignored.
			if (!isEditable) {
				edt.setText("0");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "0";
				} else {
					tempStr = "0";
				}
			} else if (inputLength != numLength) {
				// A lone "0" is not extended by another 0 on the display, but tempStr still gets
				// the digit.
				if (!isZeroInput) {
					in = in + "0";
					edt.setText(in);
				}
				tempStr = tempStr + "0";
			} else {
				return;
			}
			break;
		case R.id.num_1:// 输入"1"
			if (!isEditable) {
				edt.setText("1");
				isEditable = true;
				if (isEndWithOp) {// 以运算符结尾
					tempStr = tempStr + "1";
				} else {
					tempStr = "1";
				}
			} else if (inputLength != numLength) {// 当前长度小于15
				// Replaces a lone "0" so the entry has no leading zero.
				if (isZeroInput) {
					edt.setText("1");
				} else {
					in = in + "1";
					edt.setText(in);
				}
				tempStr = tempStr + "1";
			} else {// 超出长度限制，自回收
				return;
			}
			break;
		case R.id.num_2: // 输入"2"
			System.out.println("isEditable =" + isEditable);
			if (!isEditable) {
				edt.setText("2");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "2";
				} else {
					tempStr = "2";
				}
			} else if (inputLength != numLength) {
				if (isZeroInput) {
					edt.setText("2");
				} else {
					in = in + "2";
					edt.setText(in);
				}
				tempStr = tempStr + "2";
			} else {
				return;
			}
			break;
		case R.id.num_3: // 输入"3"
			if (!isEditable) {
				edt.setText("3");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "3";
				} else {
					tempStr = "3";
				}
			} else if (inputLength != numLength) {
				if (isZeroInput) {
					edt.setText("3");
				} else {
					in = in + "3";
					edt.setText(in);
				}
				tempStr = tempStr + "3";
			} else {
				return;
			}
			break;
		case R.id.num_4: // 输入"4"
			if (!isEditable) {
				edt.setText("4");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "4";
				} else {
					tempStr = "4";
				}
			} else if (inputLength != numLength) {
				if (isZeroInput) {
					edt.setText("4");
				} else {
					in = in + "4";
					edt.setText(in);
				}
				tempStr = tempStr + "4";
			} else {
				return;
			}
			break;
		case R.id.num_5: // 输入"5"
			if (!isEditable) {
				edt.setText("5");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "5";
				} else {
					tempStr = "5";
				}
			} else if (inputLength != numLength) {
				if (isZeroInput) {
					edt.setText("5");
				} else {
					in = in + "5";
					edt.setText(in);
				}
				tempStr = tempStr + "5";
			} else {
				return;
			}
			break;
		case R.id.num_6: // 输入"6"
			if (!isEditable) {
				edt.setText("6");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "6";
				} else {
					tempStr = "6";
				}
			} else if (inputLength != numLength) {// 当前长度小于15
				if (isZeroInput) {
					edt.setText("6");
				} else {
					in = in + "6";
					edt.setText(in);
				}
				tempStr = tempStr + "6";
			} else {
				return;
			}
			break;
		case R.id.num_7: // 输入"7"
			if (!isEditable) {
				edt.setText("7");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "7";
				} else {
					tempStr = "7";
				}
			} else if (inputLength != numLength) {// 当前长度小于15
				if (isZeroInput) {
					edt.setText("7");
				} else {
					in = in + "7";
					edt.setText(in);
				}
				tempStr = tempStr + "7";
			} else {
				return;
			}
			break;
		case R.id.num_8: // 输入"8"
			if (!isEditable) {
				edt.setText("8");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "8";
				} else {
					tempStr = "8";
				}
			} else if (inputLength != numLength) {// 当前长度小于15
				if (isZeroInput) {
					edt.setText("8");
				} else {
					in = in + "8";
					edt.setText(in);
				}
				tempStr = tempStr + "8";
			} else {
				return;
			}
			break;
		case R.id.num_9: // 输入"9"
			if (!isEditable) {
				edt.setText("9");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "9";
				} else {
					tempStr = "9";
				}
			} else if (inputLength != numLength) {// 当前长度小于15
				if (isZeroInput) {
					edt.setText("9");
				} else {
					in = in + "9";
					edt.setText(in);
				}
				tempStr = tempStr + "9";
			} else {
				return;
			}
			break;
		case R.id.point: // 输入小数点
			// After a result or on a lone "0" this starts "0."; otherwise a point is appended once
			// per entry, tracked by isHasPoint.
			if (!isEditable || isZeroInput) {
				edt.setText("0.");
				isEditable = true;
				if (isEndWithOp) {
					tempStr = tempStr + "0.";
				} else {
					tempStr = "0.";
				}
			} else if (inputLength != numLength) {// 当前长度小于15
				if (!isHasPoint) {
					in = in + ".";
					edt.setText(in);
					tempStr = tempStr + ".";
				} else {
					// A second point is ignored; isHasPoint is already true.
					break;
				}
			} else {
				return;
			}
			isHasPoint = true;
			break;
		case R.id.radicals: // 输入根号
			// Shows "√x" in tv, then puts the root in both the display and tempStr so it can be
			// the next left operand.
			firstNum = new BigDecimal(in).setScale(numLength,
					BigDecimal.ROUND_HALF_UP);
			tempStr = "√" + formatResult(firstNum.doubleValue());
			tv.setText(tempStr);
			// A negative input gives NaN here, which formatResult shows as "∞".
			calcResult = Math.sqrt(firstNum.doubleValue());
			in = formatResult(calcResult);
			edt.setText(in);
			tempStr = in;
			isEditable = false;
			isHasPoint = false;
			isHasOp = false;
			// Clearing op makes a later = do nothing until a new operator is chosen.
			op = "None";
			break;
		case R.id.square: // 平方
			firstNum = new BigDecimal(in).setScale(numLength,
					BigDecimal.ROUND_HALF_UP);

			// 防止输入数字过长
			String str = formatResult(firstNum.doubleValue());
			// tv shows the squaring as a product, e.g. "4×4", before the result 16 fills the
			// display.
			tempStr = str + "×" + str;
			System.out.println("str=" + str + ",in=" + tempStr);
			tv.setText(tempStr);

			// The exact BigDecimal product is rounded to 15 decimal places just once, before
			// converting to double.
			calcResult = firstNum.multiply(firstNum).setScale(numLength, BigDecimal.ROUND_HALF_UP)
					.doubleValue();
			in = formatResult(calcResult);
			edt.setText(in);
			tempStr = in;
			isEditable = false;
			isHasPoint = false;
			isHasOp = false;
			op = "None";
			break;

		case R.id.add: // 输入加法
			// The same steps apply to all four operator keys: commitInput leaves tempStr holding
			// only the left operand, so appending the symbol gives e.g. "15×"; an operator pressed
			// right after another is ignored and op keeps the first.
			commitInput();
			if (!isEndWithOp) {
				op = "add";
				tempStr = tempStr + "+";
			} else {
				return;
			}
			break;
		case R.id.minus: // 输入减法
			commitInput();
			if (!isEndWithOp) {
				op = "minus";
				tempStr = tempStr + "-";
			} else {
				return;
			}
			break;
		case R.id.mul: // 输入乘法
			commitInput();
			if (!isEndWithOp) {
				op = "mul";
				tempStr = tempStr + "×";
			} else {
				return;
			}
			break;
		case R.id.divide: // 输入除法号
			commitInput();
			if (!isEndWithOp) {
				op = "divide";
				tempStr = tempStr + "÷";
			} else {
				return;
			}
			break;

		case R.id.eql: // 执行运算
			System.out.println("op = " + op + ",isEndWithOp =" + isEndWithOp);
			// op is only ever assigned string literals, and equal literals are one interned
			// object, so this reference test matches "None".
			if (op != "None") {
				// An expression ending in an operator, e.g. "12+" followed by =, is ignored.
				if (!isEndWithOp) {
					// The steps of the chained case in commitInput, except that the result stays
					// on the display and op is reset, so pressing = again does nothing.
					secondNum = new BigDecimal(in).setScale(numLength,
							BigDecimal.ROUND_HALF_UP);
					String str2 = formatResult(secondNum.doubleValue());
					tempStr = tempStr.substring(0, indexOfOp + 1) + str2;

					calculate(firstNum, secondNum, op);

					// If calculate has just set isDivideZero, this call shows "∞" again and puts
					// "0" into tempStr as the second operand; otherwise it repeats str2.
					String str3 = formatResult(secondNum.doubleValue());
					tempStr = tempStr.substring(0, indexOfOp + 1) + str3;

					op = "None";
					break;
				} else {
					return;
				}
			} else {
				break;
			}
		}

		// 存储结果数据
		in = edt.getText().toString().trim();
		System.out.println("in = " + tempStr);
	}

	/***
	 * 初始化界面元素
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 强制为竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_calc);
		// The font asset is applied to the display, the expression line and most keys, but not to
		// setting, clear, backspace, square or root.
		Typeface tf = Typeface.createFromAsset(getAssets(), "ChaparralPro.otf");
		tv = (TextView) findViewById(R.id.tv);
		edt = (EditText) findViewById(R.id.edt);
		setting = (Button) findViewById(R.id.setting);
		num_0 = (Button) findViewById(R.id.num_0);
		num_1 = (Button) findViewById(R.id.num_1);
		num_2 = (Button) findViewById(R.id.num_2);
		num_3 = (Button) findViewById(R.id.num_3);
		num_4 = (Button) findViewById(R.id.num_4);
		num_5 = (Button) findViewById(R.id.num_5);
		num_6 = (Button) findViewById(R.id.num_6);
		num_7 = (Button) findViewById(R.id.num_7);
		num_8 = (Button) findViewById(R.id.num_8);
		num_9 = (Button) findViewById(R.id.num_9);
		clear = (Button) findViewById(R.id.clear);
		backSpace = (Button) findViewById(R.id.backspace);
		square = (Button) findViewById(R.id.square);
		radicals = (Button) findViewById(R.id.radicals);
		add = (Button) findViewById(R.id.add);
		minus = (Button) findViewById(R.id.minus);
		mul = (Button) findViewById(R.id.mul);
		divide = (Button) findViewById(R.id.divide);
		eql = (Button) findViewById(R.id.eql);
		point = (Button) findViewById(R.id.point);

		tv.setTypeface(tf);
		edt.setTypeface(tf);
		num_0.setTypeface(tf);
		num_1.setTypeface(tf);
		num_2.setTypeface(tf);
		num_3.setTypeface(tf);
		num_4.setTypeface(tf);
		num_5.setTypeface(tf);
		num_6.setTypeface(tf);
		num_7.setTypeface(tf);
		num_8.setTypeface(tf);
		num_9.setTypeface(tf);
		add.setTypeface(tf);
		minus.setTypeface(tf);
		mul.setTypeface(tf);
		divide.setTypeface(tf);
		eql.setTypeface(tf);
		point.setTypeface(tf);

		// 加载上次存入的结果
		currentResult = loadPreResult();
		edt.setText(currentResult);
		// A saved "0" leaves tempStr empty so commitInput can seed it; any other value starts the
		// expression, and because isEditable starts false, the first digit typed replaces it.
		if (currentResult.equals("0")) {
			tempStr = "";
		} else {
			tempStr = currentResult;
		}
		in = edt.getText().toString().trim();
		// setting opens the options menu and touches on the display go to the swipe-to-copy
		// listener; all other keys use onClick.
		setting.setOnClickListener(new OpenMenuListener(this));
		edt.setOnTouchListener(new ClipboardTouchListener(this));
		num_0.setOnClickListener(this);
		num_1.setOnClickListener(this);
		num_2.setOnClickListener(this);
		num_3.setOnClickListener(this);
		num_4.setOnClickListener(this);
		num_5.setOnClickListener(this);
		num_6.setOnClickListener(this);
		num_7.setOnClickListener(this);
		num_8.setOnClickListener(this);
		num_9.setOnClickListener(this);
		clear.setOnClickListener(this);
		backSpace.setOnClickListener(this);
		square.setOnClickListener(this);
		radicals.setOnClickListener(this);
		add.setOnClickListener(this);
		minus.setOnClickListener(this);
		mul.setOnClickListener(this);
		divide.setOnClickListener(this);
		eql.setOnClickListener(this);
		point.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Saves the display text that onClick last read; loadPreResult reads it back on the next
		// start.
		saveResult(in);
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids FIRST and FIRST+1 are the values onOptionsItemSelected switches on.
		menu.add(Menu.NONE, Menu.FIRST + 0, 0, "关于");
		menu.add(Menu.NONE, Menu.FIRST + 1, 0, "反馈");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String message = "";
		int id = item.getItemId();

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		switch (id) {
		case Menu.FIRST + 0:
			builder.setTitle("关于");
			builder.setMessage("版本：示例计算器V1.0" + "\n" + "All by 示例工作室 ©");
			break;
		case Menu.FIRST + 1:
			builder.setTitle("反馈");
			message = "\t\t我们致力于打造最合你心意的小工具，目前我们的产品还存在广阔的优化空间，对于我们的产品，有任何建议或吐槽，诚邀您邮件至："
					+ "\n"
					+ "feedback@mail.example"
					+ "，我们一起用心打造最好用的工具APP！";
			builder.setMessage(message);
			break;
		}
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Each pause and resume is also passed to SessionTracker, after the framework call.
		SessionTracker.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		SessionTracker.onResume(this);
	}
}
