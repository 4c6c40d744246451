/*
 * Runs SQL for a page on a SQLiteManager that is created lazily and keyed by space and plugin.
 * Each bridge call parses its arguments as a JSON object whose "sql" field is either [command] or
 * [command, [values]], or a list of such pairs for the batch call. It replies through the
 * CallbackContext with "RAP_FAILURE" when the manager reports false or throws. The three entry
 * points are synchronized, so they share one manager instance without racing its lazy creation.
 * onDestroy closes that manager, and the static clearPageData drops a page's entry from
 * PageDataManager using the same MD5 key formula as getPageKey.
 */
package com.alibaba.wireless.plugin.bridge.weex.store;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.Util.MD5;
import com.alibaba.wireless.plugin.bridge.ApiPlugin;
import com.alibaba.wireless.plugin.bridge.BridgeResult;
import com.alibaba.wireless.plugin.bridge.CallbackContext;
import com.alibaba.wireless.plugin.bridge.RapPluginAnno;
import com.alibaba.wireless.plugin.bridge.weex.PageDataManager;

public class DataProvider extends ApiPlugin {
    /**
     * The default is 5 * 1024 * 1024 = 5,242,880 bytes. The field is static, so setMaxDBSize
     * changes it for every instance, but it only takes effect when a SQLiteManager is first
     * created.
     */
    private static int sMaxDbSize = 5 * 1024 * 1024;
    private SQLiteManager mSqliteManager;
    private SharePreferenceManager mSpMananger;

    @RapPluginAnno(runOnUIThread = false)
    public synchronized void executeSql(String args, CallbackContext context) {
        final BridgeResult result = new BridgeResult();
        JSONObject paramO = JSONObject.parseObject(args);
        JSONArray sql = paramO.getJSONArray("sql");
        // An empty "sql" array runs nothing and falls through to the reply with an unmodified
        // result.
        if (sql.size() > 0) {
            String cmd = sql.getString(0);

            JSONArray values = new JSONArray();
            // Values are read only when there are exactly two elements. For example, ["INSERT INTO
            // t VALUES(?,?)", [1,"a"]] binds {1,"a"}, while ["DELETE FROM t"] binds an empty
            // array.
            if (sql.size() == 2) {
                values = sql.getJSONArray(1);
            }
            // Parameters keep their JSON types as Objects here, unlike executeQuery, which
            // converts them to strings.
            Object[] params = new Object[values.size()];
            int len = values.size();
            for (int i = 0; i < len; i++) {
                params[i] = values.get(i);
            }
            try {
                boolean isSuccess = getSQLiteManager().exec(cmd, params);
                // A false return marks the call as failed with no message; only an exception
                // supplies an error message.
                if (!isSuccess) {
                    result.setErrorCode("RAP_FAILURE");
                }
            } catch (Exception e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }
        if (result.isSuccess()) {
            context.success(result);
        } else {
            context.fail(result);
        }
    }

    @RapPluginAnno(runOnUIThread = false)
    public synchronized void executeQuery(String args, CallbackContext context) {
        final BridgeResult result = new BridgeResult();
        JSONObject paramO = JSONObject.parseObject(args);
        JSONArray sql = paramO.getJSONArray("sql");
        if (sql.size() > 0) {
            String cmd = sql.getString(0);

            JSONArray values = new JSONArray();
            if (sql.size() == 2) {
                values = sql.getJSONArray(1);
            }
            // Query arguments are converted to their string forms with getString, so a JSON 5
            // becomes "5".
            String[] params = new String[values.size()];
            int len = values.size();
            for (int i = 0; i < len; i++) {
                params[i] = values.getString(i);
            }
            try {
                JSONArray data = getSQLiteManager().query(cmd, params);
                // The rows come back as a JSONArray and are sent to the page unchanged as the
                // result data.
                result.setData(data);
            } catch (Exception e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }
        if (result.isSuccess()) {
            context.success(result);
        } else {
            context.fail(result);
        }
    }

    @RapPluginAnno(runOnUIThread = false)
    public synchronized void executeSqlBatch(String args, CallbackContext context) {
        final BridgeResult result = new BridgeResult();
        JSONObject paramO = JSONObject.parseObject(args);
        JSONArray sqlArray = paramO.getJSONArray("sql");
        if (sqlArray.size() > 0) {
            String[] cmds = new String[sqlArray.size()];
            Object[][] params = new Object[sqlArray.size()][];
            int size = sqlArray.size();
            for (int j = 0; j < size; j++) {
                // Each element must itself be an array [command] or [command, [values]]. params[j]
                // stays aligned with cmds[j] for the batch call.
                JSONArray sql = sqlArray.getJSONArray(j);
                String cmd = sql.getString(0);
                cmds[j] = cmd;

                if (sql.size() == 2) {
                    JSONArray values = sql.getJSONArray(1);
                    Object[] paramObjs = new Object[values.size()];
                    int len = values.size();
                    for (int i = 0; i < len; i++) {
                        paramObjs[i] = values.get(i);
                    }
                    params[j] = paramObjs;
                } else {
                    // A command without values gets an empty array rather than null, so every
                    // entry in params is non-null.
                    params[j] = new Object[0];
                }
            }
            try {
                // The whole batch goes to the manager in a single call, and the page receives one
                // success or failure for all of it.
                boolean isSuccess = getSQLiteManager().execBatch(cmds, params);
                if (!isSuccess) {
                    result.setErrorCode("RAP_FAILURE");
                }
            } catch (Exception e) {
                result.setErrorCode("RAP_FAILURE");
                result.setErrorMsg(e.getMessage());
            }
        }
        if (result.isSuccess()) {
            context.success(result);
        } else {
            context.fail(result);
        }
    }

    private String getPageKey() {
        // The hash of space id, plugin id and page value is the same formula that clearPageData
        // applies with an explicit page URL.
        return MD5.getNewMD5(mPageContext.getSpaceId() + mPageContext.getPluginId() + mPageContext.getValue());
    }

    public static void clearPageData(String spaceId, String pluginId, String pageUrl) {
        String pageKey = MD5.getNewMD5(spaceId + pluginId + pageUrl);
        PageDataManager.remove(pageKey);
    }

    /**
     * This only affects managers created after the call, because init(sMaxDbSize) runs once inside
     * getSQLiteManager.
     */
    public static void setMaxDBSize(int maxSize) {
        sMaxDbSize = maxSize;
    }

    private String getSpecialKey() {
        // The key excludes the page value, so every page of the same plugin in a space gets
        // managers built with the same key.
        return MD5.getNewMD5(mPageContext.getSpaceId() + mPageContext.getPluginId());
    }

    @Override
    public void onDestroy() {
        // The manager exists only after a first SQL call, hence the null check before closing.
        if (mSqliteManager != null) {
            mSqliteManager.close();
        }
        super.onDestroy();
    }

    private SharePreferenceManager getSharePreferenceManager() {
        if (mSpMananger == null) {
            mSpMananger = new SharePreferenceManager(mContext, getSpecialKey());
        }
        return mSpMananger;
    }

    private SQLiteManager getSQLiteManager() {
        // Lazy creation keyed by getSpecialKey; init is given the static size limit as it stands
        // at that moment.
        if (mSqliteManager == null) {
            mSqliteManager = new SQLiteManager(mContext, getSpecialKey());
            mSqliteManager.init(sMaxDbSize);
        }
        return mSqliteManager;
    }
}
