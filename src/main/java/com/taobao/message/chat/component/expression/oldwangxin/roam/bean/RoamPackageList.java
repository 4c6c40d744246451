package com.taobao.message.chat.component.expression.oldwangxin.roam.bean;

import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

/** The roaming directory: the account's packages in order. */
public class RoamPackageList {
    public List<ExpressionPkg> list = new ArrayList<>();
}
