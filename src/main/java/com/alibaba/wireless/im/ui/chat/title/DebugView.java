/*
 * Debug-only strip that shows the conversation's bizType and conversation code as two labelled
 * text lines.
 */
package com.alibaba.wireless.im.ui.chat.title;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class DebugView extends LinearLayout {
    private Context mContext;

    TextView bizText;
    TextView cidText;

    public DebugView(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public DebugView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    /**
     * Inflates the layout into this view and keeps both text views. Both constructors call it, so
     * setContent can be used right after construction.
     */
    private void initView(){
        inflate(mContext, R.layout.chat_debug_layout,this);
        bizText = (TextView)findViewById(R.id.biz_type);
        cidText = (TextView)findViewById(R.id.conversation_code);
    }

    /**
     * Shows, for example, "bizType:3" and "conversationCode:" plus the code.
     */
    public void setContent(int bizType, String cid){
        bizText.setText("bizType:"+bizType);
        cidText.setText("conversationCode:"+cid);
    }
}
