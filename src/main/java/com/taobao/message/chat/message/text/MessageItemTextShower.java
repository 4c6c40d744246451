package com.taobao.message.chat.message.text;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.uikit.callback.DataCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * Shows a message row's text: finds the web addresses in it (once a text) and makes them links.
 */
public class MessageItemTextShower {

    public interface TextShowerCallback {
        void afterAsyncParseText(MessageVO messageVO);

        boolean dispatch(BubbleEvent<?> event);
    }

    private final TextShowerCallback mCallback;
    private final Set<String> mParsed = Collections.synchronizedSet(new HashSet<>());
    private volatile boolean mUnmounted;

    public MessageItemTextShower(TextShowerCallback callback) {
        mCallback = callback;
    }

    /** The addresses in a text, told the first time the text is seen and holds any. */
    public void getUrlsInTextContent(String text, DataCallback<List<String>> callback) {
        if (mUnmounted || text == null || !mParsed.add(text)) {
            return;
        }
        List<String> urls = findUrls(text);
        if (!urls.isEmpty()) {
            callback.onData(urls);
        }
        callback.onComplete();
    }

    /** Links each address of the shown text; a tap on one goes up as the row's link click. */
    public void parseSpans(SpannableString spannable, View itemView, TextView textView, MessageVO messageVO) {
        Matcher matcher = Patterns.WEB_URL.matcher(spannable);
        boolean linked = false;
        while (matcher.find()) {
            final String url = matcher.group();
            spannable.setSpan(new URLSpan(url) {
                @Override
                public void onClick(View widget) {
                    BubbleEvent<MessageVO> event = new BubbleEvent<>("MPMMIEventUrlClicked", messageVO);
                    event.strArg0 = url;
                    mCallback.dispatch(event);
                }
            }, matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            linked = true;
        }
        if (linked) {
            textView.setText(spannable);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void unmount() {
        mUnmounted = true;
    }

    private static List<String> findUrls(String text) {
        List<String> urls = new ArrayList<>();
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            urls.add(matcher.group());
        }
        return urls;
    }
}
