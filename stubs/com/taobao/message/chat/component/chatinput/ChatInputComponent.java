// Stand-in for the chat component library's input bar (component.message.chat.input): a text field
// and a send button over the panel that features fill; a send hands the typed text to the chat's
// message sender for the page's conversation and clears the field. No voice input here.
package com.taobao.message.chat.component.chatinput;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponent;

public class ChatInputComponent extends AbsComponent<Object> implements InputContract.IInput {
    public static final String NAME = "component.message.chat.input";

    private LinearLayout mRoot;
    private LinearLayout mBar;
    private EditText mEdit;
    private View mEditReplacement;
    private FrameLayout mContent;

    @Override
    public View getUIView() {
        if (mRoot == null && getRuntimeContext() != null) {
            mRoot = new LinearLayout(getRuntimeContext().getContext());
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mRoot.setBackgroundColor(getRuntimeContext().getContext().getResources().getColor(R.color.mp_chat_input_bar_bg));
            mBar = new LinearLayout(getRuntimeContext().getContext());
            mEdit = new EditText(getRuntimeContext().getContext());
            mBar.addView(mEdit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            TextView send = new TextView(getRuntimeContext().getContext());
            send.setText(R.string.send);
            send.setOnClickListener(v -> send());
            mBar.addView(send);
            mRoot.addView(mBar);
            mContent = new FrameLayout(getRuntimeContext().getContext());
            mContent.setVisibility(View.GONE);
            mRoot.addView(mContent);
        }
        return mRoot;
    }

    /** Sends the typed text as a text message of the page's conversation; an empty field sends nothing. */
    private void send() {
        String text = getInputText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        Bundle param = getRuntimeContext().getParam();
        new MessageSender(param.getInt("bizType"), param.getString("ccode"), getRuntimeContext().getIdentifier(),
                param.getString("datasourceType")).sendText(text);
        cleanInputText();
    }

    @Override
    public void replaceEditInput(View view) {
        getUIView();
        if (mEditReplacement != null) {
            mBar.removeView(mEditReplacement);
            mEditReplacement = null;
        }
        mEdit.setVisibility(view == null ? View.VISIBLE : View.GONE);
        if (view != null && view.getParent() == null) {
            mEditReplacement = view;
            mBar.addView(view, 0, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
    }

    @Override
    public void replaceContent(View view) {
        getUIView();
        mContent.removeAllViews();
        if (view != null && view.getParent() == null) {
            mContent.addView(view);
        }
    }

    @Override
    public void showContent() {
        getUIView();
        mContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSoftInput() {
        getUIView();
        mContent.setVisibility(View.GONE);
        replaceEditInput(null);
        mEdit.requestFocus();
    }

    @Override
    public void setInputText(String text) {
        getUIView();
        mEdit.setText(text);
    }

    /** The bar shows only its text field and send button; no config items here. */
    @Override
    public void updateConfig(ChatInputConfig config) {
    }

    @Override
    public void cleanInputText() {
        setInputText("");
    }

    @Override
    public String getInputText() {
        getUIView();
        return mEdit.getText().toString();
    }

    @Override
    public boolean isAudioMode() {
        return false;
    }

    @Override
    public void requestFocus(boolean showSoftInput) {
        getUIView();
        mEdit.requestFocus();
    }

    @Override
    public void setInputTextHint(String hint) {
        getUIView();
        mEdit.setHint(hint);
    }

    @Override
    public void setSelection(int index) {
        getUIView();
        mEdit.setSelection(index);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
