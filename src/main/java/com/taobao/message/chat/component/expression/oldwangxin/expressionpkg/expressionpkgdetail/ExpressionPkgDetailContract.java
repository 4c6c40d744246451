package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgdetail;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.List;

/**
 * The package detail screen: its view shows a package or why it could not load; its presenter
 * loads the package for the account.
 */
public interface ExpressionPkgDetailContract {

    interface View {
        void setPresenter(Presenter presenter);

        Fragment getFragment();

        void showExpressionPkgDetail(ExpressionPkg expressionPkg, List<Expression> list);

        void showLoadError(String errorTip);
    }

    interface Presenter {
        Account getAccount();

        void loadExpressionPkgDetail(String shopIds);
    }
}
