package com.taobao.message.chat.component.expression.oldwangxin.roam.transfer;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgsRemoteDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;

/** Puts a roamed store package on this device: it is downloaded and unzipped. */
public class ShopExpressionProxy {
    private static final ShopExpressionProxy sInstance = new ShopExpressionProxy();

    public static ShopExpressionProxy getInstance() {
        return sInstance;
    }

    public void insert(Account account, ExpressionPkg pkg, final RoamCenter.SyncCallback callback) {
        ExpressionPkgsRemoteDataSource.getInstance().downloadUnzipExpressionPkg(account, pkg, new IExpressionPkgsDataSource.DownloadUnzipExpressionPkgCallback() {
            @Override
            public void onDownloadUnziping(ExpressionPkg expressionPkg, int progress) {
            }

            @Override
            public void onComplete(ExpressionPkg expressionPkg) {
                callback.onSuccess(expressionPkg);
            }

            @Override
            public void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error) {
                callback.onError(error.getCode(), error.getMsg());
            }
        });
    }
}
