/*
 * Converts a weekday number string to its Chinese name, with "1" for Monday through "7" for
 * Sunday; any other string is returned unchanged.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

public class WeekDayUtil {
    /**
     * 阿拉伯数字星期转中文
     * @param day
     * @return
     */
    public static String toWeekDay(String day){
        // A null day throws NullPointerException on this call. Example: "7" gives the Sunday name,
        // while "0" and "Mon" come back as they were.
        if(day.equals("1")){
            day= "星期一";
        }else if(day.equals("2")){
            day = "星期二";
        }else if(day.equals("3")){
            day =  "星期三";
        }else if(day.equals("4")){
            day =  "星期四";
        }else if(day.equals("5")){
            day = "星期五";
        }else if(day.equals("6")){
            day = "星期六";
        }else if(day.equals("7")){
            day = "星期日";
        }
        return day;
    }
}
