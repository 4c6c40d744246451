package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgdetail.GetExpressionPkgDetail;

/**
 * Loads a package's detail through its use case and shows it, or its error tip, on the view.
 */
public class ExpressionPkgDetailPresenter implements ExpressionPkgDetailContract.Presenter {
    private final UseCaseHandler mUseCaseHandler;
    private final ExpressionPkgDetailContract.View mView;
    private final GetExpressionPkgDetail mGetExpressionPkgDetail;
    private final Account mAccount;

    public ExpressionPkgDetailPresenter(UseCaseHandler useCaseHandler, ExpressionPkgDetailContract.View view,
                                        GetExpressionPkgDetail getExpressionPkgDetail, Account account) {
        mUseCaseHandler = useCaseHandler;
        mView = view;
        mGetExpressionPkgDetail = getExpressionPkgDetail;
        mAccount = account;
        mView.setPresenter(this);
    }

    @Override
    public Account getAccount() {
        return mAccount;
    }

    @Override
    public void loadExpressionPkgDetail(String shopIds) {
        if (mAccount == null || shopIds == null) {
            mView.showLoadError(null);
            return;
        }
        mUseCaseHandler.execute(mGetExpressionPkgDetail, new GetExpressionPkgDetail.RequestValues(mAccount, shopIds),
                new UseCase.UseCaseCallback<GetExpressionPkgDetail.ResponseValue>() {
                    @Override
                    public void onSuccess(GetExpressionPkgDetail.ResponseValue response) {
                        mView.showExpressionPkgDetail(response.getResponse().expressionPkg, response.getResponse().list);
                    }

                    @Override
                    public void onError(GetExpressionPkgDetail.ResponseValue response) {
                        mView.showLoadError(response.getResponse().errorTip);
                    }

                    @Override
                    public void onPaused(GetExpressionPkgDetail.ResponseValue response) {
                    }

                    @Override
                    public void onCancel(GetExpressionPkgDetail.ResponseValue response) {
                    }

                    @Override
                    public void onWaiting(GetExpressionPkgDetail.ResponseValue response) {
                    }

                    @Override
                    public void onProgress(GetExpressionPkgDetail.ResponseValue response) {
                    }
                });
    }
}
