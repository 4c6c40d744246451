/*
 * Renders a chat list item that shows a quoted message above the reply text, in a left or right
 * layout. componentWillMount stores the parent flow, passes props to the shared presenter and
 * computes the container width. onCreateContentHolder reads that width, so it must run after
 * mounting, or the width is 0. onBindContentHolder calls showUI, which fills the title and quote
 * button and sends the quote and the reply through separate text showers; their async callbacks
 * ask the parent flow to refresh the row. componentWillUnmount releases both showers.
 */
package com.taobao.message.chat.message.text;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.BizMessageViewModel;
import com.taobao.message.chat.component.messageflow.IMessageView;
import com.taobao.message.chat.component.messageflow.MessageViewHelper;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.message.uikit.media.expression.ExpressionTable;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Registered under NAME, the same string getName returns.
 */
@ExportComponent(name = QuoteTextMessageView.NAME,
    preload = true,
    register = true)
public class QuoteTextMessageView extends BizMessageView<QuoteText, QuoteTextMessageView.TextViewHolder> implements IMessageView {
    private static final String TAG = "QuoteTextMessageView";

    public static final String NAME = "component.message.flowItem.quoteText";

    /**
     * Stays 0 until componentWillMount runs; both layouts copy it into the q_container width.
     */
    private int maxContainerWidth;
    /**
     * One model instance is shared with the presenter, which setProps and start configure later.
     */
    private BizMessageViewModel textMessageModel = getModelImpl();
    private TextMessagePresenter textMessagePresenter = new TextMessagePresenter(this, textMessageModel);
    private MessageViewHelper helper = new MessageViewHelper(this);
    private MessageFlowContract.Interface messageFlow;
    private int LAYOUT_FULLSCREEN_WIDTH;
    /**
     * Shower for the quoted text; once async parsing ends it finds the row by looking the VO up in
     * the parent's list and refreshes that single item.
     */
    private final MessageItemTextShower mTextShower = new MessageItemTextShower(new MessageItemTextShower.TextShowerCallback() {
        @Override
        public void afterAsyncParseText(MessageVO messageVO) {
            int position = ((MessageFlowContract.Interface)getParent()).getMessageVOList().indexOf(messageVO);
            ((MessageFlowContract.Interface)getParent()).notifyItemRangeChanged(position, 1, null);
        }

        @Override
        public boolean dispatch(BubbleEvent<?> event) {
            return QuoteTextMessageView.this.dispatch(event);
        }
    });
    /**
     * Second shower with identical callbacks, used only for the reply text.
     */
    private final MessageItemTextShower mTextShower2 = new MessageItemTextShower(new MessageItemTextShower.TextShowerCallback() {
        @Override
        public void afterAsyncParseText(MessageVO messageVO) {
            int position = ((MessageFlowContract.Interface)getParent()).getMessageVOList().indexOf(messageVO);
            ((MessageFlowContract.Interface)getParent()).notifyItemRangeChanged(position, 1, null);
        }

        @Override
        public boolean dispatch(BubbleEvent<?> event) {
            return QuoteTextMessageView.this.dispatch(event);
        }
    });

    @Override
    public void componentWillMount(MessageFlowContract.Props props) {
        super.componentWillMount(props);
        // The parent must implement MessageFlowContract.Interface, or this cast throws.
        messageFlow = (MessageFlowContract.Interface) this.getParent();
        textMessagePresenter.setProps(props, getRuntimeContext());
        LAYOUT_FULLSCREEN_WIDTH = getRuntimeContext().getContext().getResources().getDisplayMetrics().widthPixels;
        // Example: widthPixels 1080 gives 1080 * 1.0 / 750 * 546 = 786.24, truncated to 786. The
        // 1.0f forces float math; integer division would give 1080 / 750 = 1 and a width of 546.
        this.maxContainerWidth = (int)(LAYOUT_FULLSCREEN_WIDTH * 1.0f / 750 * 546f);
    }


