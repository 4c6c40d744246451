// Stand-in for Orange's log switch (com.taobao.orange.util.OLog): keeps whether Orange logs through TLog.
package com.taobao.orange.util;

public class OLog {

    public static volatile boolean useTlog;

    public static void setUseTlog(boolean value) {
        useTlog = value;
    }
}
