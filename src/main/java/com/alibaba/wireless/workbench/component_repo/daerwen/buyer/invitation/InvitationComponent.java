/*
 * Renders a buyer invitation card from bound JSON, showing the title bar and content area only
 * when "count" is non-empty and not "0". When shown, text, image and link fields are bound by key
 * onto the inflated layout. The "tags" array fills one or two tag rows, each through its own
 * DataBinding over that tag's object. Long tag values are shortened by a byte-length check against
 * a fixed reference string, with tighter limits when two tags are shown.
 */
package com.alibaba.wireless.workbench.component_repo.daerwen.buyer.invitation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.roc.data.StringComponentData;
import com.alibaba.wireless.workbench.component_repo.daerwen.seller.base.ABaseDaerwenComponent;
import com.alibaba.wireless.workbench.support.databinding.DataBinding;

public class InvitationComponent extends ABaseDaerwenComponent {

    private View layTitlebar;
    private View layContent;
    private View layTag01;
    private View layTag02;

    public InvitationComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // Inflated with the application context and no parent; initView then looks up its
        // containers in this view.
        View view = View.inflate(mContext.getApplicationContext(), R.layout.workbench_buyer_invitation, null);
        return view;
    }

    @Override
    protected void initView() {
        super.initView();
        // The four containers are cached because onDataBinding toggles their visibility on each
        // bind.
        layTitlebar = getView().findViewById(R.id.lay_titlebar);
        layContent = getView().findViewById(R.id.lay_content);
        layTag01 = getView().findViewById(R.id.lay_tag_01);
        layTag02 = getView().findViewById(R.id.lay_tag_02);
    }


    @Override
    protected void onDataBinding(StringComponentData data, DataBinding dataBinding) {
        super.onDataBinding(data, dataBinding);
        String count = dataBinding.getString("count");
        // A missing count and "0" are treated alike: both hide the card body and skip the other
        // bindings, so earlier values stay in the hidden views.
        if (TextUtils.isEmpty(count) || "0".equals(count)) {
            layTitlebar.setVisibility(View.GONE);
            layContent.setVisibility(View.GONE);
        } else {
            layTitlebar.setVisibility(View.VISIBLE);
            layContent.setVisibility(View.VISIBLE);

            dataBinding.bindText(getView(), R.id.txt_titlebar_desc, "subtitle");
            // The subtitle opens listUrl, while the button and the whole content area both open
            // url; each link passes getSpmc().
            dataBinding.bindLink(getView(), R.id.txt_titlebar_desc,"listUrl",getSpmc());
            dataBinding.bindLink(getView(), R.id.btn,"url",getSpmc());
            dataBinding.bindLink(getView(), R.id.lay_content,"url",getSpmc());
            dataBinding.bindText(getView(), R.id.txt_mark_text, "mainRightTitle");
            dataBinding.bindText(getView(), R.id.txt_mark, "mainRightType");
            dataBinding.bindText(getView(), R.id.txt_desc, "title");
            dataBinding.bindText(getView(), R.id.txt_title, "companyName");
            dataBinding.bindText(getView(), R.id.btn, "btn");
            dataBinding.bindImage(getView(), R.id.img, "icon");



            // Only zero, one or two tags are handled; for any other size no branch runs and both
            // tag rows keep their earlier state.
            JSONArray tags = dataBinding.getArr("tags");
            if (tags.size() == 0) {
                layTag01.setVisibility(View.GONE);
                layTag02.setVisibility(View.GONE);
            } else if (tags.size() == 1) {
                layTag01.setVisibility(View.VISIBLE);
                layTag02.setVisibility(View.GONE);
                DataBinding tag1 = new DataBinding(mContext, tags.getJSONObject(0));
                tag1.bindText(getView(), R.id.txt_tag_01, "title");
                tag1.bindText(getView(), R.id.txt_tag_text_01, "value", new DataBinding.StringFormat() {
                    @Override
                    public String format(TextView tv, JSONObject data, String bindingValue) {
                        String str = "一二三四五六七八九十一二三四五";
                        // The value's byte length in the default charset (UTF-8 on Android) is
                        // compared with that of the 15-character reference, which is 45 bytes. For
                        // example, 20 ASCII letters are 20 bytes and are kept whole, while 16
                        // Chinese characters are 48 bytes and become the first 15 characters plus
                        // "...".
                        if (!TextUtils.isEmpty(bindingValue) && bindingValue.getBytes().length > str.getBytes().length) {
                            return bindingValue.substring(0,15) + "...";
                        }
                        return bindingValue;
                    }
                });
            } else if (tags.size() == 2) {
                layTag01.setVisibility(View.VISIBLE);
                layTag02.setVisibility(View.VISIBLE);
                DataBinding tag1 = new DataBinding(mContext, tags.getJSONObject(0));
                tag1.bindText(getView(), R.id.txt_tag_01, "title");

                tag1.bindText(getView(), R.id.txt_tag_text_01, "value", new DataBinding.StringFormat() {
                    @Override
                    public String format(TextView tv, JSONObject data, String bindingValue) {
                        String str = "一二三四五六";
                        // With two tags, the first value is measured against a 6-character
                        // reference and cut to 6 characters plus "..." when it is longer.
                        if (!TextUtils.isEmpty(bindingValue) && bindingValue.getBytes().length > str.getBytes().length) {
                            return bindingValue.substring(0,6) + "...";
                        }
                        return bindingValue;
                    }
                });


                DataBinding tag2 = new DataBinding(mContext, tags.getJSONObject(1));
                tag2.bindText(getView(), R.id.txt_tag_02, "title");
                tag2.bindText(getView(), R.id.txt_tag_text_02, "value", new DataBinding.StringFormat() {
                    @Override
                    public String format(TextView tv, JSONObject data, String bindingValue) {
                        String str = "一二三四五";
                        // The second tag uses a 5-character reference and cuts at 5 characters.
                        if (!TextUtils.isEmpty(bindingValue) && bindingValue.getBytes().length > str.getBytes().length) {
                            return bindingValue.substring(0,5) + "...";
                        }
                        return bindingValue;
                    }
                });
            }
        }
    }
}
