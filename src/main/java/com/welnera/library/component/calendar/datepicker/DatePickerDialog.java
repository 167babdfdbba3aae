package com.welnera.library.component.calendar.datepicker;

/**
 * Holder for the listener type that {@link DatePickerController} names. Only the nested
 * interface is provided; the app uses android.app.DatePickerDialog for its pickers.
 */
public final class DatePickerDialog {

    private DatePickerDialog() {
    }

    /**
     * Told when the selected date changes.
     */
    public interface OnDateChangedListener {
        void onDateChanged();
    }
}
