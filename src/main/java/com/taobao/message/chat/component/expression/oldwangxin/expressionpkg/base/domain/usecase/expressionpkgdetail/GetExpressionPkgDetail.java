package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressionpkgdetail;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.Account;

/**
 * Loads the detail of the packages named by their shop ids.
 */
public class GetExpressionPkgDetail extends UseCase<GetExpressionPkgDetail.RequestValues, GetExpressionPkgDetail.ResponseValue> {
    private final IExpressionPkgsDataSource mDataSource;

    public GetExpressionPkgDetail(IExpressionPkgsDataSource dataSource) {
        mDataSource = dataSource;
    }

    @Override
    protected void executeUseCase(RequestValues values) {
        mDataSource.getExpressionPkgDetail(values.getAccount(), values.getShopIds(), new IExpressionPkgsDataSource.GetExpressionPkgDetailCallback() {
            @Override
            public void onExpressionPkgDetailLoaded(ResponseGetExpressionPkgDetail response) {
                if (response.suc) {
                    getUseCaseCallback().onSuccess(new ResponseValue(response));
                } else {
                    getUseCaseCallback().onError(new ResponseValue(response));
                }
            }

            @Override
            public void onDataNotAvailable(ResponseGetExpressionPkgDetail response) {
                getUseCaseCallback().onError(new ResponseValue(response));
            }
        });
    }

    public static final class RequestValues implements UseCase.RequestValues {
        private final Account account;
        private final String shopIds;

        public RequestValues(Account account, String shopIds) {
            this.account = account;
            this.shopIds = shopIds;
        }

        public Account getAccount() {
            return account;
        }

        public String getShopIds() {
            return shopIds;
        }
    }

    public static final class ResponseValue implements UseCase.ResponseValue {
        private final ResponseGetExpressionPkgDetail response;

        public ResponseValue(ResponseGetExpressionPkgDetail response) {
            this.response = response;
        }

        public ResponseGetExpressionPkgDetail getResponse() {
            return response;
        }
    }
}
