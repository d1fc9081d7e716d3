/*
 * Shows a full-width, transparent two-column wheel dialog for picking a year and a month. The
 * constructor fixes the year range to the previous and current year and defaults the selection to
 * the current year and month. onCreate builds both columns with SZPickerLayoutManager and scrolls
 * them to those defaults. The picker listeners keep selectedYear and selectedMonth as bare number
 * strings by stripping the unit suffix. Confirm closes the dialog and then calls onConfirm, where
 * the subclass reads the getters; closing with close_iv leaves onConfirm uncalled.
 */
package com.seltelor.lanveren.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.adapter.YearPickerAdapter;

import com.seltelor.lanveren.layoutmanager.SZPickerLayoutManager;
import com.xbywyltjy.ag.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 年月选择弹框
 */
public abstract class YearMonthPickerDialog extends Dialog {
    /**
     * Upper end of the year list and the default selection.
     */
    private int currentYear;

    /**
     * With startYear one below currentYear, the year list always has exactly two entries.
     */
    private int startYear;

    /**
     * Number text without the year suffix; starts as the current year.
     */
    private String selectedYear;

    private String selectedMonth;

    public YearMonthPickerDialog(Context context) {
        super(context, R.style.DialogStyle_Dark_Background);
        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        startYear = currentYear -  1;
        selectedYear = String.valueOf(currentYear);
        // Calendar.MONTH counts from zero, so adding 1 gives 1 to 12, for example 2 becomes "3".
        selectedMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sz_dialog_year_month_picker_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        // Tapping outside does not close the picker, so selection ends through the close or
        // confirm buttons.
        setCanceledOnTouchOutside(false);

        setupPickers();
    }

    private void setupPickers() {
        final List<String> years = new ArrayList<>();
        for (int i = startYear; i <= currentYear; i++) {
            // Each label is the year number followed by R.string.year; the year listener splits on
            // that same string.
            years.add(i + getContext().getString(R.string.year));
        }

        final List<String> months = new ArrayList<>();
        // The month listener recovers the number by splitting on R.string.month, so these labels
        // and that resource need the same suffix.
        months.add("1月");
        months.add("2月");
        months.add("3月");
        months.add("4月");
        months.add("5月");
        months.add("6月");
        months.add("7月");
        months.add("8月");
        months.add("9月");
        months.add("10月");
        months.add("11月");
        months.add("12月");

        YearPickerAdapter yearAdapter = new YearPickerAdapter(getContext());
        RecyclerView yearRv = findViewById(R.id.left_rv);
        SZPickerLayoutManager yearLayoutManager = new SZPickerLayoutManager(getContext(), yearRv, 1, false, 3, 0.3f, true);
        yearRv.setLayoutManager(yearLayoutManager);
        yearRv.setAdapter(yearAdapter);

        yearAdapter.setYears(years);

        YearPickerAdapter monthAdapter = new YearPickerAdapter(getContext());
        RecyclerView monthRv = findViewById(R.id.right_rv);
        // Both columns use the same layout manager settings, so they look and snap alike.
        SZPickerLayoutManager monthLayoutManager = new SZPickerLayoutManager(getContext(), monthRv, 1, false, 3, 0.3f, true);
        monthRv.setLayoutManager(monthLayoutManager);
        monthRv.setAdapter(monthAdapter);

        // The adapter's setYears also serves for month labels.
        monthAdapter.setYears(months);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        yearLayoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                String date = years.get(position);
                // Splitting "<n><year>" on the suffix leaves "<n>" in array[0]; the length check
                // keeps the old value if nothing remains.
                String[] array = date.split(getContext().getResources().getString(R.string.year));
                if (array.length > 0) {
                    selectedYear = array[0];
                }
            }
        });

        monthLayoutManager.setOnSelectedViewListener(new SZPickerLayoutManager.PickerSelectListener() {
            @Override
            public void onSelectedView(View view, int position) {
                String date = months.get(position);
                // For example, "5月" split on "月" gives ["5"], so selectedMonth becomes "5".
                String[] array = date.split(getContext().getResources().getString(R.string.month));
                if (array.length > 0) {
                    selectedMonth = array[0];
                }
            }
        });

        // The last item is the current year, which matches the default selectedYear.
        yearRv.scrollToPosition(yearRv.getAdapter().getItemCount() - 1);
        // selectedMonth still holds the constructor's digits here, so month 3 scrolls to index 2.
        monthRv.scrollToPosition(Integer.parseInt(selectedMonth) - 1);

        findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first; onConfirm then reads the last values set by the
                // listeners or the defaults.
                dismiss();
                onConfirm();
            }
        });
    }

    public abstract void onConfirm();

    /**
     * Returns the month without padding, for example "3" rather than "03".
     */
    public final String getSelectedMonth() {
        return selectedMonth;
    }

    public final String getSelectedYear() {
        return selectedYear;
    }
}
