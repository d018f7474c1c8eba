/*
 * Opens the calculator's options menu when the clicked view is tapped.
 */
package com.pririvel.calculator;

import android.view.View;

// 打开/帮助/设置菜单列表
class OpenMenuListener implements View.OnClickListener {
	final Calc calc;

	OpenMenuListener(Calc calc) {
		this.calc = calc;
	}

	@Override
	public void onClick(View v) {
		calc.openOptionsMenu();
	}

}
