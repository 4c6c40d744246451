/*
 * Hosts the chat screen as an activity that hands almost every lifecycle and system callback to a
 * ChatPageTemplate, which it creates first thing in onCreate. Before forwarding onCreate or
 * onNewIntent, it checks that the intent's extras can be read; if they cannot, onCreate finishes
 * the activity and onNewIntent drops the new intent. The overrides isLoginRequired,
 * isOnCreateOnLoad, getDynamicContainer and onCreateOptionsMenu return whatever the template
 * decides. onReady goes to the template alone, and page building starts there.
 */
package com.taobao.message.chat.page.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.annotation.NonNull;

import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.ui.container.precompile.MessageBaseActivity;

public class ChatActivity extends MessageBaseActivity implements IPage, INeedDynamicContainer {
    /**
     * Created and bound at the top of onCreate, so every delegating override below relies on
     * onCreate having run first.
     */
    ChatPageTemplate mPageTemplate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Built before super.onCreate so the delegating overrides already have a template if the
        // base class calls them while it creates itself.
        mPageTemplate = new ChatPageTemplate();
        mPageTemplate.onBindPage(this);
        // If reading the intent throws, the activity finishes, and after super.onCreate onCreate
        // is not forwarded to the template.
        boolean intentReadable = checkIntentExtra("onCreate");
        super.onCreate(savedInstanceState);
        if (intentReadable) {
            mPageTemplate.onCreate(savedInstanceState);
        }
    }

    /**
     * Returns whether the current intent's extras can be read; when they cannot, it also calls
     * finish() so the page does not go on with that intent.
     */
    private boolean checkIntentExtra(final String method) {
        if (canReadExtras(getIntent(), method)) {
            return true;
        }
        finish();
        return false;
    }

    /**
     * Touches the intent's extras only to see whether reading them throws; on failure it logs
     * under the given method name and returns false.
     */
    private static boolean canReadExtras(Intent intent, final String method) {
        try {
            intent.getExtras();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            MessageLog.e("messageUILoad", method + "getIntent error:" + e.getMessage());
            return false;
        }
    }

    @Override
    protected boolean isOnCreateOnLoad() {
        return mPageTemplate.isOnCreateOnLoad();
    }

    @Override
    public boolean isLoginRequired() {
        return mPageTemplate.isLoginRequired();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // An unreadable new intent is ignored whole: neither the base class nor the template sees
        // it, and the activity keeps its current intent.
        if (!canReadExtras(intent, "onNewIntent")) return;
        super.onNewIntent(intent);
        mPageTemplate.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageTemplate.onResume();
    }

    @Override
    protected void onReady() {
        // There is no super call here; the template tears down any earlier container and starts
        // parsing the intent, and a successful parse leads to rendering.
        mPageTemplate.onReady();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPageTemplate.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageTemplate.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageTemplate.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPageTemplate.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        mPageTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mPageTemplate.getDynamicContainer();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return mPageTemplate.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
