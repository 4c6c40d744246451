// Stand-in for the login SDK's DataProviderFactory (com.ali.user.mobile.app.dataprovider): hands out
// what the app told the SDK about itself at Login.init (an empty provider before that).
package com.ali.user.mobile.app.dataprovider;

import android.content.Context;

import com.taobao.login4android.login.DefaultTaobaoAppProvider;

public class DataProviderFactory {

    private static volatile DefaultTaobaoAppProvider dataProvider;

    public static void setDataProvider(DefaultTaobaoAppProvider provider) {
        dataProvider = provider;
    }

    private static volatile Context applicationContext;

    public static void setApplicationContext(Context context) {
        applicationContext = context;
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }

    public static DefaultTaobaoAppProvider getDataProvider() {
        DefaultTaobaoAppProvider provider = dataProvider;
        return provider != null ? provider : new DefaultTaobaoAppProvider();
    }
}
