/*
 * Opens the vote list page for a pick card. handleEvent stores the URL, title and an end flag from
 * the event parameters, then the base class calls onEvent. onEvent ignores clicks on ended votes,
 * sends guests to login, resolves the hosting Activity and starts PickVoteListActivity with the
 * URL.
 */
package com.alibaba.wireless.pick.eventcenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.pick.vote.PickVoteListActivity;
import com.alibaba.wireless.roc.component.ComponentContext;
import com.alibaba.wireless.roc.dinamicx.DinamicContext;
import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.ut.UTLog;

import java.util.HashMap;
import java.util.List;

public class ShowVoteListEvent extends PickBaseEvent{


    private String url;
    private String title;
    private Activity mActivity;
    private PopupWindow popupWindow;

    private boolean isEnd;
    private DinamicContext context;


    @Override
    protected void onEvent(View view, JSONObject data, Object dinamicContext) {
        super.onEvent(view, data, dinamicContext);
        // isEnd is checked before login, so an ended vote never opens the login page.
        if(isEnd){
            return;
        }
        if(!AliMemberHelper.getService().isLogin()){
            AliMemberHelper.getService().login(true);
            return;
        }
        if (dinamicContext instanceof DinamicContext) {
            this.context = (DinamicContext) dinamicContext;
            // A mContext that is not a ComponentContext throws a ClassCastException, which the
            // base handleEvent catches.
            if(((ComponentContext) context.getUiComponent().mContext).getPageContext().getBaseContext() instanceof  Activity){
                mActivity = (Activity) ((ComponentContext) context.getUiComponent().mContext).getPageContext().getBaseContext();
            }
            showVoteList(view,data,dinamicContext);
        }

    }

    @Override
    public void handleEvent(View view, String eventName, Object eventParams, Object data, Object dinamicContext) {
        if (eventParams instanceof List) {
            List<String> args = (List) eventParams;
            url = args.get(0);
            title = args.get(1);
            // Boolean.valueOf gives true only for "true", ignoring case; any other text, such as
            // "1", gives false. The list needs at least three entries: [url, title, end flag].
            isEnd = Boolean.valueOf(args.get(2));
        }
        super.handleEvent(view, eventName, eventParams, data, dinamicContext);
    }

    private void showVoteList(final View v, final JSONObject data, Object dinamicContext) {
        // All four values must be present, but of the stored values only url is handed to the
        // page.
        if (data == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(title) || mActivity == null) {
            Log.e("ShowVoteListEvent", "url/title/activity 数据为空");
            return;
        }


        if(!TextUtils.isEmpty(url)){
            HashMap<String,String> args = getUtArgs(data);

            UTLog.pageButtonClickExt("tiaohuo_vote_offer_list_pop",args);

            Intent intent = new Intent(mActivity, PickVoteListActivity.class);
            intent.putExtra("URL", url);
            mActivity.startActivity(intent);

        }

    }
    private void setBackgroundAlpha(float bgAlpha) {
        if(mActivity!=null) {
            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
            lp.alpha = bgAlpha;
            mActivity.getWindow().setAttributes(lp);
        }
    }
}
