// Stand-in for the chat component library's expression panel presenter
// (com.taobao.message.chat.component.expression.presenter.ExpressionPresenter): loads the packages
// from the account's expression service (IExpressionService, registered per identity and channel)
// into the model and hands the count to the view; with no service the panel stays empty.
package com.taobao.message.chat.component.expression.presenter;

import android.content.Context;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.ExpressionPackageBo;
import com.taobao.message.chat.component.expression.IExpressionService;
import com.taobao.message.chat.component.expression.base.AbExpressionPresenter;
import com.taobao.message.chat.component.expression.model.ExpressionModel;
import com.taobao.message.chat.component.expression.view.ExpressionView;
import com.taobao.message.kit.core.DelayInitContainer;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPresenter extends AbExpressionPresenter {
    private final ExpressionModel mModel;
    private final ExpressionView mView;
    private final String mIdentifier;
    private final String mDataSource;
    private final Context mContext;

    public ExpressionPresenter(ExpressionModel model, ExpressionView view, String identifier, String dataSource, Context context) {
        mModel = model;
        mView = view;
        mIdentifier = identifier;
        mDataSource = dataSource;
        mContext = context;
    }

    @Override
    public void start() {
        notifyUpdate();
    }

    @Override
    public void notifyUpdate() {
        IExpressionService service = DelayInitContainer.getInstance().get(IExpressionService.class, mIdentifier, mDataSource);
        if (service == null) {
            setState(new ExpressionContract.State(mModel.getExpressionPackageVOSize()));
            return;
        }
        service.loadExpressionPackageVO(new IExpressionService.ILoadCallback() {
            @Override
            public void onSuccess(List<ExpressionPackageBo> expressionPackageBoList) {
                mModel.setPackages(expressionPackageBoList);
                setState(new ExpressionContract.State(mModel.getExpressionPackageVOSize()));
            }

            @Override
            public void onError() {
                setState(new ExpressionContract.State(mModel.getExpressionPackageVOSize()));
            }
        });
    }

    @Override
    public void onlyDefaultExpression() {
        mModel.setPackages(new ArrayList<>());
        setState(new ExpressionContract.State(0));
    }
}
