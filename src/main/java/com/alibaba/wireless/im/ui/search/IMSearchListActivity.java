/*
 * Lists every matching message inside one conversation. It reads a MessageSearchModelWap from the
 * CONVERSATION_MODEL extra and the query from "key_word", then builds one row per MessageFts. The
 * adapter is filled once, during onCreate.
 */
package com.alibaba.wireless.im.ui.search;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;

import java.util.ArrayList;
import java.util.List;

public class IMSearchListActivity extends WWBaseActivity {
    private MessageSearchModelWap modelWap;
    private IMConversationListAdapter mAdapter;
    protected RecyclerView recyclerView;
    private String key;

    private String conversationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_message_search_list);
        // The title comes from the base class, which can call the getCommonTitle override below.
        updateTitle();
        initData();
    }

    private void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_conversation);
        mAdapter = new IMConversationListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        key = getIntent().getStringExtra("key_word");
        // The extra must be present, because the wrapper is dereferenced right away.
        modelWap = (MessageSearchModelWap) getIntent().getSerializableExtra(IMSearchConstant.CONVERSATION_MODEL);
        List<AllSearchBaseResultData> list = new ArrayList<>();
        List<MessageFts> messageFtses = modelWap.getMessageFtsList();
        // Rows differ only in content: three matches give three rows, each with the same
        // conversation name, avatar, id and code.
        for (MessageFts fts : messageFtses) {
            AllSearchBaseResultData data = new AllSearchBaseResultData();
            data.setContent(fts.getSearchText());
            data.setName(modelWap.getConversationViewMapFts().getConversationName());
            data.setHeadPath(modelWap.getConversationViewMapFts().getAvatarURL());
            data.setId(modelWap.getConversationViewMapFts().getTargetId());
            data.setCode(modelWap.getConversationViewMapFts().getConvCode());
            list.add(data);
        }
        // The adapter also gets the query text, like the conversation-level search screen.
        mAdapter.setList(list);
        mAdapter.setKey(key);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected String getCommonTitle() {
        // Fixed title returned to the base activity.
        return "聊天记录";
    }
}
