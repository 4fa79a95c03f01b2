/*
 * Date helpers: whole-year age from a birth date, and yyyy-MM-dd parsing in the default time zone.
 */
package com.tellaza.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * <p>
 * 数据格式化工具类
 */
public class DataFormatUtils {

    public static int getAge(Date birthDay) throws Exception {
        Calendar cal = Calendar.getInstance();

        // Throws for a birth date later than now; a null birthDay makes before() throw
        // NullPointerException.
        if (cal.getTime().before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH);
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);
        cal.setTime(birthDay);

        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH);
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        int age = yearNow - yearBirth;

        // Subtracts a year while this year's birthday is still ahead: born in the current month
        // four years ago on a later day gives 4 - 1 = 3.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) age--;
            } else {
                // monthNow<monthBirth
                age--;
            }
        }
        // A result of 0, meaning less than a full year, is reported as 1.
        if (age <= 0) return 1;
        return age;
    }

    /**
     * 指定格式字符串转成 Date
     *
     * @param format
     * @return
     * @throws ParseException
     */
    public static Date parse(String format) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(format);
    }

}
