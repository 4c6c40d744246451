package com.taobao.message.chat.component.expression.oldwangxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.taobao.message.chat.component.expression.ExpressionBo;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * The expression panel's service for one account and channel: keeps the account's expression
 * packages and custom expressions. LoginInit makes one at each IM login and registers it for
 * delayed lookup.
 */
public class ExpressionService implements IExpressionService {
    private final String mIdentity;
    private final String mType;
    private final List<ExpressionPackageBo> mPackages = new ArrayList<>();
    private final List<ExpressionBo> mCustomExpressions = new ArrayList<>();
    private boolean mInit;

    public ExpressionService(String identity, String type) {
        mIdentity = identity;
        mType = type;
    }

    public String getIdentity() {
        return mIdentity;
    }

    public String getType() {
        return mType;
    }

    @Override
    public synchronized void init() {
        mInit = true;
    }

    @Override
    public void loadExpressionPackageVO(ILoadCallback iLoadCallback) {
        List<ExpressionPackageBo> packages;
        synchronized (this) {
            if (!mInit) {
                iLoadCallback.onError();
                return;
            }
            packages = new ArrayList<>(mPackages);
        }
        iLoadCallback.onSuccess(packages);
    }

    /** Shop packages come from the expression server, which this build has no source for. */
    @Override
    public void downloadShopExpressionPkg(String pkgId, IDownloadCallback callback) {
        callback.onError(pkgId);
    }

    @Override
    public void sendEmotion(Target mTarget, String id, int width, int height, String url, int animation, String pkgId, String name) {
    }

    /** Roaming packages across devices goes through RoamCenter, which waits outside the build. */
    @Override
    public void syncExpressionPkg(IRoamPackageParam param) {
    }

    @Override
    public Intent getStoreActivityIntent(Activity activity) {
        return null;
    }

    @Override
    public Intent getManagerActivityIntent(Activity activity) {
        return null;
    }

    @Override
    public void saveCustomExpressions(Context context, ExpressionBo expressionBo, ISaveCallback callback) {
        if (expressionBo == null) {
            callback.onError();
            return;
        }
        synchronized (this) {
            mCustomExpressions.add(expressionBo);
        }
        callback.onSuccess();
    }

    @Override
    public Intent getCustomExpressionManageActivityIntent(Activity activity, long iteamId) {
        return null;
    }
}
