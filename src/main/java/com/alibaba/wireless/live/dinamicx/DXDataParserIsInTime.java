/*
 * Implements a DinamicX expression function that tells whether a millisecond timestamp lies after
 * the current clock.
 */
package com.alibaba.wireless.live.dinamicx;

import com.taobao.android.dinamic.log.DinamicLog;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser;

public class DXDataParserIsInTime extends DXAbsDinamicDataParser {


    public DXDataParserIsInTime() {

    }

    /**
     * 下面是解析函数的标识.
     */
    public static final long DX_PARSER_ISINTIME = 3527554025036471850L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        // No arguments yields null rather than false.
        if (args == null || args.length == 0) {
            return null;
        }
        try {
            // Only the first argument counts: 9999999999999 is later than the clock and returns
            // true, while "0", an equal value, a non-numeric string or a null element all end in
            // false.
            long time = Long.parseLong(args[0].toString());
            long currentTime = System.currentTimeMillis();
            if (time > currentTime) {
                return true;
            }
        } catch (Exception e) {
            DinamicLog.print(e.getMessage());
        }
        return false;
    }
}
