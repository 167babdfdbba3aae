package com.welnera.library.component.calendar.datepicker;

/**
 * Controller for communication between the date pickers when a year or day is selected.
 */
interface DatePickerController {
	/**
	 * Year and day callbacks let the pickers share one selection through this controller.
	 */
	void onYearSelected(int year);

	void onDayOfMonthSelected(int year, int month, int day);

	void registerOnDateChangedListener(
			DatePickerDialog.OnDateChangedListener listener);

	void tryVibrate();

	int getFirstDayOfWeek();

	int getMinYear();

	int getMaxYear();

	SimpleMonthAdapter.CalendarDay getSelectedDay();
}
