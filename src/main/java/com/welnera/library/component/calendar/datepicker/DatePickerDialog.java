/*
 * Declares an empty nested listener interface; the outer class has no members of its own.
 */
package com.welnera.library.component.calendar.datepicker;

/**
 * 只提供 DatePickerController 用到的监听器类型
 */
public class DatePickerDialog {
	public interface OnDateChangedListener {
	}
}
