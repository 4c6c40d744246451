package com.alibaba.wireless.im.ui.friend;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;

/**
 * The add-a-friend page for the user given by "add_user_id_key" / "add_user_type_key" /
 * "add_user_nick_key" (all empty when opened from the contacts page); shows who is to be added.
 */
public class IMAddFriendActivity extends AlibabaBaseLibActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_add_friend);
        String nick = getIntent().getStringExtra("add_user_nick_key");
        ((TextView) findViewById(R.id.im_add_friend_nick)).setText(nick);
    }
}
