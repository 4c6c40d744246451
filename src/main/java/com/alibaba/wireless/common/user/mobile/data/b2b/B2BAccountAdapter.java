/*
 * Builds the label for each saved session in the multi-account list. It uses the session nick, and
 * falls back to the email when the nick is null or empty.
 */
package com.alibaba.wireless.common.user.mobile.data.b2b;

import android.content.Context;
import android.text.TextUtils;

import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.taobao.login4android.membercenter.account.adapter.AccountAdapter;

import java.util.List;

public class B2BAccountAdapter extends AccountAdapter {
    public B2BAccountAdapter(Context activity, List<SessionModel> listAccounts) {
        super(activity, listAccounts);
    }

    @Override
    protected String getAccount(SessionModel account) {
        String showName = account.nick;
        // String concatenation keeps the result non-null: with both nick and email null, the label
        // reads as the text null.
        showName = "" + (TextUtils.isEmpty(showName) ? account.email : showName);
        return showName;
    }

}
