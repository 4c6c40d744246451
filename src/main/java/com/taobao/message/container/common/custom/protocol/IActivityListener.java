package com.taobao.message.container.common.custom.protocol;

import android.content.Intent;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

/**
 * The activity's callbacks that a container follows.
 */
public interface IActivityListener {

    void onCreate();

    void onResume();

    void onStart();

    void onPause();

    void onStop();

    void onDestroy();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

    boolean onKeyDown(int keyCode, KeyEvent event);
}
