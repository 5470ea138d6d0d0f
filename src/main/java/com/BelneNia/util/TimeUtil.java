/*
 * Turns a past epoch-millisecond time into a short Chinese label relative to now.
 */
package com.BelneNia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间处理的工具类
 */
public class TimeUtil {

    public static String dayToNow(long beforeTime) {

        long minutes = 0;
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Integer division truncates: 59 seconds gives 0 minutes and the just-now label, and 150
        // minutes gives 2 hours. From 10 hours on, the date and minute are shown instead.
        minutes = (currentTime - beforeTime) / (1000 * 60);
        String timeShow = "";
        if (minutes < 60) {
            if (minutes == 0) {
                timeShow = "刚刚";
            } else {
                timeShow = minutes + "分钟前";
            }
        } else {
            long hours = minutes / 60;
            if (hours < 10) {
                timeShow = hours + "小时前";
            } else {
                SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                timeShow = parser.format(new Date(beforeTime));
            }
        }
        return timeShow;
    }
}
