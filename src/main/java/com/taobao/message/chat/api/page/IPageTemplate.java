package com.taobao.message.chat.api.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;

/**
 * The logic of a message page that a thin activity forwards its lifecycle to.
 */
public interface IPageTemplate {
    void onBindPage(Activity activity);

    void onNewIntent(Intent intent);

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onReady();

    void onPause();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    boolean isLoginRequired();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onCreateOptionsMenu(Menu menu);

    boolean isOnCreateOnLoad();

    void onBackPressed();
}
