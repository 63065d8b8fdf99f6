/*
 * Formats a count of seconds as mm:ss below one hour and hh:mm:ss from one hour up, padding each
 * part to two digits.
 */
package com.web.player.util;

@SuppressWarnings("unused")
public class TimeFormatter {

    /**
     * Convert the seconds to format like 00:00
     */
    public static String format(int seconds){
        String strTime = "00:00";
        if(seconds < 10){
            // Under 10 seconds needs a padded digit, so 7 gives "00:07".
            strTime = "00:0" + seconds;
        }else if(seconds < 60){
            strTime = "00:" + seconds;
        }else if(seconds < 3600){
            // For 754 seconds, minutes = 12 and sec = 754 - 720 = 34, giving "12:34"; 65 seconds
            // gives "01:05".
            int minutes = seconds / 60;
            int sec = seconds - minutes * 60;
            if(minutes < 10){
                if(sec < 10){
                    strTime = "0" + minutes + ":0" + sec;
                }else{
                    strTime = "0" + minutes + ":" + sec;
                }
            }else{
                if(sec < 10){
                    strTime = minutes + ":0" + sec;
                }else{
                    strTime = minutes + ":" + sec;
                }
            }
        }else{
            // For 3725 seconds, hour = 1, minute = (3725 - 3600) / 60 = 2 and sec = 3725 - 3600 -
            // 120 = 5, giving "01:02:05".
            int hour = seconds / 3600;
            int minute = (seconds - hour * 3600) / 60;
            int sec = seconds - hour * 3600 - minute * 60;
            if(hour < 10){
                if(minute < 10){
                    if(sec < 10){
                        strTime = "0" + hour + ":0" + minute + ":0" + sec;
                    }else{
                        strTime = "0" + hour + ":0" + minute + ":" + sec;
                    }
                }else{
                    if(sec < 10){
                        strTime = "0" + hour + ":" + minute + ":0" + sec;
                    }else{
                        strTime = "0" + hour + ":" + minute + ":" + sec;
                    }
                }   
            }else{
                // Hours are not capped or rolled into days, so 360000 seconds gives "100:00:00".
                if(minute < 10){
                    if(sec < 10){
                        strTime = hour + ":0" + minute + ":0" + sec;
                    }else{
                        strTime = hour + ":0" + minute + ":" + sec;
                    }
                }else{
                    if(sec < 10){
                        strTime = hour + ":" + minute + ":0" + sec;
                    }else{
                        strTime = hour + ":" + minute + ":" + sec;
                    }
                }
            }
        }
        return strTime;
    }
}
