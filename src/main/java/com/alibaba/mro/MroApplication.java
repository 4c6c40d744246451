/*
 * Subclass of AliBridgeApplication whose initParams override hands this instance to
 * AppConfigIniter.init.
 */
package com.alibaba.mro;

public class MroApplication extends AliBridgeApplication {

    @Override
    public void initParams() {
        AppConfigIniter.init(this);

    }

}
