// Stand-in for the login SDK's account switch page (com.taobao.login4android.membercenter.account.MultiAccountFragment):
// lists the stored accounts (the signed-in member's session); switching to one or adding one asks
// for a sign-in.
package com.taobao.login4android.membercenter.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.rpc.login.model.SessionList;
import com.ali.user.mobile.rpc.login.model.SessionModel;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.taobao.login4android.Login;
import com.taobao.login4android.membercenter.account.adapter.AccountAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class MultiAccountFragment extends Fragment implements AdapterView.OnItemLongClickListener {

    protected Activity mAttachedActivity;
    protected AccountAdapter mAdapter;
    protected ListView mAccountListView;
    protected List<SessionModel> mListAccounts = new ArrayList<>();

    protected abstract int getLayoutContent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mAttachedActivity = getActivity();
        View view = inflater.inflate(getLayoutContent(), container, false);
        initViews(view);
        drawView();
        return view;
    }

    public void initViews(View view) {
        mAccountListView = findListView(view);
        mAccountListView.setOnItemClickListener((parent, item, position, id) -> doChange(position));
        mAccountListView.setOnItemLongClickListener(this);
    }

    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void drawView() {
        mListAccounts = new ArrayList<>();
        SessionList sessions = SecurityGuardManagerWraper.getSessionListFromFile();
        if (sessions != null && sessions.sessionModels != null) {
            mListAccounts.addAll(sessions.sessionModels);
        }
        initAdapter();
    }

    protected void initAdapter() {
        mAdapter = new AccountAdapter(mAttachedActivity, mListAccounts);
        mAccountListView.setAdapter(mAdapter);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return false;
    }

    protected void doChange(int index) {
        Login.login(true);
    }

    protected void doAddThing() {
        Login.login(true);
    }
}
