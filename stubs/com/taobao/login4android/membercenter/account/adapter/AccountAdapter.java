// Stand-in for the login SDK's account list adapter (com.taobao.login4android.membercenter.account.adapter.AccountAdapter):
// one line of text a stored account.
package com.taobao.login4android.membercenter.account.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ali.user.mobile.rpc.login.model.SessionModel;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<SessionModel> mAccounts;

    public AccountAdapter(Context context, List<SessionModel> accounts) {
        mContext = context;
        mAccounts = accounts;
    }

    protected String getAccount(SessionModel account) {
        return account.nick;
    }

    @Override
    public int getCount() {
        return mAccounts == null ? 0 : mAccounts.size();
    }

    @Override
    public SessionModel getItem(int position) {
        return mAccounts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
        view.setText(getAccount(getItem(position)));
        return view;
    }
}
