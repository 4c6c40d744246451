// Stand-in for com.taobao.android.dinamicx.expression.parser.DXAbsDinamicDataParser (DinamicX
// renderer, not served): a template data function.
package com.taobao.android.dinamicx.expression.parser;

import com.taobao.android.dinamicx.DXRuntimeContext;

public abstract class DXAbsDinamicDataParser {
    public abstract Object evalWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext);
}
