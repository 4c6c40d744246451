package com.taobao.message.ui.container.precompile;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.chat.page.base.PageProxy;

/**
 * Base of the message pages: a PageProxy follows the page's lifecycle and calls onReady once the
 * page's IM account is initialised and, when isLoginRequired, logged in (asking for a login or
 * closing the page otherwise).
 */
public abstract class MessageBaseActivity extends AppCompatActivity implements IPage {

    private final PageProxy mPageProxy = new PageProxy() {
        @Override
        public Bundle getBundle() {
            // Extras that cannot be read count as none; the page that checks them finishes itself.
            try {
                return getIntent().getExtras();
            } catch (Exception e) {
                return null;
            }
        }

        @Override
        public Uri getUri() {
            return getIntent().getData();
        }

        @Override
        public void finish() {
            MessageBaseActivity.this.finish();
        }

        @Override
        public boolean isFinishing() {
            return MessageBaseActivity.this.isFinishing();
        }

        @Override
        public void onReady() {
            MessageBaseActivity.this.onReady();
        }

        @Override
        public boolean isLoginRequired() {
            return MessageBaseActivity.this.isLoginRequired();
        }

        @Override
        public boolean isOnCreateOnLoad() {
            return MessageBaseActivity.this.isOnCreateOnLoad();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPageProxy.onCreate();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPageProxy.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPageProxy.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPageProxy.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPageProxy.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPageProxy.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPageProxy.onWindowFocusChanged(hasFocus);
    }

    /** Called once the page may load: its account is ready. */
    protected void onReady() {
    }

    protected boolean isOnCreateOnLoad() {
        return false;
    }

    public boolean isLoginRequired() {
        return false;
    }

    @Override
    public String getIdentifier() {
        return mPageProxy.getIdentifier();
    }

    @Override
    public void setNeedRefresh(boolean needRefresh) {
        mPageProxy.setNeedRefresh(needRefresh);
    }
}
