/*
 * Sets up the WindVane app manager, the winport launcher and logo, the container, the shop router
 * callback and the WindVane file provider authority, in that order. The router callback is
 * injected into the ShopRouterEngine singleton through reflection on a named field.
 */
package com.alibaba.mro.init.core;

import android.taobao.windvane.file.WVFileUtils;

import com.alibaba.mro.R;
import com.alibaba.mro.home.HomeActivity;
import com.alibaba.mro.init.BaseInitTask;
import com.alibaba.mro.winport.MroRouterCallback;
import com.alibaba.wireless.AliReflect;
import com.alibaba.wireless.container.ContainerInit;
import com.alibaba.wireless.shop.router.ShopRouterEngine;
import com.alibaba.wireless.util.AliConfig;
import com.alibaba.wireless.windvane.AliWvAppMgr;
import com.alibaba.wireless.winport.config.WNConfig;

import java.util.HashMap;

public class WingInitTask extends BaseInitTask {

    @Override
    public void execute(String procName) {
        // The map carries the current environment key and the UA name into the app manager init.
        HashMap<String, Object> errmap = new HashMap<>();
        errmap.put("env_mode", AliConfig.getENV_KEY());
        errmap.put("ua","mro");
        AliWvAppMgr.getInstance().init(errmap);

        // The launch activity and logo resource are set as static configuration.
        WNConfig.setLaunchClass(HomeActivity.class);
        WNConfig.setLogoLeftTag(R.drawable.logo_left_tag);

        /** 容器部分 */
        ContainerInit containerInit = new ContainerInit();
        // Both boolean arguments are passed as literals.
        containerInit.init(true, false);

        /** SpaceX 部分 */
        ShopRouterEngine instance = ShopRouterEngine.getInstance();
        MroRouterCallback callback = new MroRouterCallback();
        // The field name is a string, so the compiler does not check it against ShopRouterEngine.
        // The callback is set on the shared singleton instance.
        AliReflect.fieldSet(ShopRouterEngine.class, instance, "mCallback", callback);

        /** windvane 部分 **/
        WVFileUtils.setAuthority("com.alibaba.mro.fileProvider");
    }

    @Override
    protected void onPostExecute() {
        super.onPostExecute();
    }

    @Override
    public String getTaskName() {
        return "wing";
    }

}
