/*
 * Inflates the quote header layout and renders it from a QuoteInputState. State "empty" hides the
 * root view. State "normal" shows it and fills the title with the quoted display name and the body
 * with the quoted text. Any other state value leaves the view as it was.
 */
package com.taobao.message.chat.component.quoteinput;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mro.R;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.kit.util.MessageLog;

public class QuoteInputView extends BaseReactView<QuoteInputState> {
    private String TAG="QuoteInputView";
    TextView titleV;
    TextView textV;
    ViewGroup containerV;
    View.OnClickListener onClickListener;
    @Override
    protected View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup parent) {
        // The view is inflated with attachToRoot false; the caller decides where to attach it. The
        // child views are cached here, so render must run only after createView.
        View contentView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mp_chat_quote_content_view, parent, false);
        titleV = (TextView) contentView.findViewById(R.id.tv_quote_title);
        textV = (TextView) contentView.findViewById(R.id.tv_quote_text);
        containerV = (ViewGroup) contentView.findViewById(R.id.q_container);
        onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        return contentView;
    }

    @Override
    public View getView() {
        return super.getView();
    }

    @Override
    protected void render(View rootView, @NonNull QuoteInputState state) {
        // Visibility is always set on getView(), the inflated root. The text fields are updated
        // only in the "normal" case, so a hidden view keeps its last text.
        switch (state.state) {
            case "empty":
                if(MessageLog.isDebug()){
                    MessageLog.d("quote", "hideQuoteContentEvent");
                }
                getView().setVisibility(View.GONE);
                break;
            case "normal":
                if(MessageLog.isDebug()){
                    MessageLog.d("quote", "showQuoteContentEvent");
                }
                getView().setVisibility(View.VISIBLE);
                containerV.setOnClickListener(onClickListener);
                titleV.setText(state.getQuoteDisplayName());
                textV.setText(state.getShowText());
                break;
        }
    }
}
