/*
 * Maps row index i to the text of minValue + i, with as many rows as the inclusive range holds.
 */
package com.welnera.library.widght.wheel.select;

import android.content.Context;

/**
 * 显示从最小值到最大值之间整数的滚筒适配器
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {
	private final int minValue;
	private final int maxValue;

	/**
	 * @param minValue 第一条数据的值
	 * @param maxValue 最后一条数据的值（包含）
	 */
	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		super(context);
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	@Override
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// With 1 to 12, row 11 shows "12".
		return Integer.toString(minValue + index);
	}

	@Override
	public int getItemsCount() {
		// A maximum below the minimum gives no rows.
		return Math.max(0, maxValue - minValue + 1);
	}
}
