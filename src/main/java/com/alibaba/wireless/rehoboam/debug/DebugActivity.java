/*
 * A debug screen with three buttons. One opens the expression tester, one shows the runtime's
 * origin config as pretty-printed JSON, and one runs the SQL typed into the text box and shows the
 * first row it returns.
 */
package com.alibaba.wireless.rehoboam.debug;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.rehoboam.db.DBManager;
import com.alibaba.wireless.rehoboam.debug.expression.ExpressionTestActivity;
import com.alibaba.wireless.rehoboam.runtime.RunTimeManager;
import com.alibaba.wireless.util.ToastUtil;

import java.util.List;

public class DebugActivity extends AlibabaBaseLibActivity {

    private EditText editText;
    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        tvResult = findViewById(R.id.tv_result);
        editText = findViewById(R.id.edittext);

        findViewById(R.id.btn_exp_parse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DebugActivity.this, ExpressionTestActivity.class));
            }
        });

        findViewById(R.id.btn_origin_config).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Serializes whatever getOriginConfig returns; PrettyFormat adds line breaks and
                // indentation so nested config is readable in the TextView.
                tvResult.setText(JSON.toJSONString(RunTimeManager.getInstance().getOriginConfig(),
                        SerializerFeature.PrettyFormat));
            }
        });

        findViewById(R.id.btn_sql).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sql = editText.getText().toString();
                if (!TextUtils.isEmpty(sql)) {
                    // Runs synchronously inside the click handler and returns at most the first
                    // row's columns.
                    List<String> result = DBManager.queryFirstLine(sql);
                    StringBuilder builder = new StringBuilder();
                    // Each column is prefixed by two spaces, so a row [1, x] shows as "  1  x",
                    // and an empty result clears the text.
                    for (String item : result) {
                        builder.append("  ").append(item);
                    }
                    tvResult.setText(builder.toString());


                } else {
                    // Empty input shows a toast and leaves the previous result on screen.
                    ToastUtil.showToast("sql为空");
                }
            }
        });




    }

}
