package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the store's package list: each item's shopId, title, logoUrl, bannerUrl, description, size,
 * downloadUrl, startGmtCreate and shopStatus.
 */
public class ExpressionPkgListApiParser {
    private final String mUserId;

    public ExpressionPkgListApiParser(String userId) {
        mUserId = userId;
    }

    public List<ExpressionPkg> parse(JSONArray array) {
        List<ExpressionPkg> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (item != null) {
                list.add(parsePkg(item, mUserId));
            }
        }
        return list;
    }

    public static ExpressionPkg parsePkg(JSONObject item, String userId) {
        ExpressionPkg pkg = new ExpressionPkg();
        pkg.setUserId(userId);
        String shopId = item.getString("shopId");
        pkg.setShopId(shopId == null ? null : Long.valueOf(shopId));
        pkg.setTitle(item.getString("title"));
        pkg.setLogoUrl(item.getString("logoUrl"));
        pkg.setBannerUrl(item.getString("bannerUrl"));
        pkg.setDescription(item.getString("description"));
        String size = item.getString("size");
        pkg.setSize(size == null ? 0 : Long.parseLong(size));
        pkg.setDownloadUrl(item.getString("downloadUrl"));
        pkg.setStartGmtCreate(item.getString("startGmtCreate"));
        String status = item.getString("shopStatus");
        pkg.setShopStatus(status == null ? 0 : Integer.parseInt(status));
        pkg.setRoamId(item.getString("roamId"));
        return pkg;
    }
}
