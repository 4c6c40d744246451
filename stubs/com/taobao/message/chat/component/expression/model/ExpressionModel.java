// Stand-in for the chat component library's expression panel model
// (com.taobao.message.chat.component.expression.model.ExpressionModel): the packages the account's
// expression service delivered.
package com.taobao.message.chat.component.expression.model;

import com.taobao.message.chat.component.expression.ExpressionPackageBo;

import java.util.ArrayList;
import java.util.List;

public class ExpressionModel {
    private final String mIdentifier;
    private final String mDataSourceType;
    private final List<ExpressionPackageBo> mPackages = new ArrayList<>();

    public ExpressionModel(String identifier, String dataSourceType) {
        mIdentifier = identifier;
        mDataSourceType = dataSourceType;
    }

    public String getIdentifier() {
        return mIdentifier;
    }

    public String getDataSourceType() {
        return mDataSourceType;
    }

    public synchronized void setPackages(List<ExpressionPackageBo> packages) {
        mPackages.clear();
        mPackages.addAll(packages);
    }

    public synchronized int getExpressionPackageVOSize() {
        return mPackages.size();
    }
}
