package com.dortenor.tapandgo.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Turns a TextView into a date field: it shows the chosen date in the given format, and a tap
 * opens a date picker limited to the start and end of the range. A picked date is shown and handed
 * to the OnDateSelectedListener as text, with the format that reads it back.
 */
public class DateEditText {

    public interface OnDateSelectedListener {
        void onDateSelected(String dateStr, String format);
    }

    private Context context;
    private TextView textView;
    private String format;
    private Calendar selected = Calendar.getInstance();
    private Date startDateRange;
    private Date endDateRange;
    private OnDateSelectedListener onDateSelectedListener;

    public DateEditText(Context context, TextView textView, String format) {
        this.context = context;
        this.textView = textView;
        this.format = format;
    }

    public void initNowDate() {
        selected = Calendar.getInstance();
        showSelectedDate();
    }

    /**
     * Starts at today moved by the given years, months and days; negative values go back.
     */
    public void initCustomizedDate(int years, int months, int days) {
        selected = Calendar.getInstance();
        selected.add(Calendar.YEAR, years);
        selected.add(Calendar.MONTH, months);
        selected.add(Calendar.DAY_OF_MONTH, days);
        showSelectedDate();
    }

    public void setStartDateRange(Date startDateRange) {
        this.startDateRange = startDateRange;
    }

    public void setEndDateRange(Date endDateRange) {
        this.endDateRange = endDateRange;
    }

    public void setOnDateSelectedListener(OnDateSelectedListener onDateSelectedListener) {
        this.onDateSelectedListener = onDateSelectedListener;
    }

    /**
     * Makes a tap open the picker with the range as it is now; call again after changing it.
     */
    public void makeDateEdit() {
        final Date minDate = startDateRange;
        final Date maxDate = endDateRange;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        selected = Calendar.getInstance();
                        selected.clear();
                        selected.set(year, month, dayOfMonth);
                        showSelectedDate();
                        if (onDateSelectedListener != null) {
                            onDateSelectedListener.onDateSelected(textView.getText().toString(), format);
                        }
                    }
                }, selected.get(Calendar.YEAR), selected.get(Calendar.MONTH), selected.get(Calendar.DAY_OF_MONTH));
                if (minDate != null) {
                    dialog.getDatePicker().setMinDate(minDate.getTime());
                }
                if (maxDate != null) {
                    dialog.getDatePicker().setMaxDate(maxDate.getTime());
                }
                dialog.show();
            }
        });
    }

    /**
     * The chosen date in epoch milliseconds.
     */
    public long getTimestamp() {
        return selected.getTimeInMillis();
    }

    private void showSelectedDate() {
        textView.setText(new SimpleDateFormat(format).format(selected.getTime()));
    }
}
