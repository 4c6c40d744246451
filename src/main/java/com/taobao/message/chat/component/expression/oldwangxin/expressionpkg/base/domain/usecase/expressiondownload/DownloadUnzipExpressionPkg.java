package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.Account;

/**
 * Downloads a package and unzips it into the account's expression folder, telling the progress.
 */
public class DownloadUnzipExpressionPkg extends UseCase<DownloadUnzipExpressionPkg.RequestValues, DownloadUnzipExpressionPkg.ResponseValue> {
    private final IExpressionPkgsDataSource mDataSource;

    public DownloadUnzipExpressionPkg(IExpressionPkgsDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        mDataSource.downloadUnzipExpressionPkg(values.account, values.expressionPkg, new IExpressionPkgsDataSource.DownloadUnzipExpressionPkgCallback() {
            @Override
            public void onDownloadUnziping(ExpressionPkg expressionPkg, int progress) {
                getUseCaseCallback().onProgress(new ResponseValue(new ResponseDownloadUnzipExpressionPkg(expressionPkg, progress, null)));
            }

            @Override
            public void onComplete(ExpressionPkg expressionPkg) {
                getUseCaseCallback().onSuccess(new ResponseValue(new ResponseDownloadUnzipExpressionPkg(expressionPkg, 100, expressionPkg.getExpressionList())));
            }

            @Override
            public void onError(ExpressionPkg expressionPkg, ExpressionPkgDownloadUnzipError error) {
                getUseCaseCallback().onError(new ResponseValue(new ResponseDownloadUnzipExpressionPkg(expressionPkg, -1, null)));
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final Account account;
        private final ExpressionPkg expressionPkg;

        public RequestValues(Account account, ExpressionPkg expressionPkg) {
            this.account = account;
            this.expressionPkg = expressionPkg;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final ResponseDownloadUnzipExpressionPkg response;

        public ResponseValue(ResponseDownloadUnzipExpressionPkg response) {
            this.response = response;
        }

        public ResponseDownloadUnzipExpressionPkg getDownloadUnzipExpressionPkgResponse() {
            return response;
        }
    }
}
