/*
 * Gives the search input view its own layout while keeping the inherited input behaviour: initView
 * inflates that layout into this view and hooks its edit box and its return, clear and search
 * buttons to this view as listener.
 */
package com.alibaba.mro.search.inputv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alibaba.mro.R;
import com.alibaba.wireless.search.aksearch.inputpage.view.SearchInputView;

public class MroSearchInputView extends SearchInputView {

    public MroSearchInputView(Context context) {
        super(context);
    }

    public MroSearchInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MroSearchInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView() {
        // Every id looked up below must exist in this layout, or findViewById returns null and the
        // listener call on it throws.
        LayoutInflater.from(getContext()).inflate(R.layout.mro_search_ak_input_layout, this);
        mEtSearch = findViewById(R.id.et_search_input_edit);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);
        findViewById(R.id.btn_search_input_return).setOnClickListener(this);
        mBtnClear = findViewById(R.id.btn_search_input_clear);
        mBtnClear.setOnClickListener(this);
        findViewById(R.id.btn_search_input_search).setOnClickListener(this);
        showKeyboard(true);
    }
}
