/*
 * Declares an empty nested day class; neither class holds state or behaviour.
 */
package com.welnera.library.component.calendar.datepicker;

/**
 * 只提供 DatePickerController 用到的日期类型
 */
public class SimpleMonthAdapter {
	public static class CalendarDay {
	}
}
