/*
 * Adapts the layout protocol repository to the home page by routing cache reads and writes through
 * HomeStore. It forces the cyber_useCacheBeforeNet option, accepts a response only when it holds a
 * non-empty component list, and on failure serves the backed-up layout or, if there is none, the
 * layout HomeRepository reads from assets.
 */
package com.alibaba.wireless.home.homepage.store;

import com.alibaba.wireless.cybertron.adapter.LayoutProtocolResponse;
import com.alibaba.wireless.cybertron.datasource.LayoutProtocolRepertory;
import com.alibaba.wireless.cybertron.model.LayoutProtocolDO;
import com.alibaba.wireless.home.v9.HomeRepository;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.roc.store.BackupStore;

import java.util.Map;

public class HomeLayoutProtocolRepertory extends LayoutProtocolRepertory {

    @Override
    public void setOptions(Map<String, String> options) {
        super.setOptions(options);
        // Put after the super call, so it overrides any value the caller passed for this key.
        this.options.put("cyber_useCacheBeforeNet", "true");
    }

    @Override
    protected LayoutProtocolDO getDataFromCache(NetRequest request) {
        // HomeStore tries memory, then the backup store, then the asset layout, and may return
        // null.
        return HomeStore.getInstance().getBackupHomePageConfig();
    }

    @Override
    protected void setPrefetchPageCacheKey(NetRequest request, LayoutProtocolResponse response) {
        // Updates HomeStore's memory copy at once and its backup store copy on a background
        // thread.
        HomeStore.getInstance().cacheHomePage(response.getData());
    }

    @Override
    protected boolean validateLayoutProtocol(LayoutProtocolResponse response) {
        return response != null && response.getData() != null && response.getData().getComponents() != null && !(response.getData().getComponents().isEmpty());
    }

    @Override
    protected void onFail() {
        super.onFail();

        // Reads the backup store directly under HomeStore.CACHE_KEY, bypassing HomeStore's memory
        // copy; the asset fallback is passed to onRequestSuccess without a null check.
        LayoutProtocolDO layoutProtocolDO = (LayoutProtocolDO) BackupStore.getInstance().getCache(HomeStore.CACHE_KEY);
        if (layoutProtocolDO != null && listener != null) {
            listener.onRequestSuccess(layoutProtocolDO);
        } else if (listener != null) {
            HomeRepository repository = new HomeRepository();
            LayoutProtocolDO data = repository.getDataFromAssets();
            listener.onRequestSuccess(data);
        }
    }

}
