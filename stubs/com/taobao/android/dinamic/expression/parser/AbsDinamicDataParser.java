// Stand-in for com.taobao.android.dinamic.expression.parser.AbsDinamicDataParser (Dinamic renderer,
// not served): a template data function registered by name.
package com.taobao.android.dinamic.expression.parser;

import com.taobao.android.dinamic.model.DinamicParams;

import java.util.List;

public abstract class AbsDinamicDataParser {
    public abstract Object evalWithArgs(List args, DinamicParams dinamicParams);
}
