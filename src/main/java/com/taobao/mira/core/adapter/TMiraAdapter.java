/*
 * Process-wide holder for services the host app plugs in: environment, network, UT, uploader,
 * timestamp synchronizer and config adapter. Host code sets each one, and SDK code fetches it
 * through getInstance. Apart from the uploader, each getter returns null until its setter has been
 * called.
 */
package com.taobao.mira.core.adapter;

import android.os.Handler;

import com.taobao.mira.core.adapter.env.IAppEnv;
import com.taobao.mira.core.adapter.network.INetworkAdapter;
import com.taobao.mira.core.adapter.orange.IMiraConfig;
import com.taobao.mira.core.adapter.uploader.IMiraTaskListener;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderManager;
import com.taobao.mira.core.adapter.uploader.IMiraUploaderTask;
import com.taobao.mira.core.adapter.ut.IUTAdapter;
import com.taobao.mira.core.adapter.util.ITimestampSynchronizer;

/**
 * Mira依赖 Adapter SDK 管理类
 */
public final class TMiraAdapter {
    private static TMiraAdapter mInstance = null;
    private IAppEnv mAppEnv;
    private INetworkAdapter mNetworkAdapter;
    private IUTAdapter mUTAdapter = null;
    /**
     * The default uploader returns false for every upload, so callers get a non-null manager even
     * when the host installs none.
     */
    private IMiraUploaderManager sUploaderManager = new IMiraUploaderManager() {
        @Override
        public boolean uploadAsync(IMiraUploaderTask task, IMiraTaskListener listener, Handler handler) {
            return false;
        }

    };
    private ITimestampSynchronizer mTimestampSynchronizer = null;
    private IMiraConfig mConfigAdapter;


    private TMiraAdapter() {
    }

    /**
     * Creation is guarded by the class lock, so concurrent first calls still share one instance;
     * the service fields themselves are set and read without locking.
     */
    public static TMiraAdapter getInstance() {
        synchronized (TMiraAdapter.class) {
            if (mInstance == null) {
                mInstance = new TMiraAdapter();
            }
        }
        return mInstance;
    }

    public IAppEnv getAppEnv() {
        return mAppEnv;
    }

    public void setAppEnv(IAppEnv appEnv) {
        mAppEnv = appEnv;
    }

    public INetworkAdapter getNetworkAdapter() {
        return mNetworkAdapter;
    }

    public void setNetworkAdapter(INetworkAdapter networkAdapter) {
        mNetworkAdapter = networkAdapter;
    }

    public void setUTAdapter(IUTAdapter utAdapter) {
        mUTAdapter = utAdapter;
    }

    public IUTAdapter getUTAdapter() {
        return mUTAdapter;
    }

    public void setUploaderManager(IMiraUploaderManager uploaderManager) {
        this.sUploaderManager = uploaderManager;
    }

    public IMiraUploaderManager getUploaderManager() {
        return sUploaderManager;
    }

    /**
     * MiraEngine reads this when it stamps each frame, so it must be set before frames arrive.
     */
    public void setTimestampSynchronizer(ITimestampSynchronizer timestampSynchronizer) {
        mTimestampSynchronizer = timestampSynchronizer;
    }

    public ITimestampSynchronizer getTimestampSynchronizer() {
        return mTimestampSynchronizer;
    }

    public IMiraConfig getConfigAdapter() {
        return mConfigAdapter;
    }

    public void setConfigAdapter(IMiraConfig configAdapter) {
        mConfigAdapter = configAdapter;
    }
}
