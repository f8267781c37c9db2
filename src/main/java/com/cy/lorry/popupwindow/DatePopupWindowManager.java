/*
 * Shows a date picker popup that starts on today. When the complete button is tapped, it reports
 * the chosen year, 1-based month and day to a listener, then closes. setAllowed must be called
 * before showDefault to take effect, because showDefault reads it to decide whether past dates are
 * blocked.
 */
package com.cy.lorry.popupwindow;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.cy.lorry.R;
import com.cy.lorry.util.DeviceUtil;

import java.util.Calendar;

public class DatePopupWindowManager extends PopupWindowManager {
    private int yearSelect;
    private int dayOfMonthSelect;
    private int monthOfYearSelect;
    protected OnDateSelectedListener dateSelectedListener;
    /**
     * When true, and the device runs API 11 or later, dates before today cannot be picked.
     */
    private boolean isAllowed=false;

    public DatePopupWindowManager(Context context, OnDateSelectedListener dateSelectedListener) {
        super(context, R.layout.view_popupwindow_datapicker);
        setOnDateSelectedListener(dateSelectedListener);
    }

    @Override
    void initView(View view) {

    }

    public void setAllowed(boolean allowed) {
        isAllowed = allowed;
    }

    @Override
    void showDefault() {
        final DatePicker datePicker= (DatePicker) view.findViewById(R.id.datepicker);
        if (isAllowed&&Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){

        // The minimum is one second before now, so the current moment stays at or after it and
        // today remains selectable.
        datePicker.setMinDate(System.currentTimeMillis()-1000);
    }
        DeviceUtil.setDatePickerDividerColor(datePicker);
        Calendar calendar=Calendar.getInstance();
        // Seeding the fields with today means that tapping complete without scrolling reports
        // today's date.
        this.yearSelect=calendar.get(Calendar.YEAR);
        // Calendar months are 0-based, so March arrives as 2 and is stored as 3; the change
        // listener below applies the same +1.
        this.monthOfYearSelect=calendar.get(Calendar.MONTH)+1;
        this.dayOfMonthSelect=calendar.get(Calendar.DAY_OF_MONTH);
        datePicker.init(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                DatePopupWindowManager.this.yearSelect=year;
                DatePopupWindowManager.this.monthOfYearSelect=monthOfYear+1;
                DatePopupWindowManager.this.dayOfMonthSelect=dayOfMonth;
            }
        });
        TextView tvComplete= (TextView) view.findViewById(R.id.tv_complete);
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dateSelectedListener !=null){
                   dateSelectedListener.onDateSelected(yearSelect,monthOfYearSelect,dayOfMonthSelect);
                }
                popupWindow.dismiss();
            }
        });
    }

    public void setOnDateSelectedListener(OnDateSelectedListener dateSelectedListener) {
        this.dateSelectedListener = dateSelectedListener;
    }

    public interface OnDateSelectedListener{
        void onDateSelected(int year,int monthOfYear,int dayOfMonth);
    }
}