    @Override
    public TextViewHolder onCreateContentHolder(RelativeLayout parent, int viewType) {
        View view;
        // Any view type other than mLeftLayoutType gets the right-hand layout.
        if (viewType == mLeftLayoutType) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_quote_left, parent, false);
            view.findViewById(R.id.q_container).getLayoutParams().width = maxContainerWidth;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_item_msg_quote_right, parent, false);
            view.findViewById(R.id.q_container).getLayoutParams().width = maxContainerWidth;
        }
        return new TextViewHolder(view);
    }

    @Override
    public void onBindContentHolder(TextViewHolder holder, MessageVO<QuoteText> data, int position) {
        // The VO and its position are stored as tags before the listeners are attached at the end
        // of binding.
        holder.itemView.setTag(data);
        holder.itemView.setTag(R.id.message_vo_position_tag, position);
        showUI(data, holder, position);
        helper.initEventListener(holder.itemView);
    }

    private void showUI(final MessageVO<QuoteText> messageVO, TextViewHolder holder, final int position) {
        holder.itemView.setTag(messageVO);
        final QuoteText content = messageVO.content;
        String quoteText = content.quote.getCont();
        String normalText = content.text.text;
        // Assumes originMessage is a Message; TextMessageConverter writes this localExt key once
        // its profile lookup succeeds.
        Object quoteDisplayName = ((Message)messageVO.originMessage).getLocalExt().get("quoteSenderDisplayName");
        // Title priority: a non-empty VO display name first, then a String in localExt, else "",
        // which also clears text left over on a recycled holder.
        if (!TextUtils.isEmpty(messageVO.quoteMsgDisplayName)) {
            holder.title.setText(messageVO.quoteMsgDisplayName);
        } else if (quoteDisplayName instanceof String) {
            MessageLog.e("quote", "quoteDisplayName avaliable");
            holder.title.setText((String) quoteDisplayName);
        } else {
            MessageLog.e("quote", "messageVO.quoteMsgDisplayName is empty");
            holder.title.setText("");
        }
        // A new listener is set on each bind so the click sends the VO currently bound, as the
        // object of an MPMEventQuote bubble event.
        holder.btQuote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BubbleEvent bubbleEvent = new BubbleEvent("MPMEventQuote");
                bubbleEvent.object = messageVO;
                dispatch(bubbleEvent);
            }
        });
        // The quote and the reply use separate showers and TextViews, so each async callback
        // refreshes the row for its own text.
        showText(mTextShower, quoteText, holder.quoteV, messageVO, holder, position);
        showText(mTextShower2, normalText, holder.textV, messageVO, holder, position);
        if (((QuoteText) messageVO.content).canQuote) {
            // 引用功能开启的判断,注意是双开关
            String disableQuote = ConfigManager.getInstance().getConfigCenter().getBusinessConfig("disableQuote", "0");
            // Only the exact value "0" shows the button; any other config value hides it. The
            // divider verLine2 always follows the button's visibility.
            if (disableQuote.equals("0")) {
                //支持引用
                holder.btQuote.setVisibility(View.VISIBLE);
                holder.verLine2.setVisibility(View.VISIBLE);
            } else {
                holder.btQuote.setVisibility(View.GONE);
                holder.verLine2.setVisibility(View.GONE);
            }
        } else {
            //不支持引用
            holder.btQuote.setVisibility(View.GONE);
            holder.verLine2.setVisibility(View.GONE);
        }

    }

    /**
     * Null or empty text becomes ""; otherwise leading and trailing whitespace is trimmed before
     * expressions are rendered, URLs looked up and spans parsed.
     */
    private void showText(MessageItemTextShower textShower, String text, TextView tv, MessageVO<QuoteText> messageVO, TextViewHolder holder, int position) {
        holder.itemView.setTag(messageVO);
        String trimmedText;
        if (TextUtils.isEmpty(text)) {
            trimmedText = "";
        } else {
            trimmedText = text.trim();
        }

        try {
            tv.setText(ExpressionTable.getExpressionStringWithCache(tv.getContext(), trimmedText));
            // content description is built from the untrimmed text
            tv.setContentDescription(ExpressionTable.convertExpression(text));
            // Built from the text just set, so the spans are parsed over the expression-rendered
            // content rather than the raw string.
            SpannableString spannable = new SpannableString(tv.getText());
            // When URLs arrive, the refresh is posted to the UI thread for the position captured
            // at bind time; completion and errors are ignored.
            textShower.getUrlsInTextContent(trimmedText, new DataCallback<List<String>>() {
                @Override
                public void onData(List<String> data) {
                    UIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            messageFlow.notifyItemRangeChanged(position, 1, null);
                        }
                    });
                }

                @Override public void onComplete() {
                }

                @Override public void onError(String errorCode, String errorMsg, Object postData) {
                }
            });
            textShower.parseSpans(spannable, holder.itemView, tv, messageVO);
        } catch (Exception e) {
            // Any failure is only logged, so the TextView may keep whatever was set before the
            // exception.
            MessageLog.e(TAG, e.getMessage());
        }
    }

    @Nullable
    @Override
    protected BaseReactPresenter<BaseState> getPresenterImpl() {
        return textMessagePresenter;
    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        if (mTextShower != null) {
            // Both showers are released when the component leaves the flow.
            mTextShower.unmount();
        }
        if (mTextShower2 != null) {
            mTextShower2.unmount();
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        // Null until componentWillMount has run.
        return messageFlow;
    }

    @Nullable
    @Override
    protected BaseReactView<BaseState> getViewImpl() {
        return null;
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

    /**
     * Every id looked up here must exist in both the left and right quote layouts.
     */
    static final class TextViewHolder extends RecyclerView.ViewHolder {
        ViewGroup container;
        TextView title;
        TextView quoteV;
        TextView textV;
        View verLine2;
        TextView btQuote;

        TextViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.q_container);
            title = (TextView) itemView.findViewById(R.id.tv_quote_title);
            quoteV = (TextView) itemView.findViewById(R.id.tv_quote_text);
            textV = (TextView) itemView.findViewById(R.id.tv_chat_text);
            verLine2 = itemView.findViewById(R.id.ver_line2);
            btQuote = (TextView) itemView.findViewById(R.id.bt_quote);
        }

    }

}
