/*
 * Lets the user pick a group member to mention, built on the forwarding picker screen. Its
 * controller is given the member list from the launching intent. A tap on a member row ends the
 * screen, returning that member's forwarding data as the result.
 */
package com.taobao.message.groupchat.groupat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.chat.component.forward.BaseController;
import com.taobao.message.chat.component.forward.ForwardingData;
import com.taobao.message.chat.component.forward.MsgCenterForwardingDataObject;
import com.taobao.message.chat.page.foward.ForwardActivity;

import java.util.List;

/**
 * 群@选人Activity
 * extends ForwardActivity
 */

public class GroupAtActivity extends ForwardActivity {

    private GroupAtController mController;

    /**
     * Code the controller passes to the forward data listener when member data loads successfully.
     */
    public final static int GROUP_MEMBER_FORWARD = 1;
    public static final String GROUP_MEMBER_LIST = "groupMemberList";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the support action bar when the activity is an AppCompatActivity, else the platform
        // action bar.
        if (this instanceof AppCompatActivity) {
            getSupportActionBar().setTitle("选择提醒的人");
        } else {
            getActionBar().setTitle("选择提醒的人");
        }
    }

    @Override
    protected BaseController initController() {
        // Kept in a field so initData can hand the member list to this same controller.
        mController = new GroupAtController();

        return mController;
    }

    @Override
    protected void initData(Intent intent) {
        // Reads the list from getIntent() under GROUP_MEMBER_LIST, not from the intent argument; a
        // missing extra gives null, which the controller turns into an empty list and a failure
        // report.
        mController.setGroupListData((List<MessageBoxShareContact>) getIntent().getSerializableExtra(GROUP_MEMBER_LIST));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Only rows holding a MsgCenterForwardingDataObject with forwarding data produce a result;
        // title rows and entries without data leave the screen open.
        MsgCenterForwardingDataObject dataObject = parent.getAdapter().getItem(position)
                instanceof MsgCenterForwardingDataObject ?
                (MsgCenterForwardingDataObject) parent.getAdapter().getItem(position) : null;
        ForwardingData forwardingData = dataObject != null ? dataObject.getForwardingData() : null;
        if(forwardingData ==null){
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The chosen member's data goes back under msg_return_share_profile_card with RESULT_OK,
        // and then the activity finishes.
        bundle.putParcelable("msg_return_share_profile_card",forwardingData);
        intent.putExtras(bundle);
        setResult(RESULT_OK,intent);
        finish();
    }
}
