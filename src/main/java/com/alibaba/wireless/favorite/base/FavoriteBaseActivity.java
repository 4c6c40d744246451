/*
 * Base activity that finishes itself whenever the action favorite_action_exit is broadcast, so one
 * broadcast closes every open screen built on it.
 */
package com.alibaba.wireless.favorite.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.alibaba.wireless.v5.V5BaseLibActivity;

public class FavoriteBaseActivity extends V5BaseLibActivity {

    private FavoriteExitReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        receiver = new FavoriteExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("favorite_action_exit");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Pairs with the registration in onCreate; each instance registers its own receiver and
        // must release it when destroyed.
        unregisterReceiver(receiver);
    }

    public class FavoriteExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FavoriteBaseActivity.this.finish();
        }
    }
}
