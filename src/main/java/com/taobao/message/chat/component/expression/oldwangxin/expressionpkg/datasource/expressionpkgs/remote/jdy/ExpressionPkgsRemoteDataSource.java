/*
 * Serves expression packages from the remote side as one shared instance of the data-source
 * interface. List and detail requests go to a fresh ExpressionPkgController and finish
 * synchronously, so their callbacks fire before the method returns. A package download is handed
 * to the network DownloadManager queue. The zip lands in the account's download cache and is
 * unzipped next to it, and progress, completion and error codes reach the caller's callback as the
 * listener fires.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import androidx.annotation.NonNull;

import anetwork.channel.download.DownloadManager;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgs.GetUserExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.interfacex.IXExpression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.zip.ZipFile;

public class ExpressionPkgsRemoteDataSource implements IExpressionPkgsDataSource {

    /**
     * Created on the first getInstance call and reused after that. The private constructor keeps
     * other code from creating more instances.
     */
    private static ExpressionPkgsRemoteDataSource INSTANCE = null;

    private ExpressionPkgsRemoteDataSource() {
    }

    public static ExpressionPkgsRemoteDataSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ExpressionPkgsRemoteDataSource();
        }
        return INSTANCE;
    }


    @Override
    public void getExpressionPkgs(Account account, String gmtTime, @NonNull LoadExpressionPkgsCallback callback) {
        // A new controller per call costs little because it holds no state.
        new ExpressionPkgController().loadExpressionPkgs(account, gmtTime, callback);
    }

    @Override
    public void getAllExpressionPkgs(Account account, @NonNull GetAllExpressionPkgsCallback callback) {

    }

    @Override
    public void insertExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull InsertExpressionPkgCallback callback) {

    }

    @Override
    public void saveUserExpressionPkgs(Account account, List<ExpressionPkg> list, List<String> orderedPackageShopIdList, @NonNull SaveUserExpressionPkgsCallback callback) {

    }

    @Override
    public void getUserExpressionPkgs(GetUserExpressionPkgs.RequestValues requestValues, @NonNull LoadUserExpressionPkgsCallback callback) {
    }

    @Override
    public void getExpressionPkg(Account account, @NonNull long expressionPkgId, @NonNull GetExpressionPkgCallback callback) {

    }

    @Override
    public void getExpressionPkgDetail(Account account, @NonNull String shopIds, @NonNull GetExpressionPkgDetailCallback callback) {
        new ExpressionPkgController().loadExpressionPkgDetail(account, shopIds, callback);
    }

    @Override
    public void downloadUnzipExpressionPkg(Account account, @NonNull ExpressionPkg expressionPkg, @NonNull DownloadUnzipExpressionPkgCallback callback) {
        String downloadUrl = expressionPkg.getDownloadUrl();
        // The shop id names both the zip and the folder it is extracted to. Example: shop id 42
        // downloads to <cache>/42.zip and unzips into <cache>/42.
        String fileName = String.valueOf(expressionPkg.getShopId());
        final String destExpressionPkgDirPath = ExpressionUtils
                .getDownloadCacheDirectory(account.getLid())
                + File.separator + fileName;

        // enqueue returns without waiting. All callback calls come later from the listener methods
        // below.
        DownloadManager.getInstance().enqueue(downloadUrl, ExpressionUtils.getDownloadCacheDirectory(account.getLid()), fileName + ".zip", new DownloadManager.DownloadListener() {
            @Override
            public void onSuccess(int statusCode, String filePath) {
                // 99 marks the download as finished before the unzip starts, so the caller does
                // not see 100 until the files are extracted.
                callback.onDownloadUnziping(expressionPkg, 99);
                try {
                    ExpressionUtils.unzip(new ZipFile(filePath), destExpressionPkgDirPath);
                    callback.onDownloadUnziping(expressionPkg, 100);
                    callback.onComplete(expressionPkg);
                } catch (IOException e) {
                    e.printStackTrace();
                    // Error code 2 means the unzip failed, while code 1 in onFail means the
                    // download failed, so callers can tell the two stages apart.
                    callback.onError(expressionPkg, new ExpressionPkgDownloadUnzipError(2));
                }
            }

            @Override
            public void onFail(int statusCode, int errorCode, String errorMsg) {
                callback.onError(expressionPkg, new ExpressionPkgDownloadUnzipError(1));
            }

            @Override
            public void onProgress(int progress, long loadBytes, long totalBytes) {
                // Converts bytes to a percentage with float arithmetic, and the cast then
                // truncates it. Example: 333 of 1000 bytes gives 33.3, which becomes 33.
                callback.onDownloadUnziping(expressionPkg, (int) (loadBytes * 100F / totalBytes));
            }
        });
    }

    @Override
    public void updateExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull UpdateExpressionPkgCallback callback) {

    }

    @Override
    public void deleteExpressionPkgs(Account account, @NonNull List<ExpressionPkg> list, @NonNull DeleteExpressionPkgsCallback callback) {

    }

    @Override
    public void getExpressions(Account account, @NonNull long pkgId, long currPid, int mPageLimit, @NonNull GetExpressionsCallback callback) {

    }

    @Override
    public void insertExpressions(Account account, @NonNull List<IXExpression> iExpressions, @NonNull InsertExpressionsCallback callback) {

    }

    @Override
    public void deleteExpressions(Account account, @NonNull List<IXExpression> expressions, @NonNull DeleteExpressionsCallback callback) {

    }

    @Override
    public void updateExpressions(Account account, @NonNull List<IXExpression> iExpressions, @NonNull UpdateExpressionsCallback callback) {

    }

    @Override
    public void existExpressions(Account account, @NonNull List<IXExpression> iExpressions, @NonNull ExistExpressionsCallback callback) {

    }


}
