/*
 * Full-screen conversation search. Every edit of the input calls search(), which runs
 * ConversationPipeline asynchronously through DataEngine. Results go to ConversationListAdapter;
 * otherwise a no-data view or a blank state is shown. searchSeq makes only the most recent query
 * update the screen. A keyword passed as the "key_word" intent extra pre-fills the input.
 */
package com.alibaba.wireless.wangwang.ui2.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.model.DataEngine;
import com.alibaba.wireless.model.Request;
import com.alibaba.wireless.model.Response;
import com.alibaba.wireless.model.observable.IDataSubscriber;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.share.AllSearchBaseResultData;
import com.alibaba.wireless.widget.EditText_;

import java.util.List;

public class ConversationSearchListActivity extends WWBaseActivity {

    private ConversationListAdapter mAdapter;
    protected RecyclerView recyclerView;
    protected EditText_ input;
    private InputMethodManager inputMethodManager;

    /**
     * This holds the keyword from the intent; search() uses its own local key read from the input.
     */
    private String key;

    /**
     * This counts the searches started. For example, typing "a" then "ab" starts searches 1 and 2,
     * and a late result for search 1 is then discarded.
     */
    private int searchSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wave_activity_search_result_conversation_list);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
                finish();
            }
        });

        input = (EditText_) findViewById(R.id.search_text);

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

                // Enter key-down is consumed so it takes no further action; searching already
                // happens on every text change.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });

        initData();

        // The blank state is applied after initData may have started a search, so both views stay
        // hidden until that result arrives.
        setEmptyView();
    }

    protected void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_result);
        mAdapter = new ConversationListAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        Intent intent =getIntent();
        key = intent.getStringExtra("key_word");

        if ( !TextUtils.isEmpty(key) && input != null ){
            // setText fires afterTextChanged, which already searches, so this explicit call starts
            // a second search. The first result is then discarded by the sequence check.
            input.setText(key);
            search();
        }

    }

    public void search(){
        if (input == null){
            return;
        }

        final String key = input.getText().toString();
        // The counter is bumped even for empty text, so clearing the input invalidates pending
        // results and they cannot overwrite the blank state.
        final int seq = ++searchSeq;
        if (TextUtils.isEmpty(key)){
            setEmptyView();
            return;
        }
        // This moves the cursor to the end, which matters after setText from the intent.
        input.setSelection(key.length());
        Request request = Request.create();
        request.addParam("key_word", key);

        // Each keystroke starts an independent query. Results of earlier queries are ignored
        // once a newer search has started.
        DataEngine.create()
                .setRequest(request)
                .async(new ConversationPipeline())
                .subscribe(new IDataSubscriber() {
                    public void onPrepare() {

                    }

                    @Override
                    public void onAsyncResult(Response... datas) {

                        // A result from a search older than the latest one is ignored.
                        if (seq != searchSeq) {
                            return;
                        }
                        if (datas == null || datas.length <= 0) {
                            return;
                        }
                        Response response = datas[0];
                        if (response == null) {
                            return;
                        }
                        if (response.data != null) {
                            List<AllSearchBaseResultData> searchConversations = (List<AllSearchBaseResultData>) response.data;
                            if (searchConversations.size() != 0) {
                                setDataView();
                                mAdapter.setList(searchConversations);
                                // The same key that produced these results becomes the highlight
                                // keyword for the rows.
                                mAdapter.setKey(key);
                                mAdapter.notifyDataSetChanged();
                            } else {
                                // A list with no entries and a null data field both show the
                                // no-data view.
                                setNoDataView();
                            }
                        } else {
                            setNoDataView();
                        }
                    }

                    @Override
                    public void onSyncResult(Response... response) {
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
                .run();
    }

    /**
     * Both views are hidden: this is the blank state used for empty input.
     */
    protected void setEmptyView(){
        findViewById(R.id.rv_result).setVisibility(View.GONE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setDataView(){
        findViewById(R.id.rv_result).setVisibility(View.VISIBLE);
        findViewById(R.id.no_data_view).setVisibility(View.GONE);
    }

    protected void setNoDataView(){
        findViewById(R.id.no_data_view).setVisibility(View.VISIBLE);
        findViewById(R.id.rv_result).setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the screen stops, not only on cancel.
        hideSoftInput();
    }

    private void hideSoftInput() {
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

}
