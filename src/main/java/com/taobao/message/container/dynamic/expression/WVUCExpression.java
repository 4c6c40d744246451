/*
 * Resolves @{...} placeholders in a URL by running each placeholder body as JavaScript in a fresh
 * WVUCWebView and putting the URL-encoded result in its place. bindParamWithExpressionAsync finds
 * the placeholders and starts one evalAsync per match. evalAsync builds the script and emits the
 * web view's result. zip then waits for every evaluation before it rewrites the URL. The context
 * passed to init is held weakly, and the application context is used when it is gone or init was
 * not called.
 */
package com.taobao.message.container.dynamic.expression;

import android.content.Context;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.text.TextUtils;
import android.util.Pair;

import com.taobao.message.container.common.expression.ExpressionManager;
import com.taobao.message.container.common.expression.IExpression;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WVUCExpression implements IExpression {
    /**
     * Matches from "@{" up to the first "}", so bodies cannot contain braces; in "a?x=@{foo}" it
     * matches "@{foo}".
     */
    private final static String PATTERN_EXP = "\\@\\{[^\\}]*\\}";
    private final static String TAG = "WVUCExpression";
    private WeakReference<Context> mContext;
    @Override
    public void init(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public String bindParamWithExpression(String url, Bundle bundleParam) {
        return null;
    }

    @Override
    public Observable<String> bindParamWithExpressionAsync(final String url, Bundle bundleParam) {
        boolean valid = bundleParam != null;
        if (!valid) {
            return null;
        }
        final List<Observable<Pair<String,Object>>> expList = new ArrayList<>();
        Pattern p = Pattern.compile(PATTERN_EXP);
        Matcher m = p.matcher(url);
        while (m.find()) {
            String exp = m.group();
            // substring(2, length - 1) strips "@{" and "}", leaving "foo" to evaluate, while the
            // Pair keeps the full "@{foo}" so the later replace can find it in the URL.
            expList.add(evalAsync(exp.substring(2, exp.length() - 1),MDCUtil.bundle2Map(bundleParam)).map(obj-> new Pair<String, Object>(exp, obj)));
        }
        if (expList.size() > 0) {
            // zip emits only after every evaluation has emitted, with the results in the same
            // order as the placeholders.
            return Observable.zip(expList, objects -> {
                String relUrl = url;
                for (Object object : objects) {
                    if (object instanceof Pair) {
                        try {
                            Pair<String, Object> result = (Pair<String, Object>) object;
                            // replace swaps every copy of the same placeholder text. A result that
                            // is not a String fails the cast, which is logged, and that
                            // placeholder stays in the URL.
                            relUrl = relUrl.replace(result.first, URLEncoder.encode((String) result.second, "UTF-8"));
                        }catch (Exception e){
                            MessageLog.e(TAG,e.toString());
                        }
                    }
                }
                return relUrl;
            });
        } else {
            // With no placeholders the URL is emitted unchanged.
            return Observable.just(url);
        }
    }

    @Override
    public Object eval(String expression, Map<String, Object> contexts) {
        return null;
    }

    @Override
    public Observable<Object> evalAsync(final String expression, final Map<String, Object> params) {
        Context context = Env.getApplication();
        Context consumeContext = null;
        if (mContext != null && mContext.get() != null) {
            consumeContext = mContext.get();
        }
        if(consumeContext != null){
            context = consumeContext;
        }
        final WVUCWebView view = new WVUCWebView(context);
        String js = expression;
        if (params != null) {
            // The converted parameters are put before the expression so the expression can refer
            // to them.
            js = MDCUtil.convertJava2JSParameters(params) + js;
        }
        String jdfFunc = ExpressionManager.instance().getAllJDFFunc();
        if (!TextUtils.isEmpty(jdfFunc)) {
            // Added last, so the final script order is the JDF functions, then the parameters,
            // then the expression.
            js = jdfFunc + js;
        }
        MessageLog.d(TAG, js);
        String finalJs = js;
        Observable<Object> observable = Observable.create(emitter -> {
            view.evaluateJavascript(finalJs, emitter::onNext);
        });
        return observable.doOnNext(s -> {
            // The web view is destroyed once its first result arrives, so each evalAsync call uses
            // its own view.
            view.destroy();
        }).map( s -> {
            if (s instanceof String) {
                String str = (String) s;
                // Strips one pair of surrounding double quotes, so a result of "abc" in quotes
                // becomes abc. The length check keeps a lone quote character from counting as both
                // ends.
                if (str.length() >= 2 && str.startsWith("\"") && str.endsWith("\"")) {
                    s = str.substring(1, str.length() - 1);
                }
            }
            return s;
        });
    }
}
