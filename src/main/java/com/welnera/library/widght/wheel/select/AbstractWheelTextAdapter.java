/*
 * Supplies wheel rows as centred one-line TextViews made in code, reusing a passed TextView when
 * it can. Subclasses give the count and each row's text. Colour and pixel size are kept here and
 * applied to every returned view, and changing either notifies observers so the wheel remeasures
 * and redraws.
 */
package com.welnera.library.widght.wheel.select;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字显示数据的滚筒适配器，每条数据用代码创建的TextView显示
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
	// Defaults used until setTextColor / setTextSize are called
	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	private static final int DEFAULT_TEXT_SIZE_SP = 18;

	private final Context context;

	private int textColor = DEFAULT_TEXT_COLOR;
	// Text size in pixels
	private float textSize;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
		// 18 sp is converted to pixels once, using the display metrics at construction.
		this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP,
				context.getResources().getDisplayMetrics());
	}

	/**
	 * 设置文字颜色
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		notifyDataChangedEvent();
	}

	/**
	 * 设置文字大小，单位为像素（如 getResources().getDimension(...) 的返回值）
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		notifyDataChangedEvent();
	}

	/**
	 * 设置每条数据TextView的样式，子类可重写
	 */
	protected void configureTextView(TextView view) {
		view.setTextColor(textColor);
		// COMPLEX_UNIT_PX keeps the stored pixel size from being scaled again.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setGravity(Gravity.CENTER);
		// Not setSingleLine: it scrolls centred text out of a view that is drawn without a parent
		view.setLines(1);
	}

	/**
	 * 获取一条数据要显示的文字
	 */
	public abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Out-of-range rows return null, which the wheel leaves blank.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		CharSequence text = getItemText(index);
		view.setText(text == null ? "" : text);
		// Styling runs on every call, so a reused view picks up a new colour or size.
		configureTextView(view);
		return view;
	}
}
