// Stand-in for the chat component library's input bar (component.message.chat.input): a text field
// and a send button over the panel that features fill; a send goes up as "send" with a data map that
// features fill (the quote under "MPMDataQuote", the @ ids under "atUserIds"), then hands the typed text
// with them to the chat's message sender for the page's conversation and clears the field. No voice input here. Each change of the text
// goes up as "event.message.input.texChanged" with the text (charsequence, originText) and where it changed
// (start, before, count).
// Its items come from the page's input provider (ChatConfigManager) and from updateConfig: the row's
// items sit left or right of the text field, a tap on one opens or closes it (the event of its action
// name with boolArg0), and "plus" opens the panel of the panel items, whose taps send their action.
package com.taobao.message.chat.component.chatinput;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.chatinput.InputContract;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.chat.component.composeinput.config.ChatInputProvider;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.message.MessageSender;
import com.taobao.message.container.common.component.AbsComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.Quote;
import com.taobao.message.uikit.util.DisplayUtil;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatInputComponent extends AbsComponent<Object> implements InputContract.IInput {
    public static final String NAME = "component.message.chat.input";

    private LinearLayout mRoot;
    private LinearLayout mBar;
    private EditText mEdit;
    private View mEditReplacement;
    private FrameLayout mContent;
    private final List<View> mItemViews = new ArrayList<>();
    private List<ChatInputItemVO> mPanelItems = new ArrayList<>();
    private ChatInputItemVO mOpenItem;
    private TUrlImageView mOpenIcon;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        ChatInputProvider provider = ChatConfigManager.getInstance().getChatInputProvider();
        if (provider != null) {
            provider.getChatInputItemList(this::showItems);
        }
    }

    @Override
    public View getUIView() {
        if (mRoot == null && getRuntimeContext() != null) {
            mRoot = new LinearLayout(getRuntimeContext().getContext());
            mRoot.setOrientation(LinearLayout.VERTICAL);
            mRoot.setBackgroundColor(getRuntimeContext().getContext().getResources().getColor(R.color.mp_chat_input_bar_bg));
            mBar = new LinearLayout(getRuntimeContext().getContext());
            mEdit = new EditText(getRuntimeContext().getContext());
            mEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    BubbleEvent<Object> event = new BubbleEvent<>("event.message.input.texChanged");
                    event.data = new HashMap<>();
                    event.data.put("charsequence", s.toString());
                    event.data.put("originText", s.toString());
                    event.data.put("start", start);
                    event.data.put("before", before);
                    event.data.put("count", count);
                    dispatch(event);
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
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

    /** Sends the typed text, with what features put in the "send" event, as a text message of the page's conversation; an empty field sends nothing. */
    private void send() {
        String text = getInputText();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        BubbleEvent<Object> event = new BubbleEvent<>("send");
        event.data = new HashMap<>();
        dispatch(event);
        Bundle param = getRuntimeContext().getParam();
        new MessageSender(param.getInt("bizType"), param.getString("ccode"), getRuntimeContext().getIdentifier(),
                param.getString("datasourceType")).sendText(text, (Quote) event.data.get("MPMDataQuote"), (List<String>) event.data.get("atUserIds"));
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
            mBar.addView(view, mBar.indexOfChild(mEdit), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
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

    @Override
    public void updateConfig(ChatInputConfig config) {
        List<ChatInputItemVO> row = new ArrayList<>();
        List<ChatInputItemVO> panel = new ArrayList<>();
        for (ChatInputItemVO item : config.inputToolArray) {
            (IChatInputView.ChatInputPosition.PANEL.equals(item.position) ? panel : row).add(item);
        }
        showItems(row, panel);
    }

    /** The row's items: left ones before the text field, the others after it, before 发送. */
    private void showItems(List<ChatInputItemVO> row, List<ChatInputItemVO> panel) {
        getUIView();
        for (View view : mItemViews) {
            mBar.removeView(view);
        }
        mItemViews.clear();
        mPanelItems = new ArrayList<>(panel);
        int left = 0;
        for (ChatInputItemVO item : row) {
            View view = itemView(item, false);
            boolean isLeft = IChatInputView.ChatInputPosition.LEFT.equals(item.position)
                    || IChatInputView.ChatInputPosition.LEFTIN.equals(item.position);
            mBar.addView(view, isLeft ? left++ : mBar.getChildCount() - 1);
            mItemViews.add(view);
        }
    }

    private View itemView(ChatInputItemVO item, boolean inPanel) {
        Context context = getRuntimeContext().getContext();
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        TUrlImageView icon = new TUrlImageView(context);
        icon.setImageUrl(item.iconUrl);
        view.addView(icon, new LinearLayout.LayoutParams(item.width > 0 ? DisplayUtil.dip2px(item.width) : ViewGroup.LayoutParams.WRAP_CONTENT,
                item.height > 0 ? DisplayUtil.dip2px(item.height) : ViewGroup.LayoutParams.WRAP_CONTENT));
        if (!TextUtils.isEmpty(item.title)) {
            TextView title = new TextView(context);
            title.setText(item.title);
            view.addView(title);
        }
        view.setOnClickListener(v -> onItemClick(item, icon, inPanel));
        return view;
    }

    /** A row item opens (or, open, closes) and shows its selected icon; a panel item only sends its action. */
    private void onItemClick(ChatInputItemVO item, TUrlImageView icon, boolean inPanel) {
        BubbleEvent<ChatInputItemVO> event = new BubbleEvent<>(item.actionName, item);
        if (!inPanel) {
            event.boolArg0 = mOpenItem != item;
            if (mOpenIcon != null) {
                mOpenIcon.setImageUrl(mOpenItem.iconUrl);
            }
            mOpenItem = event.boolArg0 ? item : null;
            mOpenIcon = event.boolArg0 ? icon : null;
            icon.setImageUrl(event.boolArg0 ? item.selectedIconUrl : item.iconUrl);
            if ("plus".equals(item.actionName)) {
                if (event.boolArg0) {
                    GridLayout panel = new GridLayout(getRuntimeContext().getContext());
                    panel.setColumnCount(4);
                    for (ChatInputItemVO panelItem : mPanelItems) {
                        panel.addView(itemView(panelItem, true));
                    }
                    replaceEditInput(null);
                    replaceContent(panel);
                    showContent();
                } else {
                    showSoftInput();
                }
            }
        }
        dispatch(event);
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
