package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;

import java.util.List;

/**
 * Where expression packages come from (the store server, the local tables): listing, details,
 * downloads and the account's own packages and expressions.
 */
public interface IExpressionPkgsDataSource {

    interface LoadExpressionPkgsCallback {
        void onExpressionPkgsLoaded(ResponseLoadExpressionPkgs response);

        void onDataNotAvailable(ResponseLoadExpressionPkgs response);
    }

    interface GetExpressionPkgDetailCallback {
        void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail response);

        void onDataNotAvailable(ResponseGetExpressionPkgDetail response);
    }

    interface DownloadUnzipExpressionPkgCallback {
        void onDownloadUnziping(ExpressionPkg expressionPkg, int progress);

        void onComplete(ExpressionPkg expressionPkg);

        void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error);
    }

    interface GetAllExpressionPkgsCallback {
    }

    interface InsertExpressionPkgCallback {
    }

    interface SaveUserExpressionPkgsCallback {
    }

    interface LoadUserExpressionPkgsCallback {
    }

    interface GetExpressionPkgCallback {
    }

    interface UpdateExpressionPkgCallback {
    }

    interface DeleteExpressionPkgsCallback {
    }

    interface GetExpressionsCallback {
    }

    interface InsertExpressionsCallback {
    }

    interface DeleteExpressionsCallback {
    }

    interface UpdateExpressionsCallback {
    }

    interface ExistExpressionsCallback {
    }

    void getExpressionPkgs(Account account, String gmtTime, @NonNull LoadExpressionPkgsCallback callback);

    void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback);

    void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull InsertExpressionPkgCallback callback);

    void saveUserExpressionPkgs(Account account, List<ExpressionPkg> list, List<String> orderedPackageShopIdList, @NonNull SaveUserExpressionPkgsCallback callback);

    void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, @NonNull LoadUserExpressionPkgsCallback callback);

    void getExpressionPkg(Account account, @NonNull long expressionPkgId, @NonNull GetExpressionPkgCallback callback);

    void getExpressionPkgDetail(Account account, @NonNull String shopIds, @NonNull GetExpressionPkgDetailCallback callback);

    void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull DownloadUnzipExpressionPkgCallback callback);

    void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull UpdateExpressionPkgCallback callback);

    void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull DeleteExpressionPkgsCallback callback);

    void getExpressions(Account account, @NonNull long pkgId, long currPid, int mPageLimit, @NonNull GetExpressionsCallback callback);

    void insertExpressions(Account account, @NonNull List<IXExpression> iExpressions, @NonNull InsertExpressionsCallback callback);

    void deleteExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull DeleteExpressionsCallback callback);

    void updateExpressions(Account account, @NonNull List<IXExpression> iExpressions, @NonNull UpdateExpressionsCallback callback);

    void existExpressions(Account account, @NonNull List<IXExpression> iExpressions, @NonNull ExistExpressionsCallback callback);
}
