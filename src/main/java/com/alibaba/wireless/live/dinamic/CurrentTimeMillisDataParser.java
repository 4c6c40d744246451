/*
 * Template data parser that returns the current epoch time in milliseconds as a decimal string,
 * ignoring every argument it is given.
 */
package com.alibaba.wireless.live.dinamic;

import com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

/**
 * 提供dinamic模板中取时间戳功能
 */
public class CurrentTimeMillisDataParser extends AbsDinamicDataParser {

    @Override
    public Object evalWithArgs(List args, DinamicParams dinamicParams) {
        return String.valueOf(System.currentTimeMillis());
    }
}
