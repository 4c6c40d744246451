/*
 * Resolves the context URL's final redirect target on a background thread, then opens it on the UI
 * thread and notifies the optional callback.
 */
package com.alibaba.wireless.flowgateway.nav;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.FlowContext;
import com.alibaba.wireless.flowgateway.FlowGateWay;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.util.RedirectUrlUtil;

public class LinkRedirectNav implements INav {

	@Override
	public void onNav(FlowContext flowContext, INavCallBack callBack) {
        String url = flowContext.getUrl();
        // An empty URL starts no task, and the callback never fires.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        new RedirectTask(callBack).execute(url);
    }

    /**
     * Static, so the task keeps no reference to the navigator, only the callback.
     */
    private static class RedirectTask extends AsyncTask<String, Void, String> {

        private INavCallBack callBack;

        private RedirectTask(INavCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected String doInBackground(String... params) {
            String redirectedUrl = RedirectUrlUtil.getFinalRedirectedUrl(params[0]);
            return redirectedUrl;
        }

        @Override
        protected void onPostExecute(String url) {
            super.onPostExecute(url);
            // An empty or null result opens nothing and skips the callback.
            if (!TextUtils.isEmpty(url)) {
                // HTML decoding turns entities such as &amp; into plain characters before parsing.
                CharSequence htmlChar = Html.fromHtml(url);
                Uri targetUri = Uri.parse(htmlChar.toString());
                Nav.from(FlowGateWay.application).to(targetUri);

                //回调
                if (callBack != null) {
                    callBack.after();
                }
            }
        }
    }
}
