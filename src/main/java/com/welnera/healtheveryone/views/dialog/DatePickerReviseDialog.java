package com.welnera.healtheveryone.views.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

/**
 * DatePickerDialog that reports the date once, on the confirm button only. Some platform versions
 * also report it from onStop, that is on cancel, back or dismiss, and so twice after a confirm;
 * the listener is therefore kept here and the platform dialog gets none.
 */
public class DatePickerReviseDialog extends DatePickerDialog {

    private OnDateSetListener mDateSetListener;

    public DatePickerReviseDialog(Context context, int theme, OnDateSetListener listener, int year,
                                  int monthOfYear, int dayOfMonth) {
        super(context, theme, null, year, monthOfYear, dayOfMonth);
        this.mDateSetListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mDateSetListener != null) {
            DatePicker datePicker = getDatePicker();
            // Commits a value still being typed into the picker before it is read.
            datePicker.clearFocus();
            mDateSetListener.onDateSet(datePicker, datePicker.getYear(), datePicker.getMonth(),
                    datePicker.getDayOfMonth());
        }
        super.onClick(dialog, which);
    }
}
