/*
 * Small string helpers: an emptiness test that treats null as empty, and a reformatting of server
 * timestamps for display.
 */
package com.peltelix.drugmanager.util;

/**
 * ---* @Description:通用工具
 * ---*@PackAge:com.peltelix.drugmanager.util
 */
public class CommonUtil {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Server time "yyyy-MM-ddTHH:mm:ss[.fff]" as "yyyy-MM-dd HH:mm:ss". */
    public static String formatTime(String time) {
        if (isEmpty(time)) {
            return "";
        }
        // The 'T' becomes a space, and anything past the 19th character, such as fractional
        // seconds, is dropped; shorter text is kept as is.
        String text = time.replace('T', ' ');
        return text.length() > 19 ? text.substring(0, 19) : text;
    }
}
