// Stand-in for the PopLayer SDK's debug info (com.alibaba.poplayer.factory.view.base.debug): adds a
// "name: value" line, the value in the span given.
package com.alibaba.poplayer.factory.view.base.debug;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

public class DebugUtil {

    public static void addInfo(SpannableStringBuilder sb, String name, String value, Object nameSpan, Object valueSpan) {
        sb.append(name).append(": ");
        int start = sb.length();
        sb.append(String.valueOf(value));
        if (valueSpan != null) {
            sb.setSpan(valueSpan, start, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        sb.append('\n');
    }
}
