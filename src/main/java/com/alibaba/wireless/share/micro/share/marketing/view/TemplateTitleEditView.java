/*
 * Embeds the title editor of the template edit screen: it loads the model's title into an
 * EditText, shows a clear button while the field has focus or text, and registers with
 * TemplateEditActivity so that saving is refused while the title is empty.
 */
package com.alibaba.wireless.share.micro.share.marketing.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.alibaba.mro.R;
import com.alibaba.wireless.share.micro.share.marketing.TemplateEditActivity;
import com.alibaba.wireless.share.micro.share.marketing.filter.TitleInputFilter;
import com.alibaba.wireless.share.micro.share.marketing.listener.OnSaveListener;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.widget.view.AlibabaViewStub;

public class TemplateTitleEditView extends AlibabaViewStub implements TextWatcher, View.OnFocusChangeListener, OnSaveListener {
    private EditText mTitleEt;
    private View mEditClearIv;
    private String mTitle;

    public TemplateTitleEditView(Activity activity) {
        super(activity);
    }

    public TemplateTitleEditView(Context context, int style) {
        super(context, style);
    }

    public TemplateTitleEditView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected int onCreateView() {
        return R.layout.activity_template_edit_title_layout;
    }

    @Override
    protected void onCreateInflateView() {
        super.onCreateInflateView();
        mTitleEt = (EditText) findViewByID(R.id.template_title_edit_text);
        mTitle = ((TemplateEditActivity) mActivity).getTemplateModel().getTitle();
        // The text is set before the TextWatcher is attached, so the initial title does not run
        // afterTextChanged, and the clear icon keeps its layout state until focus changes.
        mTitleEt.setText(mTitle);
        mEditClearIv = findViewByID(R.id.template_title_edit_clear_iv);
        mEditClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged, which hides the icon as well; the
                // explicit GONE repeats that.
                mTitleEt.setText("");
                mEditClearIv.setVisibility(View.GONE);
            }
        });
        mTitleEt.setOnFocusChangeListener(this);
        mTitleEt.addTextChangedListener(this);
        // setFilters replaces the whole filter array, so any filters declared on the field in the
        // layout are dropped in favour of TitleInputFilter alone.
        mTitleEt.setFilters(new InputFilter[]{new TitleInputFilter()});
        ((TemplateEditActivity) mActivity).addSaveListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            UTLog.pageButtonClick("Model_Modify_Name");
        // Focus switches between two fixed ARGB text colors, and the clear icon follows focus.
        mTitleEt.setTextColor(hasFocus ? 0xff333333 : 0xff999999);
        mEditClearIv.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after each edit, so the icon shows whenever text exists, even without focus.
        mEditClearIv.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public String getTitle() {
        return mTitleEt.getText().toString();
    }

    @Override
    public boolean onSave() {
        // A title that is only spaces is not empty for TextUtils.isEmpty and passes this check.
        if (TextUtils.isEmpty(getTitle())) {
            ToastUtil.show(AppUtil.getApplication(), "标题文案不能为空，请填写");
            return false;
        }
        return true;
    }
}
