/*
 * Shows a full-width dialog with three wheels for year, month and day, and reports the chosen date
 * through DateSelectListener. The constructor parses minDate into baseYear, birthMonth and
 * birthDay. It then builds the label arrays in initValues and binds the wheels in initViews, using
 * fields parsed from selectedDate. initValues must run first, because initViews reads yearValues,
 * monthValues and dayValues. When the year or month wheel stops, wheelListener swaps in prebuilt
 * month and day arrays so the day count follows the month, leap years and the limits at year index
 * 81. Confirm joins the three visible labels with looked-up separators.
 */
package cn.pelderix.meetoftuhao.module.user.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;

import cn.meetoftuhao.R;
import cn.meetoftuhao.StringHelper;
import cn.pelderix.meetoftuhao.view.wheel.ArrayWheelAdapter;
import cn.pelderix.meetoftuhao.view.wheel.WheelChangeListener;
import cn.pelderix.meetoftuhao.view.wheel.WheelView;
import frame.storage.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BirthdayDialog extends Dialog {

    /**
     * Called by the confirm handler with no null check, so setListener must be called before the
     * dialog can be confirmed.
     */
    private DateSelectListener listener;

    private View contentView;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;
    private Button cancelButton;
    private Button confirmButton;
    /**
     * These three arrays are what the wheels currently show. After initValues, monthValues is the
     * 12-label array and dayValues is the 31-label array, because each loop leaves its last built
     * array here. wheelListener later replaces them with arrays from the maps.
     */
    private String[] yearValues = null;
    private String[] monthValues = null;
    private String[] dayValues = null;
    /**
     * Holds every day count from 1 to 31, so a label array of any length is ready, whether 28, 29,
     * 30, 31 or the shorter birthDay - 1 limit.
     */
    private Integer[] dayNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31};
    /**
     * Maps a count to the labels 1..count, built once in initValues. Swapping adapters reuses
     * these arrays instead of rebuilding them.
     */
    private Map<Integer, String[]> dayValuesByDay = new HashMap<Integer, String[]>();
    private Integer[] monthNumbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private Map<Integer, String[]> monthValuesByMonth = new HashMap<Integer, String[]>();

    private String minDate;
    private String selectedDate;
    private Calendar calendar;
    private SimpleDateFormat dateFormat;
    /**
     * baseYear, birthMonth and birthDay come from minDate. yearIndex, monthIndex and dayIndex come
     * from selectedDate. Both month values hold Calendar.MONTH, which counts January as 0.
     */
    private int baseYear, birthMonth, birthDay, yearIndex, monthIndex, dayIndex;

    /**
     * Both date strings must parse with the looked-up format. On a ParseException, parseDateField
     * returns 0, so baseYear would be 0 and the year range would become -99..-18.
     */
    public BirthdayDialog(Context context, int theme, String minDate, String selectedDate) {
        super(context, theme);
        setCanceledOnTouchOutside(true);

        this.minDate = minDate;
        this.selectedDate = selectedDate;

        LayoutInflater inflater = context.getSystemService(LayoutInflater.class);
        contentView = inflater.inflate(R.layout.yh_user_personaldetail_birthdaydialog, null);
        // The layout is set before the window is sized, so MATCH_PARENT width and WRAP_CONTENT
        // height apply to the inflated content.
        this.setContentView(contentView);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each call parses minDate again. The looked-up key chooses which Calendar field comes
        // back.
        baseYear = parseDateField(StringHelper.lookup(""), minDate);
        birthMonth = parseDateField(StringHelper.lookup(""), minDate);
        birthDay = parseDateField(StringHelper.lookup(""), minDate);
        Logger.log(StringHelper.lookup(""), baseYear + StringHelper.lookup("") + birthMonth + StringHelper.lookup("") + birthDay);
        // initValues must come before initViews, because the wheel adapters are built from the
        // arrays it fills.
        initValues();
        initViews();

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StringBuffer buffer = new StringBuffer();
                // The listener gets a StringBuffer, not a String. It holds the year, month and day
                // labels exactly as the wheels show them, including any prefix on single digits.
                buffer.append(yearWheel.getCurrentItemValue()).append(StringHelper.lookup("")).append(monthWheel.getCurrentItemValue()).append(StringHelper.lookup("")).append(dayWheel.getCurrentItemValue());
                listener.onSelected(buffer);
                dismiss();
            }
        });
    }

    //初始化滚轮控件的数据
    private void initValues() {
        //初始化年的数据
        int startYear = baseYear - 99, endYear = baseYear - 18;
        // The range is always 82 years, at indices 0..81. For baseYear 2000 it runs from 1901 to
        // 1982, and index 81 is 1982, which is baseYear - 18.
        yearValues = new String[endYear - startYear + 1];
        for (int y = startYear; y <= endYear; y++)
            yearValues[y - startYear] = String.valueOf(y);

        //初始化月的数据
        for (int i = 0; i < monthNumbers.length; i++) {
            // For each count from 1 to 12, a fresh array is built. Indices 0..8 (labels 1 to 9)
            // get a looked-up prefix, and later labels are plain numbers.
            monthValues = new String[monthNumbers[i]];
            for (int j = 0; j < monthNumbers[i]; j++) {
                if (j < 9)
                    monthValues[j] = StringHelper.lookup("") + (j + 1);
                else
                    monthValues[j] = String.valueOf(j + 1);
            }
            monthValuesByMonth.put(monthNumbers[i], monthValues);
        }

        //初始化日的数据
        for (int i = 0; i < dayNumbers.length; i++) {
            // Days use the same labelling as months, for each count from 1 to 31.
            dayValues = new String[dayNumbers[i]];
            for (int j = 0; j < dayNumbers[i]; j++) {
                if (j < 9)
                    dayValues[j] = StringHelper.lookup("") + (j + 1);
                else
                    dayValues[j] = String.valueOf(j + 1);
            }
            dayValuesByDay.put(dayNumbers[i], dayValues);
        }
    }

    //初始化控件
    private void initViews() {
        // findViewById on the dialog only works after setContentView, which the constructor calls
        // first.
        cancelButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_cancel_btn);
        confirmButton = (Button) findViewById(R.id.personaldetail_birthdaydialog_true_btn);
        yearWheel = (WheelView) contentView.findViewById(R.id.yearwheel);
        monthWheel = (WheelView) contentView.findViewById(R.id.monthwheel);
        dayWheel = (WheelView) contentView.findViewById(R.id.daywheel);

        yearIndex = parseDateField(StringHelper.lookup(""), selectedDate);
        yearWheel.setAdapter(new ArrayWheelAdapter(yearValues));
        // This simplifies to yearIndex - baseYear + 99, which is yearIndex - startYear. For
        // baseYear 2000 and a selected year of 1980: 82 - 2000 + 1980 + 17 = 79, and
        // yearValues[79] is "1980".
        yearWheel.setCurrentItem(yearValues.length - baseYear + yearIndex + 17);
        yearWheel.setCyclic(true);
        yearWheel.setInterpolator(new AnticipateOvershootInterpolator());
        yearWheel.addChangeListener(wheelListener);

        monthIndex = parseDateField(StringHelper.lookup(""), selectedDate);
        monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));
        // Calendar.MONTH is zero-based like the wheel index, so March (2) selects the third label
        // directly.
        monthWheel.setCurrentItem(monthIndex);
        monthWheel.setCyclic(true);
        monthWheel.setInterpolator(new AnticipateOvershootInterpolator());
        monthWheel.addChangeListener(wheelListener);

        // dayValues is the 31-label array here, so the clamp only applies to values above 31. Day
        // of month is 1-based, which is why one is subtracted when setting the item.
        if (parseDateField(StringHelper.lookup(""), selectedDate) <= dayValues.length)
            dayIndex = parseDateField(StringHelper.lookup(""), selectedDate);
        else dayIndex = dayValues.length;
        // The day wheel gets no change listener, so only stops on the year or month wheel reshape
        // it.
        dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
        dayWheel.setCurrentItem(dayIndex - 1);
        dayWheel.setCyclic(true);
        dayWheel.setInterpolator(new AnticipateOvershootInterpolator());
    }

    //分别获取日期的年、月、日字段
    private int parseDateField(String type, String date) {
        // Returns 0 when parsing fails or when type matches none of the looked-up keys. Each call
        // replaces the shared calendar and dateFormat fields with new instances.
        int result = 0;
        calendar = Calendar.getInstance();
        dateFormat = new SimpleDateFormat(StringHelper.lookup(""));
        try {
            calendar.setTime(dateFormat.parse(date));
            if (type.equals(StringHelper.lookup("")))
                result = calendar.get(Calendar.YEAR);
            else if (type.equals(StringHelper.lookup("")))
                result = calendar.get(Calendar.MONTH);
            else if (type.equals(StringHelper.lookup("")))
                result = calendar.get(Calendar.DAY_OF_MONTH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Only onScrollingFinished does any work. It reads all three wheels at the moment a wheel
     * stops and converts month and day to 1-based values.
     */
    private WheelChangeListener wheelListener = new WheelChangeListener() {

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }

        @Override
        public void onScrollingFinished(WheelView wheel) {
            int year = Integer.parseInt(yearValues[yearWheel.getCurrentItem()]);
            int month = monthWheel.getCurrentItem() + 1;
            int day = dayWheel.getCurrentItem() + 1;
            switch (wheel.getId()) {
                case R.id.yearwheel:
                    //如果是最小年份约束
                    if (yearWheel.getCurrentItem() == 81) {
                        //如果最小日期的天是1日，则默认最大的月份和日期为最小日期所对应的月份和天
                        if (birthDay == 1) {
                            // The month wheel gets the label array whose length equals birthMonth.
                            // In the else branch the length is birthMonth + 1, and the day wheel
                            // gets birthDay - 1 labels. For birthMonth 5 and birthDay 10, that
                            // gives 6 months and 9 days.
                            monthValues = monthValuesByMonth.get(birthMonth);
                            monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));
                        }
                        //如果最小日期的天不是1日，则最大月份和日期自动顺延1个月
                        else {
                            monthValues = monthValuesByMonth.get(birthMonth + 1);
                            monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));

                            dayValues = dayValuesByDay.get(birthDay - 1);
                            dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
                        }

                        //如果当前滚轮的日期在日轮中的索引大于最大值所对应的限制,则让日轮自动选至最大索引处
                        if (day > birthDay - 1)
                            dayWheel.setCurrentItem(birthDay - 1);
                        //如果当前滚轮的月份在月轮中的索引大于最大值所对应的限制,则让月轮自动选至最大索引处
                        if (month > birthMonth + 1)
                            monthWheel.setCurrentItem(birthMonth + 1);
                    }
                    //其他年份
                    else {
                        //设置最大的月份为12月
                        monthValues = monthValuesByMonth.get(12);
                        // For any other year, all 12 month labels are restored. The day count then
                        // follows the month value that was read before the swap.
                        monthWheel.setAdapter(new ArrayWheelAdapter(monthValues));

                        //重新设置月份之后，根据一下逻辑设置每月最大天数，并重新设置日的数据
                        if (month == 4 || month == 6 || month == 9 || month == 11) {
                            // The check skips replacing the adapter when the day wheel already has
                            // the right length.
                            if (dayWheel.getAdapter().getItemCount() != 30) {
                                dayValues = dayValuesByDay.get(30);
                                dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                                // If day 31 was selected and the month changes to June, the wheel
                                // moves to index 29, which shows label 30.
                                if (day > 30)
                                    dayWheel.setCurrentItem(29);
                            }
                        } else if (month == 2) {
                            // This is the Gregorian leap rule: 1996 and 2000 have 29 days in
                            // February, but 1900 has 28.
                            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                                if (dayWheel.getAdapter().getItemCount() != 29) {
                                    dayValues = dayValuesByDay.get(29);
                                    dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                                    if (day > 29)
                                        dayWheel.setCurrentItem(28);
                                }
                            } else {
                                if (dayWheel.getAdapter().getItemCount() != 28) {
                                    dayValues = dayValuesByDay.get(28);
                                    dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                                    if (day > 28)
                                        dayWheel.setCurrentItem(27);
                                }
                            }
                        } else {
                            // No index clamp is needed here, because 31 is the largest day count.
                            if (dayWheel.getAdapter().getItemCount() != 31) {
                                dayValues = dayValuesByDay.get(31);
                                dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
                            }
                        }
                    }
                    break;
                case R.id.monthwheel:
                    //年的滚轮处于最小年份约束，月的滚轮处于最小日期所对应的月份，且最小日期的天不是1日时
                    if (yearWheel.getCurrentItem() == 81 && monthWheel.getCurrentItem() == birthMonth && birthDay != 1) {
                        dayValues = dayValuesByDay.get(birthDay - 1);
                        dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                        if (day > birthDay - 1)
                            dayWheel.setCurrentItem((birthDay - 1));
                    } else {
                        // The rules match the year branch above, using the month that was just
                        // selected.
                        if (month == 4 || month == 6 || month == 9 || month == 11) {
                            if (dayWheel.getAdapter().getItemCount() != 30) {
                                dayValues = dayValuesByDay.get(30);
                                dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                                if (day > 30)
                                    dayWheel.setCurrentItem(29);
                            }
                        } else if (month == 2) {
                            if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
                                if (dayWheel.getAdapter().getItemCount() != 29) {
                                    dayValues = dayValuesByDay.get(29);
                                    dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                                    if (day > 29)
                                        dayWheel.setCurrentItem(28);
                                }
                            } else {
                                if (dayWheel.getAdapter().getItemCount() != 28) {
                                    dayValues = dayValuesByDay.get(28);
                                    dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));

                                    if (day > 28)
                                        dayWheel.setCurrentItem(27);
                                }
                            }
                        } else {
                            if (dayWheel.getAdapter().getItemCount() != 31) {
                                dayValues = dayValuesByDay.get(31);
                                dayWheel.setAdapter(new ArrayWheelAdapter(dayValues));
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * This must be set before confirm is tapped.
     */
    public void setListener(DateSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the joined year, month and day text built on confirm.
     */
    public interface DateSelectListener {
        void onSelected(StringBuffer buffer);
    }
}
