/*
 * Declares the calls a host forwards to a Weex page component: lifecycle steps from attach to
 * destroy, plus raw touch and key-up events. Every method returns void, so an implementor can
 * observe these events but cannot report back that it consumed one.
 */
package com.alibaba.wireless.weex.bundle;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

public interface IWeexLifecycle {
    void onAttach(Context context);

    void onActivityCreate(Activity activity , @Nullable Bundle savedInstanceState);

    void onCreate(@Nullable Bundle savedInstanceState);

    void onCreateView(View view);

    void onDestoryView();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDetach();

    void onDestroy();

    void dispatchTouchEvent(MotionEvent event);

    void onKeyUp(int keyCode, KeyEvent event);
}
