/*
 * Live conversation search screen: each text change in the search box sends a full-text query to
 * the SearchEngineAPI instance for the signed-in user's identifier. Each matching conversation
 * becomes one AllSearchBaseResultData row in a RecyclerView. A counter, searchSeq, is bumped by
 * every search and captured by its callback, so only the newest query's result reaches the views;
 * updates are posted through Handler_. initData must run after input is assigned, because it types
 * the "key_word" intent extra into the box.
 */
package com.alibaba.wireless.im.ui.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.mro.R;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.Handler_;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.widget.EditText_;
import com.taobao.message.launcher.TaoIdentifierProvider;
import com.taobao.message.search.api.SearchEngineAPI;
import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.message.search.engine.module.MessageSearchModelWap;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class IMConversationSearchListActivity extends WWBaseActivity {
    protected RecyclerView recyclerView;
    private IMConversationListAdapter mAdapter;
    protected EditText_ input;
    /**
     * Set only from the intent extra in initData; search() declares its own local copy read from
     * the text box.
     */
    private String key;
    /**
     * Starts at 0, so the first search gets 1; any callback whose captured value no longer matches
     * drops its result.
     */
    private int searchSeq;
    private InputMethodManager inputMethodManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_search_result_conversation_list);
        // Kept for hideSoftInput, which is called on cancel and in onStop.
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden before finishing so it does not stay up over the previous screen.
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftInput();
                finish();
            }
        });
        input = (EditText_) findViewById(R.id.search_text);
        // Every edit starts a query, including the setText in initData, so that method's explicit
        // search() call supersedes the one fired by the watcher.
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // swallow the enter key press; searching already follows the text changes
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    return true;
                }
                return false;
            }
        });
        // initData checks input for null and writes to it, so it has to follow the assignment
        // above.
        initData();
        // Hides both the list and the no-data view until a search result is applied.
        setEmptyView();
    }

    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_result);
        mAdapter = new IMConversationListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        key = getIntent().getStringExtra("key_word");
        if (TextUtils.isEmpty(key) || null == input) {
            return;
        }
        input.setText(key);
        search();
    }

    public void search() {
        if (null == input) {
            return;
        }
        // The query always comes from the box, not from the key field.
        String key = input.getText().toString();
        // The counter is raised before the empty check, so clearing the box also cancels pending
        // results: if "ab" is in flight as 1 and the box is cleared (2), the late callback sees 1
        // != 2 and leaves the empty view alone.
        final int seq = ++searchSeq;
        if (TextUtils.isEmpty(key)) {
            setEmptyView();
            return;
        }
        String userId = AliMemberHelper.getService().getUserId();
        // The engine instance is chosen per identifier derived from the current user id.
        SearchEngineAPI searchEngineAPI = SearchEngineAPI.getInstance(TaoIdentifierProvider.getIdentifier(userId));
        searchEngineAPI.search(null, key, -1, new DataCallback<Map<String, Object>>() {
            @Override
            public void onData(Map<String, Object> stringObjectMap) {
                // When the result map has no "message" entry the no-data view is posted instead.
                if (stringObjectMap.containsKey("message")) {
                    List<MessageSearchModelWap> wapList = new ArrayList<>();
                    // The "message" value is cast to a list with one wrapper per matching
                    // conversation.
                    wapList = (List<MessageSearchModelWap>) stringObjectMap.get("message");
                    final List<AllSearchBaseResultData> list = new ArrayList<>();
                    for (MessageSearchModelWap wap : wapList) {
                        AllSearchBaseResultData data = new AllSearchBaseResultData();
                        List<MessageFts> messageFtses = wap.getMessageFtsList();
                        // Several matches show a count label, e.g. 3 matches give "3条相关信息"; a
                        // single match shows that message's own search text.
                        if (messageFtses.size() > 1) {
                            data.setContent(messageFtses.size() + "条相关信息");
                        } else {
                            data.setContent(wap.getMessageFtsList().get(0).getSearchText());
                        }
                        data.setName(wap.getConversationViewMapFts().getConversationName());
                        data.setHeadPath(wap.getConversationViewMapFts().getAvatarURL());
                        data.setId(wap.getConversationViewMapFts().getTargetId());
                        data.setCode(wap.getConversationViewMapFts().getConvCode());
                        // The whole wrapper stays on the row next to the copied name, avatar, id
                        // and code.
                        data.setMessageSearchModelWap(wap);
                        list.add(data);
                    }
                    // The list is built in the callback; only the adapter and visibility updates
                    // run in the posted Runnable, after the sequence check.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != searchSeq) {
                                return;
                            }
                            mAdapter.setList(list);
                            // The adapter gets the query text that produced this exact list.
                            mAdapter.setKey(key);
                            mAdapter.notifyDataSetChanged();
                            // An empty list shows the no-data view instead of an empty
                            // RecyclerView.
                            if (list.isEmpty()) {
                                setNoDataView();
                            } else {
                                setDataView();
                            }
                        }
                    });
                } else {
                    // A result with no "message" entry is shown as no data, under the same
                    // staleness check.
                    Handler_.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            if (seq != searchSeq) {
                                return;
                            }
                            setNoDataView();
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
            }

            // Errors change nothing, so whatever view state came before stays on screen.
            @Override
            public void onError(String errCode, String errMsg, Object data) {

            }
        });
    }

    /**
     * Three visibility states: empty hides both views, data shows only the list, and no-data shows
     * only the placeholder.
     */
    protected void setEmptyView() {
        findViewById(R.id.rv_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setDataView() {
        findViewById(R.id.rv_result).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setNoDataView() {
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rv_result).setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideSoftInput();
    }

    private void hideSoftInput() {
        // Uses the search box's window token; the manager is null only before onCreate has run.
        if (null != inputMethodManager) {
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }
}
