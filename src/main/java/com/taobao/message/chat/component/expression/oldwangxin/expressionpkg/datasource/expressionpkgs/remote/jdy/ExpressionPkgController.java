/*
 * Fetches expression package data for an account from JdyManager, parses the returned JSON array
 * with the list or detail parser, and reports the result through the data-source callbacks on the
 * calling thread. Parse failures and other exceptions become onDataNotAvailable responses that
 * carry only the user id. DontSupportJdyExpressionAppIdException is the exception to this: it is
 * passed back up to the caller. The list call also works out the paging cursor for the next
 * request from the packages' start times. The controller has no fields, so creating a new instance
 * for each request shares no state between calls.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.mro.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseGetExpressionPkgDetail;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseLoadExpressionPkgs;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.JdyManager;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressiondetail.remote.jdy.ExpressionPkgApiParser;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.IExpressionPkgsDataSource;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.ExpressionUtils;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.List;

public class ExpressionPkgController {

    /**
     * 从服务器加载表情包列表
     */
    public void loadExpressionPkgs(Account account, final String gmtTime, @NonNull final IExpressionPkgsDataSource.LoadExpressionPkgsCallback callback) {
        try {
            MessageLog.d("jdy", "start loadExpressionPkgs");
            String responseStr = JdyManager.loadExpressionPackages(account, gmtTime);
            JSONArray jsonArray = JSON.parseArray(responseStr);
            // A null or empty response is reported through onDataNotAvailable, so the caller
            // still gets an answer for this request.
            if (jsonArray == null) {
                ResponseLoadExpressionPkgs responseLoadExpressionPkgs = new ResponseLoadExpressionPkgs();
                responseLoadExpressionPkgs.userId = account.getLid();
                callback.onDataNotAvailable(responseLoadExpressionPkgs);
                return;
            }
            // The parser turns the JSON array into ExpressionPkg objects. A response with no
            // packages gives an empty list and runs through the cursor logic below.
            ExpressionPkgListApiParser expressionPkgListApiParser = new ExpressionPkgListApiParser(account.getLid());
            List<ExpressionPkg> list = expressionPkgListApiParser.parse(jsonArray);
            int size = list.size();
            // A null or empty cursor means the first page and counts as 0. A cursor that is not a
            // number throws NumberFormatException, which ends up in the generic catch as
            // onDataNotAvailable.
            long nextGmtTime = TextUtils.isEmpty(gmtTime) ? 0 : Long.parseLong(gmtTime);
            // The next cursor is the smallest startGmtCreate among the packages that have one.
            // Packages without a start time are skipped.
            for (int i = 0; i < size; i++) {
                ExpressionPkg expressionPkg = list.get(i);
                if (expressionPkg.getStartGmtCreate() != null) {
                    long currentGmtTime = Long.parseLong(expressionPkg.getStartGmtCreate());
                    // The first package's start time is taken as it is, even if it is newer than
                    // the incoming cursor. Later start times only replace it when they are
                    // smaller. Example: cursor "500" with start times "300" then "200" gives 200.
                    // If the first package has no start time, 500 stays the baseline, and only
                    // smaller values replace it.
                    if (i == 0 || currentGmtTime < nextGmtTime) {
                        nextGmtTime = currentGmtTime;
                    }
                }
            }
            Pair<String, List<ExpressionPkg>> pair = new Pair<>(nextGmtTime + "", list);
            ResponseLoadExpressionPkgs responseLoadExpressionPkgs = new ResponseLoadExpressionPkgs();
            responseLoadExpressionPkgs.userId = account.getLid();
            responseLoadExpressionPkgs.list = pair.second;
            responseLoadExpressionPkgs.gmtTime = pair.first;
            // If the cursor did not move, the next call would send the same value, so hasMore is
            // cleared. Example: cursor "500" with no start times gives "500". Otherwise hasMore
            // keeps whatever value the response object starts with.
            if (responseLoadExpressionPkgs.gmtTime == null || TextUtils.equals(gmtTime, responseLoadExpressionPkgs.gmtTime)) {
                responseLoadExpressionPkgs.hasMore = false;
            }
            callback.onExpressionPkgsLoaded(responseLoadExpressionPkgs);
        } catch (JSONException e) {
            MessageLog.d("jdy", "loadExpressionPkgs error:" + e.getMessage());
            ResponseLoadExpressionPkgs responseLoadExpressionPkgs = new ResponseLoadExpressionPkgs();
            responseLoadExpressionPkgs.userId = account.getLid();
            callback.onDataNotAvailable(responseLoadExpressionPkgs);
        } catch (JdyManager.DontSupportJdyExpressionAppIdException e) {
            MessageLog.d("jdy", "loadExpressionPkgs error:" + e.getMessage());
            throw e;
        } catch (Exception e) {
            MessageLog.d("jdy", "loadExpressionPkgs error:" + e.getMessage());
            ResponseLoadExpressionPkgs responseLoadExpressionPkgs = new ResponseLoadExpressionPkgs();
            responseLoadExpressionPkgs.userId = account.getLid();
            callback.onDataNotAvailable(responseLoadExpressionPkgs);
        }
    }

    /**
     * 从服务器获取一组表情包的详情
     */
    public void loadExpressionPkgDetail(Account account, String itemIds, @NonNull final IExpressionPkgsDataSource.GetExpressionPkgDetailCallback callback) {
        try {
            String responseStr = JdyManager.loadExpressionPackageDetail(account, itemIds);
            JSONArray jsonArray = JSON.parseArray(responseStr);
            // The detail parser builds a single package from the array, and that package holds the
            // expression list.
            ExpressionPkgApiParser expressionPkgDetailParser = new ExpressionPkgApiParser(account.getLid());
            ExpressionPkg expressionPkg = expressionPkgDetailParser.parse(jsonArray);
            expressionPkg.setUserId(account.getLid());
            List<Expression> list = expressionPkg == null ? null : expressionPkg.getExpressionList();
            boolean success = true;
            String errorTip = null;
            // A package with no expressions is still delivered through
            // onExpressionPkgDetailLoaded, but with suc false and the expression_list_failed text.
            // On success errorTip stays null.
            if (list == null || list.size() <= 0) {
                success = false;
            }
            ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail = new ResponseGetExpressionPkgDetail();
            responseGetExpressionPkgDetail.userId = account.getLid();
            responseGetExpressionPkgDetail.suc = success;
            responseGetExpressionPkgDetail.errorTip = !success ? Env.getApplication().getResources().getString(R.string.expression_list_failed) : errorTip;
            responseGetExpressionPkgDetail.expressionPkg = expressionPkg;
            responseGetExpressionPkgDetail.list = list;
            callback.onExpressionPkgDetailLoaded(responseGetExpressionPkgDetail);
        } catch (JSONException e) {
            e.printStackTrace();
            ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail = new ResponseGetExpressionPkgDetail();
            responseGetExpressionPkgDetail.userId = account.getLid();
            responseGetExpressionPkgDetail.suc = false;
            responseGetExpressionPkgDetail.errorTip = Env.getApplication().getResources().getString(R.string.expression_list_failed);
            callback.onDataNotAvailable(responseGetExpressionPkgDetail);
        } catch (JdyManager.DontSupportJdyExpressionAppIdException e) {
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
            ResponseGetExpressionPkgDetail responseGetExpressionPkgDetail = new ResponseGetExpressionPkgDetail();
            responseGetExpressionPkgDetail.userId = account.getLid();
            responseGetExpressionPkgDetail.suc = false;
            responseGetExpressionPkgDetail.errorTip = Env.getApplication().getResources().getString(R.string.expression_list_failed);
            callback.onDataNotAvailable(responseGetExpressionPkgDetail);
        }
    }

    /**
     * 得到表情包按钮状态：已下载解压完成返回3，否则返回2
     */
    public int getExpressionPkgStatus(ExpressionPkg expressionPkg) {
        // These codes match the labels in ExpressionPkgDetailAdapter's inner button handler: 3
        // shows the downloaded text and disables clicks, and 2 shows the download text.
        if (isExpressionPkgReady(expressionPkg)) {
            return 3;
        }
        if (expressionPkg.getShopStatus() == 2) {
            return 2;
        }

        //需要下载
        return 2;
    }

    private boolean isExpressionPkgReady(ExpressionPkg expressionPkg) {
        return ExpressionUtils.isPkgDone(expressionPkg);
    }

}
