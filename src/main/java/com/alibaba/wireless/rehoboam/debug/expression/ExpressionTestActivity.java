/*
 * A debug screen for trying expressions. The user types an expression and adds key/value rows as
 * ParamView children. On submit the rows become a string map that CommonEvaluator.value evaluates
 * against, and the screen shows the result value and its Java class, or the exception message.
 */
package com.alibaba.wireless.rehoboam.debug.expression;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.rehoboam.expression.evaluator.CommonEvaluator;
import com.alibaba.wireless.rehoboam.expression.operand.Operand;

import java.util.HashMap;
import java.util.Map;

public class ExpressionTestActivity extends AlibabaBaseLibActivity {

    private EditText editExp;
    private LinearLayout paramLayout;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expression_test);

        editExp = findViewById(R.id.edit_exp);
        paramLayout = findViewById(R.id.ll_param);
        tvResult = findViewById(R.id.tv_result);


        findViewById(R.id.tv_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap appends one empty key/value row; the clear button is the only way to
                // remove rows, and it removes them all at once.
                paramLayout.addView(new ParamView(ExpressionTestActivity.this));
            }
        });

        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paramLayout.removeAllViews();
            }
        });

        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String exp = editExp.getText().toString();

                Map<String, String> param = new HashMap<>();
                // Reads the rows in screen order and skips any child that is not a ParamView.
                for (int i = 0; i < paramLayout.getChildCount(); i++) {
                    View view = paramLayout.getChildAt(i);
                    if (view instanceof ParamView) {
                        ParamView.Param p = ((ParamView) view).getParam();
                        // Rows with an empty key or an empty value are dropped, and a repeated key
                        // keeps the lower row's value: rows a=1 then a=2 give {a=2}.
                        if (!TextUtils.isEmpty(p.key) && !TextUtils.isEmpty(p.value)) {
                            param.put(p.key, p.value);
                        }
                    }
                }

                try {
                    Operand operand = CommonEvaluator.value(exp, param);
                    // A null value makes getClass throw, and the catch below turns that into the
                    // exception message.
                    tvResult.setText("结果: " + operand.value() + "\n类型: " + operand.value().getClass().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any evaluation error is shown on screen instead of crashing the activity.
                    tvResult.setText("异常！" + e.getLocalizedMessage());
                }

            }
        });
    }

}
