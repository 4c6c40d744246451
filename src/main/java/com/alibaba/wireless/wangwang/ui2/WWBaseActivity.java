/*
 * Base screen for the chat activities: it plays slide animations on entry and exit, sets up a
 * shared title bar and a no-network banner when the layout has them, and finishes itself when a
 * local FINISH_SELF broadcast arrives. Both setContentView overrides run initCommonView, so a
 * subclass gets the title bar and banner only once it sets its layout. The finish receiver lives
 * from onCreate to onDestroy; the connectivity receiver is registered only when the banner view
 * exists, and onDestroy unregisters it under the same test.
 */
package com.alibaba.wireless.wangwang.ui2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.util.PhoneInfo;
import com.alibaba.wireless.widget.layout.AlibabaTitleBarView;

public class WWBaseActivity extends AlibabaBaseLibActivity {
    protected AlibabaTitleBarView titleView;
    protected View nonetView;
    public static final String FINISH_SELF = "FINISH_SELF_WWBaseActivity";

    /**
     * Set per instance to the simple name of the runtime subclass, so logs show e.g. QrActivity
     * rather than this base class.
     */
    public final String TAG = this.getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, getClass().getSimpleName());
        overridePendingTransition(R.anim.in_from_right, R.anim.alpha_out);
        IntentFilter intentFilter = new IntentFilter(FINISH_SELF);
        // Registered with the local broadcast manager, so only broadcasts sent inside this
        // process, as finishWWActivity does, reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mfinishSelfeceiver, intentFilter);
    }

    /**
     * Closes every WWBaseActivity still registered, since each one listens for the same action.
     */
    public static void finishWWActivity(Context context) {
        Intent intent = new Intent(FINISH_SELF);
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the banner each time the screen comes back to the front.
        checkNetWorkStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initCommonView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initCommonView();
    }

    protected void initCommonView() {
        titleView = (AlibabaTitleBarView) findViewById(R.id.ww_title_bar);
        if (titleView != null) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setTitleType(1);
            // getCommonTitle returns an empty string here; subclasses override it to supply their
            // title.
            titleView.setTitle(getCommonTitle());
            titleView.removeMoreModelByTag(1002);
        }
        nonetView = findViewById(R.id.ww_nonet);
        // Tapping the banner opens the system settings.
        if (nonetView != null) {
            nonetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(intent);
                }
            });
            // Registered only when the layout has the banner, which is the same condition
            // onDestroy checks before unregistering.
            registerReceiver(mNetCheckReceiver, new IntentFilter(
                    ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (nonetView != null) {
            unregisterReceiver(mNetCheckReceiver);
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mfinishSelfeceiver);
    }

    public void updateTitle() {
        if (titleView != null) {
            updateTitle(getCommonTitle());
        }
    }

    public void updateTitle(String title) {
        if (titleView != null) {
            titleView.setTitle(title);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // This exit animation pairs with the slide-in set in onCreate and is applied right after
        // super.finish.
        overridePendingTransition(R.anim.no_anim, R.anim.out_from_left);
    }

    private BroadcastReceiver mNetCheckReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                checkNetWorkStatus();
            }
        }
    };

    private BroadcastReceiver mfinishSelfeceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (FINISH_SELF.equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Does nothing on layouts without the banner; otherwise shows it when PhoneInfo.checkNetWork
     * reports no network and hides it when a network is present.
     */
    private void checkNetWorkStatus() {
        if (nonetView == null) {
            return;
        }
        if (!PhoneInfo.checkNetWork(this)) {
            nonetView.setVisibility(View.VISIBLE);
        } else {
            nonetView.setVisibility(View.GONE);
        }
    }

    protected String getCommonTitle() {
        return "";
    }
}
