package com.welnera.library.widght.wheel.select;

/**
 * 滚筒选择控件的适配器
 * 
 */
public interface WheelAdapter {
	/**
	 * 获取数据
	 */
	String getItem(int index);

	/**
	 * 获取控件要显示的数据个数
	 */
	int getItemsCount();

	/**
	 * 获取一条数据的最大字符串长度
	 */
	int getMaximumLength();
}
