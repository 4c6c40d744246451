/*
 * Wraps an inflated text input and close button into one search field. init inflates the layout,
 * looks up both children, focuses the input and asks for the soft keyboard, then registers this
 * object as the click, text-change and editor-action listener. Each text change switches the close
 * button between GONE and VISIBLE depending on whether the text is empty, and tapping it writes
 * SPACE_STRING into the input. The keyboard's search action is forwarded to the IOnActionSearch
 * callback when one is set. On detach the callback and all three listeners are dropped and the
 * keyboard is hidden.
 */
package com.alibaba.wireless.winport.uikit.widget.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.mro.R;

public class WNSearchEditText extends LinearLayout implements TextWatcher, View.OnClickListener, TextView.OnEditorActionListener {

    /**
     * mEditText and mClose are assigned once in init from the inflated layout, and later methods
     * dereference them on that basis.
     */
    private EditText mEditText;
    private ImageButton mClose;

    /**
     * Text written into the input when the close button is tapped.
     */
    private String SPACE_STRING = "";

    public WNSearchEditText(Context context) {
        super(context);
        init(context);
    }

    public WNSearchEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WNSearchEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.widget_wn_search_edit_text_close) {
            if (mEditText != null) {
                // setText runs through the registered text watcher, so afterTextChanged
                // re-evaluates the close button's visibility right after this call.
                mEditText.setText(SPACE_STRING);
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as non-empty here, so the close button stays visible for it;
        // trimming happens only in the toolbar.
        String searchInfo = s.toString();
        if (TextUtils.isEmpty(searchInfo)) {
            mClose.setVisibility(GONE);
        } else {
            mClose.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The callback and listeners are released here so nothing calls back into the host once
        // the view has left the window.
        mOnActionSearch = null;
        hideKeyBoard(mEditText);
        mClose.setOnClickListener(null);
        mEditText.removeTextChangedListener(this);
        mEditText.setOnEditorActionListener(null);
        super.onDetachedFromWindow();
    }

    private IOnActionSearch mOnActionSearch;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // search key on the soft keyboard
        if (actionId == EditorInfo.IME_ACTION_SEARCH) { // 回车了
            if (mOnActionSearch != null) {
                mOnActionSearch.onActionSearch();
            }
        }

        // Returning false reports the action as not consumed, so the framework's default handling
        // for that action still runs.
        return false;
    }

    public void setText(String keyword) {
        if (mEditText != null) {
            mEditText.setText(keyword);
        }
    }

    /**
     * Returns null only if the input view was never found; otherwise returns the current text,
     * which may be empty.
     */
    public String getText() {
        if (mEditText != null) {
            String keyword = mEditText.getText().toString();
            return keyword;
        }
        return null;
    }

    private void init(Context context) {
        // attachToRoot is true, so the inflated children are added directly under this
        // LinearLayout and findViewById on this finds them.
        LayoutInflater.from(context).inflate(R.layout.widget_wn_search_edit_text_layout, this, true);
        mEditText = (EditText) findViewById(R.id.widget_wn_search_edit_text_input);
        mClose = (ImageButton) findViewById(R.id.widget_wn_search_edit_text_close);
        // Runs after both lookups because setUpEditText dereferences mClose and mEditText.
        setUpEditText();
    }

    /**
     * 设置搜索回车回调
     *
     * @param l callback
     */
    public void setOnActionSearch(IOnActionSearch l) {
        // Passing null removes the callback, after which the search key does nothing here.
        mOnActionSearch = l;
    }

    public interface IOnActionSearch {
        public void onActionSearch();
    }

    /**
     * Closes the soft keyboard for the window the given view belongs to; does nothing if the input
     * service is unavailable.
     */
    private void hideKeyBoard(View edit) {
        InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
        }
    }

    private void showKeyBoard(EditText edit) {
        InputMethodManager inputMgr = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMgr != null) {
            inputMgr.showSoftInput(edit, 0);
        }
    }

    private void setUpEditText() {
        showKeyBoard();
        mClose.setOnClickListener(this);
        mEditText.addTextChangedListener(this);
        mEditText.setOnEditorActionListener(this);
    }

    /**
     * The input is made focusable and focused before asking for the keyboard, since showSoftInput
     * acts on the view that currently has focus.
     */
    public void showKeyBoard() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            showKeyBoard(mEditText);
        }
    }
}
