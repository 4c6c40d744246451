/*
 * Gives activities built on V5UIKFeatureActivity the same exit-on-broadcast behaviour: any
 * favorite_action_exit broadcast calls finish() on this instance.
 */
package com.alibaba.wireless.favorite.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class FavoriteUIKFeatureActivity extends V5UIKFeatureActivity {

    private FavoriteExitReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        receiver = new FavoriteExitReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("favorite_action_exit");
        registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy(){
        // The receiver is unregistered before super.onDestroy runs, which destroys the sub-views
        // and removes the decor view's children.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private class FavoriteExitReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // In FavoriteAnimActivity this finish() plays the closing animation before the
            // activity actually closes.
            FavoriteUIKFeatureActivity.this.finish();
        }
    }
}
