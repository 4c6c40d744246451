package com.alibaba.wireless.im.ui.friend;

import android.os.Bundle;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.wangwang.ui2.widget.WWEmptyView;

/**
 * The new-friend requests page; with no requests it shows the empty notice.
 */
public class IMNewFriendActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_new_friend);
        WWEmptyView emptyView = (WWEmptyView) findViewById(R.id.im_new_friend_empty);
        emptyView.setText(getString(R.string.wave_new_friend_empty));
    }
}
