/*
 * Shows a component's protocol and data strings, passed as the "protocol" and "data" intent
 * extras, as indented JSON in two text views. Tapping either view copies its text to the
 * clipboard. The text is formatted by JsonFormatUtil before display, so what gets copied is the
 * formatted text rather than the raw extra.
 */
package com.alibaba.wireless.roc.debug;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.util.ToastUtil;

public class DinamicDebugInfoActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.roc_debug_activity_layout);
        initView();
    }

    private void initView() {
        final TextView componentProtocol = (TextView) findViewById(R.id.component_protocol);
        final TextView componentData = (TextView) findViewById(R.id.component_data);

        Intent intent = getIntent();
        String protocol = intent.getStringExtra("protocol");
        // A missing extra gives null, which formatJson returns unchanged, so that view shows no
        // text.
        String data = intent.getStringExtra("data");
        componentProtocol.setText(JsonFormatUtil.formatJson(protocol));
        componentData.setText(JsonFormatUtil.formatJson(data));

        componentProtocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's text is read at click time, so this copies whatever is currently
                // displayed.
                copyText(componentProtocol.getText().toString());
            }
        });

        componentData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copyText(componentData.getText().toString());
            }
        });
    }

    private void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // With no clipboard service, nothing is copied and no toast appears.
        if (clipboardManager != null) {
            clipboardManager.setText(text);
            ToastUtil.showToast("文本已复制");
        }
    }
}
