package com.taobao.message.container.common.expression;

import android.content.Context;
import android.os.Bundle;

import java.util.Map;

import io.reactivex.Observable;

/**
 * An expression engine of the container: evaluates expressions, and fills the expressions written
 * into a URL from the page's parameters.
 */
public interface IExpression {
    void init(Context context);

    String bindParamWithExpression(String url, Bundle bundleParam);

    Observable<String> bindParamWithExpressionAsync(String url, Bundle bundleParam);

    Object eval(String expression, Map<String, Object> contexts);

    Observable<Object> evalAsync(String expression, Map<String, Object> params);
}
