package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg;

import android.content.Context;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgdetail.GetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgsRemoteDataSource;

/**
 * Hands the expression screens their use cases, each over the store's remote data source.
 */
public class Injection {

    public static UseCaseHandler provideUseCaseHandler() {
        return UseCaseHandler.getInstance();
    }

    public static GetExpressionPkgDetail provideGetExpressionPkgDetail(Context context) {
        return new GetExpressionPkgDetail(ExpressionPkgsRemoteDataSource.getInstance());
    }

    public static DownloadUnzipExpressionPkg provideDownloadUnzipExpressionPkg(Context context) {
        return new DownloadUnzipExpressionPkg(ExpressionPkgsRemoteDataSource.getInstance());
    }
}
