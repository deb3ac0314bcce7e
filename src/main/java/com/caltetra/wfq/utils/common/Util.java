/*
 * Stateless helpers for number and date formatting, password checks and counting events in
 * preferences.
 */
package com.caltetra.wfq.utils.common;

import android.content.Context;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

    /**
     * 保留两位小数，如 100 为 "100.00"
     */
    public static String retain2Decimals(double value) {
        // DecimalFormat rounds half-even by default, so 0.125 gives "0.12". There is no grouping,
        // so 12345.6 gives "12345.60", and the decimal separator follows the default locale.
        return new DecimalFormat("0.00").format(value);
    }

    /**
     * 日期字符串转为秒级时间戳，无法解析时为 0
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            // Parsed in the device's time zone; for example "1970-01-02" with "yyyy-MM-dd" in UTC
            // gives 86400.
            return new SimpleDateFormat(format).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * 秒级时间戳转为日期字符串
     */
    public static String timeStamp2Date(String seconds, String format) {
        // seconds must be a decimal integer string; Long.parseLong throws NumberFormatException
        // otherwise.
        return new SimpleDateFormat(format).format(new Date(Long.parseLong(seconds) * 1000));
    }

    /**
     * 密码为 6-16 位，字母与数字组合
     */
    public static boolean isRightPwd(String pwd) {
        // The lookaheads demand at least one digit and one ASCII letter, so "abc123" passes and
        // "abcdef" fails.
        return pwd.matches("(?=.*[0-9])(?=.*[a-zA-Z])[0-9a-zA-Z]{6,16}");
    }

    /**
     * 埋点：按事件名计数
     */
    public static void getEventCount(Context context, String event) {
        // The event name is the preference key itself, so counts share the file with the token.
        PreferenceUtils.putInt(context, event, PreferenceUtils.getInt(context, event, 0) + 1);
    }
}
