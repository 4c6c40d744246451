// Stand-in for the white-page detector's text analyzer (com.taobao.monitor.terminator.ui): finds the texts
// registered in TextConfigure.FEATURE_TEXTS on the page.
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.widget.TextView;

import com.taobao.monitor.terminator.configure.TextConfigure;

public class UiTextAnalyzer implements UiAnalyzer {

    private String found;

    @Override
    public void analysis(View view) {
        if (found == null && view instanceof TextView
                && TextConfigure.FEATURE_TEXTS.contains(((TextView) view).getText().toString())) {
            found = ((TextView) view).getText().toString();
        }
    }

    @Override
    public UiAnalyzerResult result() {
        return found == null ? null : new UiAnalyzerResult("feature text", found);
    }
}
