// Stand-in for the Weex SDK's IWXActivityStateListener (com.taobao.weex): told of the hosting
// activity's life cycle by the instance it registered with.
package com.taobao.weex;

public interface IWXActivityStateListener {

    void onActivityStart();

    void onActivityResume();

    void onActivityPause();

    void onActivityStop();

    void onActivityDestroy();
}
