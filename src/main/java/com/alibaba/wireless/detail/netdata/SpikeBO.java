/*
 * Queries and sets a reminder for a spike offer through two async API calls, and reports results
 * on the Handler_ thread through ResonseCallback. queryStatus() and remind() both need non-empty
 * actId and key, and they store the server's answer in isRemind. When remind() gets a
 * not-logged-in error and checkSession is set, it keeps the callback in tempCal, registers itself
 * as a login listener and starts a login. success() then repeats remind(), while cancel() and
 * failured() hand SYSTEM_ERROR to the kept callback.
 */
package com.alibaba.wireless.detail.netdata;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeRequest;
import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeResponse;
import com.alibaba.wireless.detail.netdata.offerdatanet.QuerySpikeResponseData;
import com.alibaba.wireless.detail.netdata.offerdatanet.SpikeRequest;
import com.alibaba.wireless.net.AliApiProxy;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.user.LoginListener;
import com.alibaba.wireless.util.Handler_;

public class SpikeBO implements LoginListener {
    /**
     * Codes passed to onFail: ALREAD_ERROR when the reminder already exists, and SYSTEM_ERROR for
     * missing responses or failed logins. Other paths use -1 or 1.
     */
    public static final int ALREAD_ERROR = 1001;
    public static final int SYSTEM_ERROR = 1000;

    private final long id;
    private final String actId;
    private final String key;
    private final AliApiProxy proxy;
    private final Handler_ handler;

    public interface ResonseCallback {
        void onDone(SpikeBO bo);
        void onFail(SpikeBO bo, int errorCode);
    }

    /**
     * Callback parked while a login started by remind() is in progress; it is consumed at most
     * once.
     */
    private ResonseCallback tempCal;

    /**
     * When false, a not-logged-in reply is reported as an ordinary failure with code 1 instead of
     * starting a login.
     */
    private final boolean checkSession;

    public SpikeBO(long id, String actId, String key, boolean checkSession) {
        this.id = id;
        this.actId = actId;
        this.key = key;
        this.checkSession = checkSession;
        proxy = new AliApiProxy();
        handler = Handler_.getInstance();
    }

    public void queryStatus(final @Nullable ResonseCallback cal) {
        // Invalid input returns without invoking the callback at all.
        if (!checkValid()) {
            return;
        }
        QuerySpikeRequest request = new QuerySpikeRequest();
        request.setOfferId(this.id);
        if (!TextUtils.isEmpty(actId)) {
            // Long.valueOf throws NumberFormatException if actId is not a decimal long.
            request.setActivityId(Long.valueOf(actId));
        }
        request.setSceneKey(key);
        proxy.asyncApiCall(request, QuerySpikeResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // The request is still sent without a callback, but its result is dropped, so
                // isRemind is not updated.
                if (cal == null) {
                    return;
                }
                if (!"SUCCESS".equals(result.errCode)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(SpikeBO.this, -1);
                        }
                    });
                } else {
                    // A SUCCESS result with no data ends here with neither callback called.
                    if (result.getData() != null) {
                        QuerySpikeResponse response = (QuerySpikeResponse) result.getData();
                        QuerySpikeResponseData data = response.getData();
                        if (data != null) {
                            isRemind = data.isResult();
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onDone(SpikeBO.this);
                                }
                            });
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    cal.onFail(SpikeBO.this, -1);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private boolean isRemind = false;

    public void remind(final @Nullable ResonseCallback cal) {
        if (!checkValid()) {
            return;
        }
        SpikeRequest request = new SpikeRequest();
        request.setOfferId(this.id);
        if (!TextUtils.isEmpty(actId)) {
            request.setActivityId(Long.valueOf(actId));
        }
        request.setSceneKey(key);
        proxy.asyncApiCall(request, QuerySpikeResponse.class, new NetDataListener() {
            @Override
            public void onDataArrive(NetResult result) {
                // Clearing first means any later response drops a callback parked by an earlier
                // login retry. The not-logged-in branch below parks it again.
                tempCal = null;
                if (cal == null) {
                    return;
                }
                if (result == null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(SpikeBO.this, SYSTEM_ERROR);
                        }
                    });
                    return;
                }
                // For example, errCode SUCCESS with data.isResult() true sets isRemind to true and
                // reports onDone; the caller then reads isRemind().
                if ("SUCCESS".equals(result.errCode) && result.getData() != null) {
                    QuerySpikeResponse response = (QuerySpikeResponse) result.getData();
                    QuerySpikeResponseData data = response.getData();
                    if (data == null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cal.onFail(SpikeBO.this, SYSTEM_ERROR);
                            }
                        });
                        return;
                    }
                    isRemind = data.isResult();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onDone(SpikeBO.this);
                        }
                    });
                } else if ("FAIL_BIZ_NOT_LOGIN".equals(result.errCode) && checkSession) {
                    // retry the reminder once the user has logged in
                    AliMemberHelper.getService().addLoginListener(SpikeBO.this);
                    AliMemberHelper.getService().login(true);
                    tempCal = cal;
                } else if ("FAIL_BIZ_ALREAD_RESERVED".equals(result.errCode)) {
                    // An existing reservation counts as reminded, yet still goes to onFail with
                    // ALREAD_ERROR so the caller can tell it apart from success.
                    isRemind = true;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(SpikeBO.this, ALREAD_ERROR);
                        }
                    });
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            cal.onFail(SpikeBO.this, 1);
                        }
                    });
                }
            }

            @Override
            public void onProgress(String apiKey, int progress, int total) {

            }
        });
    }

    private boolean checkValid() {
        // Both actId and key must be non-empty; id is not checked.
        return !TextUtils.isEmpty(actId) && !TextUtils.isEmpty(key);
    }

    public boolean isRemind() {
        return isRemind;
    }

    @Override
    public void success() {
        // Re-sends the reminder with the parked callback after login. If tempCal is null, the
        // response is discarded.
        remind(tempCal);
    }

    @Override
    public boolean isOnlyCallback() {
        return false;
    }

    @Override
    public void cancel() {
        notifyLoginFail();
    }

    private void notifyLoginFail() {
        // Takes and clears tempCal before posting, so repeated cancel or failure calls notify the
        // callback once.
        final ResonseCallback cal = tempCal;
        tempCal = null;
        if (cal == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                cal.onFail(SpikeBO.this, SYSTEM_ERROR);
            }
        });
    }

    @Override
    public void failured() {
        notifyLoginFail();
    }

    @Override
    public void weedout() {

    }
}
