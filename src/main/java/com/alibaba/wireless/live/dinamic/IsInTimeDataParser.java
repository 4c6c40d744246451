/*
 * Template function that returns true while a millisecond timestamp given as the first argument
 * still lies in the future.
 */
package com.alibaba.wireless.live.dinamic;

import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

/**
 * 提供dinamic模板中判断当前时间小于某个时间的 伪函数
 */
public class IsInTimeDataParser extends AbsDinamicDataParser {

    @Override
    public Object evalWithArgs(List args, DinamicParams dinamicParams) {
        DinamicLog.print("LongGreater");
        if (args != null) {
            try {
                long timestamp = Long.parseLong(args.get(0).toString());
                long now = System.currentTimeMillis();
                // Strictly greater: a timestamp equal to the current millisecond already counts as
                // past. A non-numeric argument or null args yields false.
                return timestamp > now;
            } catch (NumberFormatException e) {
                DinamicLog.print("Long cast error!");
            }
        }
        return false;
    }
}
