/*
 * A search bar view that inflates its input layout and wires the back, clear, image-search, search
 * and scene buttons to itself. It forwards user actions to one OnSearchInputListener. Every text
 * edit passes through afterTextChanged, which swaps the clear and image-search buttons and reports
 * the text unless setInputKeyword has just set mDontChange. A scene selector popup is built only
 * when an activity is found and the configured scene has a name; the popup reports the chosen
 * scene through onSubmit, which relabels the scene button. The search button and the keyboard
 * editor action both pass the typed text and the current hint to onSearchClick.
 */
package com.alibaba.wireless.search.aksearch.inputpage.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.mro.R;
import com.alibaba.wireless.roc.component.page.PageContext;
import com.alibaba.wireless.search.aksearch.init.SearchConfig;
import com.alibaba.wireless.search.util.UIUtil;
import com.alibaba.wireless.util.DisplayUtil;
import com.alibaba.wireless.util.KeyboardUtil;
import com.taobao.application.common.ApmManager;

/**
 * queryInput 输入组件
 */
public class SearchInputView extends ConstraintLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener,
        SearchSceneSelectorPopupWindow.OnSubmitListener{
    protected View mBtnClear;
    protected View mBtnImageSearch;
    protected EditText mEtSearch;
    protected TextView mBtnChangeScene;
    protected View mViewDivider;

    protected OnSearchInputListener mOnSearchInputListener;
    // 输入框文案改变是否不回调
    protected boolean mDontChange = false;

    /**
     * Gate checked by showImageSearch: while it is false, text changes no longer touch the
     * image-search button, and shouldShowImageSearch sets this flag and the button's visibility
     * together.
     */
    protected boolean mIsShowImageSearch = true; // 控制是否显示图搜
    /**
     * Null when no activity was found or the configured scene has no name; the scene button gets
     * its click listener only in the branch that creates this popup, so onClick reaches it only
     * after creation.
     */
    protected SearchSceneSelectorPopupWindow mSearchSceneSelector;

    public SearchInputView(Context context) {
        super(context);
        initView();
    }

    public SearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this after super, so all view fields are assigned before any public
     * method runs; the layout is inflated into this view itself before the child views are looked
     * up.
     */
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.search_ak_layout_input, this);
        // Used only to decide whether the scene selector is shown; when it is null, the scene
        // button and divider keep whatever visibility the layout gives them.
        Activity activity = getActivity();

        mBtnChangeScene = findViewById(R.id.tv_scene_selector);
        mViewDivider = findViewById(R.id.view_divider);

        if (activity != null) {
            String searchSceneID = SearchConfig.getInstance().searchScene;
            String searchSceneName = SearchConfig.getInstance().getSearchSceneName(searchSceneID);
            // Example: if searchScene maps to a non-empty name, the popup is built with that scene
            // preselected and the button shows the name; a null or empty name hides both the
            // button and the divider.
            if (!TextUtils.isEmpty(searchSceneName)){
                mSearchSceneSelector = new SearchSceneSelectorPopupWindow(getContext(), this, searchSceneID);

                mBtnChangeScene.setVisibility(View.VISIBLE);
                mBtnChangeScene.setText(searchSceneName);
                mBtnChangeScene.setOnClickListener(this);
                mViewDivider.setVisibility(View.VISIBLE);
            } else {
                mBtnChangeScene.setVisibility(View.GONE);
                mViewDivider.setVisibility(View.GONE);
            }
        }

        mEtSearch = findViewById(R.id.et_search_input_edit);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);
        findViewById(R.id.btn_search_input_return).setOnClickListener(this);
        mBtnClear = findViewById(R.id.btn_search_input_clear);
        mBtnClear.setOnClickListener(this);
        mBtnImageSearch = findViewById(R.id.btn_search_input_image);
        mBtnImageSearch.setOnClickListener(this);
        findViewById(R.id.btn_search_input_search).setOnClickListener(this);
    }

    /**
     * 设置提示文案
     */
    public void setHint(String hint) {
        if (mEtSearch != null) {
            mEtSearch.setHint(hint);
        }
    }

    /**
     * 获取提示文案
     */
    public String getHint() {
        if (mEtSearch != null && mEtSearch.getHint() != null) {
            return mEtSearch.getHint().toString();
        }
        return "";
    }

    /**
     * 设置搜索关键词
     */
    public void setInputKeyword(String keyword) {
        if (mEtSearch != null) {
            // Set before setText so that the afterTextChanged fired by this change skips
            // onTextChange; afterTextChanged resets the flag, so only this one programmatic change
            // is silenced.
            mDontChange = true;
            mEtSearch.setText(keyword); // -> onTextChanged()
        }
    }

    /**
     * 获取搜索关键词
     */
    public String getInputKeyword() {
        if (mEtSearch != null && mEtSearch.getText() != null) {
            return mEtSearch.getText().toString();
        }
        return "";
    }

    /**
     * 设置光标位置
     */
    public void setSelection(int index) {
        // The index must lie within the current text length, otherwise EditText throws.
        mEtSearch.setSelection(index);
    }

    /**
     * 设置监听
     */
    public void setOnSearchInputListener(OnSearchInputListener onSearchInputListener) {
        mOnSearchInputListener = onSearchInputListener;
    }

    /**
     * 移除监听
     */
    public void removeOnSearchInputListener() {
         mOnSearchInputListener = null;
    }

    /**
     * 控制键盘显示隐藏
     */
    public void showKeyboard(final boolean show) {
        // Posted to the view's message queue, so the keyboard change runs later on the UI thread
        // instead of inside the caller's current step.
        post(new Runnable() {
            @Override
            public void run() {
                if (getContext() != null) {
                    if (show) {
                        UIUtil.showInputKeyboard(getContext(), mEtSearch);
                    } else {
                        UIUtil.hideInputKeyboard(getContext(), mEtSearch);
                    }
                }
            }
        });
    }

    /**
     * Dispatches by view id; each listener callback is skipped when no listener is set, while the
     * clear and scene actions still act on their views.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_search_input_return) { // 点击返回
            KeyboardUtil.dismissKeyboard(mEtSearch);
            if (mOnSearchInputListener != null) {
                mOnSearchInputListener.onBackClick();
            }
        } else if (v.getId() == R.id.btn_search_input_clear) { // 点击清空
            // Setting empty text also fires afterTextChanged, which hides the clear button, shows
            // image search and reports an empty string through onTextChange before onClearClick is
            // called.
            mEtSearch.setText("");
            if (mOnSearchInputListener != null) {
                mOnSearchInputListener.onClearClick();
            }
        } else if (v.getId() == R.id.btn_search_input_image) { //点击图搜
            if (mOnSearchInputListener != null) {
                mOnSearchInputListener.onImageSearchClick();
            }
        } else if (v.getId() == R.id.btn_search_input_search) { // 点击搜索
            if (mOnSearchInputListener != null) {
                // A null text or hint becomes an empty string, so the listener never receives
                // null.
                String text = mEtSearch.getText() == null ? "" : mEtSearch.getText().toString();
                String hint = mEtSearch.getHint() != null ? mEtSearch.getHint().toString() : "";
                mOnSearchInputListener.onSearchClick(text, hint);
            }
        } else if (v.getId() == R.id.tv_scene_selector){
            // The offsets shift the drop-down 10dp left and 15dp up from the scene button;
            // dipToPixel converts them to device pixels.
            mSearchSceneSelector.showAsDropDown(v, -DisplayUtil.dipToPixel(10.0F), -DisplayUtil.dipToPixel(15.0F));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Example: typing 'a' into an empty field gives length 1, so the clear button shows, image
     * search hides and onTextChange('a') fires; deleting it swaps the buttons back and reports ''.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) { // 非空
            // 显示清空按钮
            mBtnClear.setVisibility(VISIBLE);
            // 隐藏图搜按钮
            showImageSearch(false);
        } else { // 空
            // 隐藏清空按钮
            mBtnClear.setVisibility(GONE);
            // 显示图搜按钮
            showImageSearch(true);
        }
        if (mOnSearchInputListener != null && !mDontChange) {
            mOnSearchInputListener.onTextChange(s.toString());
        }
        // Reset after every change, so a flag set by setInputKeyword affects only the next
        // notification.
        mDontChange = false;
    }

    /**
     * Does nothing while mIsShowImageSearch is false, so the button keeps the state that
     * shouldShowImageSearch gave it.
     */
    protected void showImageSearch(boolean show) {
        if (mBtnImageSearch != null && mIsShowImageSearch) {
            mBtnImageSearch.setVisibility(show ? VISIBLE : GONE);

        }
    }

    public void shouldShowImageSearch(boolean isShow) {
        mIsShowImageSearch = isShow;
        if (mBtnImageSearch != null) {
            mBtnImageSearch.setVisibility(mIsShowImageSearch ? VISIBLE : GONE);
        }
        // When image search is enabled, the clear button is hidden even if the field holds text;
        // the next text change restores the usual pairing.
        if (mBtnClear != null && mIsShowImageSearch) {
            mBtnClear.setVisibility(GONE);
        }
    }

    /**
     * Handles every editor action id, not only search, and returns true to consume the action even
     * when no listener is set.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (mOnSearchInputListener != null) {
            // 键盘搜索
            String text = mEtSearch.getText() == null ? "" : mEtSearch.getText().toString();
            String hint = mEtSearch.getHint() != null ? mEtSearch.getHint().toString() : "";
            mOnSearchInputListener.onSearchClick(text, hint);
        }
        return true;
    }

    /**
     * Only relabels the scene button, since the popup itself posts the scene change on EventBus; a
     * scene with no configured name leaves the label unchanged.
     */
    @Override
    public void onSubmit(String sceneSelector) {
        String searchSceneName = SearchConfig.getInstance().getSearchSceneName(sceneSelector);
        if (TextUtils.isEmpty(searchSceneName)){
            return;
        }

        if (mBtnChangeScene != null){
            mBtnChangeScene.setText(searchSceneName);
        }
    }

    /**
     * Unwraps a PageContext to its base context first; if that is not an Activity, falls back to
     * the top activity reported by ApmManager, and otherwise returns null.
     */
    protected Activity getActivity() {
        Context context = getContext();
        if (context instanceof PageContext) {
            PageContext pageContext = (PageContext) context;
            context = pageContext.getBaseContext();
        }
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (ApmManager.getTopActivity() instanceof Activity) {
            return (Activity) ApmManager.getTopActivity();
        }
        return null;
    }

    /**
     * Callbacks through which the host receives user actions; onSearchClick gets the typed keyword
     * and the current hint.
     */
    public interface OnSearchInputListener {
        void onSearchClick(String keyword, String hint);

        void onBackClick();

        void onClearClick();

        void onImageSearchClick();

        void onTextChange(String text);
    }
}
