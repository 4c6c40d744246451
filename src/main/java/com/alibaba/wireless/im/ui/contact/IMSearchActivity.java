/*
 * Hosts the contact search screen: text typed into the search box goes to an
 * IMContactSearchPresenter, which reports results back through setData for IMSearchAdapter to
 * show. Every text change triggers a search, while the Enter key and the submit button repeat it
 * with the last typed text. onCreate must create the adapter, the list and the presenter before
 * applying any keyword from the intent, because setting that text fires the watcher and starts a
 * search at once. Tapping a contact result opens its friend detail page.
 */
package com.alibaba.wireless.im.ui.contact;

import android.app.Instrumentation;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.im.service.contact.IMContactModel;
import com.alibaba.wireless.im.ui.contact.adapter.IMSearchAdapter;
import com.alibaba.wireless.im.util.IMNavHelp;
import com.alibaba.wireless.mvvm.view.MvvmLinearLayoutManager;
import com.alibaba.wireless.user.LoginStorage;
import com.alibaba.wireless.wangwang.ui2.WWBaseActivity;
import com.alibaba.wireless.wangwang.ui2.search.ISearchView;
import com.alibaba.wireless.wangwang.ui2.search.SearchPresenter;
import com.alibaba.wireless.wangwang.ui2.share.IBaseData;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;
import com.alibaba.wireless.widget.EditText_;
import com.alibaba.wireless.widget.recyclerview.AliRecyclerView;

import java.util.List;

public class IMSearchActivity extends WWBaseActivity implements View.OnClickListener, ISearchView {
    /**
     * Intent extra whose value, when non-empty, is placed in the search box on start.
     */
    public static String SEARCH_KEY_WORD = "key_word";
    public static String TYPE = "type";
    public static final int common = 0;
    public static final int allcontact = 1;
    public static final int onlyTrible = 2;
    public static final int onlyContact = 3;
    protected IMSearchAdapter adapter;
    private InputMethodManager inputMethodManager;
    private EditText_ input;
    private AliRecyclerView recyclerView;
    protected String loginId;
    private WWEmptyView mWWEmptyView;

    private SearchPresenter mSearchPresenter;
    private String searchKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_search);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getIntent() != null) {
            // An empty or absent loginId extra falls back to the stored login of the current user.
            loginId = getIntent().getStringExtra("loginId");
            if (TextUtils.isEmpty(loginId)) {
                loginId = LoginStorage.getInstance().getLoginId();
            }
        }
        findViewById(R.id.ww_search_back).setOnClickListener(this);
        findViewById(R.id.ww_search_submit).setOnClickListener(this);
        input = (EditText_) findViewById(R.id.ww_search_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Order matters: the search runs with the new text before searchKey is updated,
                // and the hook is told whether the box is now empty.
                search(s.toString());
                onshowDefaultData(TextUtils.isEmpty(s.toString()));
                searchKey = s.toString();
            }
        });
        input.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Uses the text stored by the watcher; before any typing it is null, and that
                    // null is passed to the presenter.
                    search(searchKey);
                    return true;
                }
                return false;
            }
        });
        adapter = new IMSearchAdapter(this);

        recyclerView = (AliRecyclerView) findViewById(R.id.search_listview);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new MvvmLinearLayoutManager(this));

        createEmptyView();
        createPresenter();
        adapter.setViewClick(new IMSearchAdapter.ViewClick() {
            @Override
            public void onViewClick(View view, IBaseData data) {
                // Results built by IMContactSearchModel are all IMContactModel instances,
                // including recent-session contacts, so each opens the detail page with its ID and
                // user id; other data types are ignored.
                if (data instanceof IMContactModel) {
                    IMContactModel contactModel = (IMContactModel) data;
                    IMNavHelp.goFriendDetail(view.getContext(), contactModel.getID(), contactModel.getUserId());
                }
            }
        });
        handleKeyWord();
    }

    private void handleKeyWord() {
        String key = getIntent().getStringExtra(SEARCH_KEY_WORD);
        if (!TextUtils.isEmpty(key) && input != null) {
            input.setText(key);
        }
    }

    private void createPresenter() {
        mSearchPresenter = new IMContactSearchPresenter(this, loginId);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ww_search_back) {
            hideSoftInput();
            // Hides the keyboard first, then sends a simulated Back key event that the activity
            // handles as a normal Back press.
            actionKey(KeyEvent.KEYCODE_BACK);
        } else if (id == R.id.ww_search_submit) {
            search(searchKey);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the keyboard for the search box each time the screen returns to the foreground.
        inputMethodManager.showSoftInput(input, 0);
    }

    private void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    private void search(String key) {
        mSearchPresenter.searchKey(key);
    }

    protected void createEmptyView() {
        // Created only once; later calls just reset the image and the text.
        if (mWWEmptyView == null) {
            mWWEmptyView = (WWEmptyView) recyclerView.createDefaultEmptyView(R.layout.wave_empty_view);
        }
        mWWEmptyView.setImage(getResources().getDrawable(R.drawable.wave_kongyemian_icon_search));
        mWWEmptyView.setText("无结果");
    }

    public void actionKey(final int keyCode) {
        // The key event is sent from a pool thread because Instrumentation.sendKeyDownUpSync waits
        // for the event to be handled and cannot be called on the main thread; failures are only
        // printed.
        AliThreadPool.runNow(new Runnable() {

            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode); // 发送按下某按键
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Hook for subclasses, empty here; it receives true when the search box has been cleared.
     */
    protected void onshowDefaultData(boolean isDefult) {

    }

    @Override
    public void setData(List<IBaseData> list, String key) {
        // The key is set before the list so the adapter has it while binding, and then the whole
        // list is redrawn.
        adapter.setSearchString(key);
        adapter.setList(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public Context getContext() {
        return this;
    }
}
