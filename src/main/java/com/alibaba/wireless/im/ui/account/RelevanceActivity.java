package com.alibaba.wireless.im.ui.account;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

/**
 * The linked (sub) account's page, opened for a signed-in sub-account given as "userId"; shows
 * which account it is.
 */
public class RelevanceActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_relevance);
        String userId = getIntent().getStringExtra("userId");
        ((TextView) findViewById(R.id.im_relevance_name)).setText(WWAliUtil.getName(userId));
    }
}
