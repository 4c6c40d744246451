// Stand-in for the white-page detector's server error analyzer (com.taobao.monitor.terminator.ui): finds the texts
// registered in TextConfigure.SERVER_ERROR_TEXTS on the page.
package com.taobao.monitor.terminator.ui;

import android.view.View;
import android.widget.TextView;

import com.taobao.monitor.terminator.configure.TextConfigure;

public class UiServerErrorAnalyzer implements UiAnalyzer {

    private String found;

    @Override
    public void analysis(View view) {
        if (found == null && view instanceof TextView
                && TextConfigure.SERVER_ERROR_TEXTS.contains(((TextView) view).getText().toString())) {
            found = ((TextView) view).getText().toString();
        }
    }

    @Override
    public UiAnalyzerResult result() {
        return found == null ? null : new UiAnalyzerResult("server error", found);
    }
}
