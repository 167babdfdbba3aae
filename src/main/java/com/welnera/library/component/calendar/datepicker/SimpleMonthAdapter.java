package com.welnera.library.component.calendar.datepicker;

/**
 * Holder for the day value type that {@link DatePickerController} names.
 */
public final class SimpleMonthAdapter {

    private SimpleMonthAdapter() {
    }

    /**
     * One calendar day. month is 0-based, as in java.util.Calendar.
     */
    public static class CalendarDay {
        public int year;
        public int month;
        public int day;

        public CalendarDay() {
        }

        public CalendarDay(int year, int month, int day) {
            this.year = year;
            this.month = month;
            this.day = day;
        }
    }
}
