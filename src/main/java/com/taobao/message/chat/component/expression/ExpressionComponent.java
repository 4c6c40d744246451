/*
 * Wires the chat expression panel as a container component, pairing an ExpressionView, an
 * ExpressionModel and an ExpressionPresenter built from the constructor's identifier, data source
 * type and context. Incoming events go to the base class first and then to the presenter. The
 * public expression methods forward to the view, the model or the presenter. The view and
 * presenter getters rebuild their objects when the field is null; a rebuilt presenter takes its
 * settings from the runtime context.
 */
package com.taobao.message.chat.component.expression;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionPresenter;
import com.taobao.message.chat.component.expression.model.ExpressionModel;
import com.taobao.message.chat.component.expression.presenter.ExpressionPresenter;
import com.taobao.message.chat.component.expression.view.ExpressionView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.NotifyEvent;

/**
 * ExpressionComponent
 */

@ExportComponent(name = ExpressionComponent.NAME, preload = true)
public class ExpressionComponent extends BaseComponent<Object, ExpressionContract.State, ExpressionView, AbExpressionPresenter, ExpressionModel>  implements ExpressionContract.IExpression {
    public static final String ID = "DefaultExpressionComponent";
    public static final String NAME = "component.message.chat.expression";
    private static final String TAG = "ExpressionComponent";
    /**
     * Created once in the constructor and never replaced, so the lazy getters below always reuse
     * it.
     */
    private ExpressionModel expressionModel;
    private ExpressionView expressionView;
    private ExpressionPresenter expressionPresenter;
    public ExpressionComponent(String mIdentifier, String dataSourceType, Context context) {
        this.expressionView = new ExpressionView();
        this.expressionModel = new ExpressionModel(mIdentifier, dataSourceType);
        // The presenter receives the same model and view instances this component exposes, so its
        // changes show up through the getters.
        this.expressionPresenter = new ExpressionPresenter(expressionModel, expressionView, mIdentifier, dataSourceType, context);
    }
    @Override
    public void onReceive(NotifyEvent<?> event) {
        super.onReceive(event);
        // The base class handles the event before the presenter sees it.
        getPresenterImpl().onReceive(event);
    }
    /**
     * getView
     */
    @Nullable
    @Override
    protected ExpressionView getViewImpl() {
        // The constructor normally sets the view, so this branch only runs if the field has become
        // null.
        if (expressionView == null) {
            expressionView = new ExpressionView();
        }
        return expressionView;
    }
    /**
     * getPresenter
     */
    @Nullable
    @Override
    protected AbExpressionPresenter getPresenterImpl() {
        if (expressionPresenter == null) {
            // A rebuilt presenter takes its identifier, context and the "datasourceType" parameter
            // from the runtime context instead of the constructor arguments.
            expressionPresenter = new ExpressionPresenter(getModelImpl(),
                    getViewImpl(),
                    getRuntimeContext().getIdentifier(),
                    getRuntimeContext().getParam().getString("datasourceType"),
                    getRuntimeContext().getContext()
            );
        }
        return expressionPresenter;
    }
    /**
     * getModel
     */
    @Nullable
    @Override
    protected ExpressionModel getModelImpl() {
        return expressionModel;
    }
    /**
     * notifyUpdate
     */
    @Override
    public void notifyUpdate() {
        getPresenterImpl().notifyUpdate();
    }
    /**
     * setEnableBar
     */
    @Override
    public void enableBar(boolean enable) {
        // Whether the bar is enabled or disabled, the presenter is also told to restrict itself to
        // the default expressions.
        getViewImpl().enableBar(enable);
        getPresenterImpl().onlyDefaultExpression();
    }
    /**
     * set gif button visibility
     */
    @Override
    public void setGifSearchBtnVisibility(boolean visibility) {
        getViewImpl().setGifSearchBtnVisibility(visibility);
    }
    /**
     * must be called on the main thread
     */
    @UiThread
    @Override
    public void setCurrentBarItem(int selectedBar) {
        // Only the view learns of the selection; the presenter is not notified.
        getViewImpl().setCurrentBarItem(selectedBar);
    }
    /**
     * getExpressioPackageVOSize
     */
    @Override
    public int getExpressioPackageVOSize() {
        // The count comes straight from the model.
        return getModelImpl().getExpressionPackageVOSize();
    }
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
    /**
     * getVersion
     */
    @Override
    public int getVersion() {
        // Always reports version 0.
        return 0;
    }
}
