/*
 * Turns a launch into a FlowContext and later navigates to it, as a singleton. buildFlowContext
 * replaces the stored context on each call. On a first install it checks the clipboard first;
 * otherwise, or when the clipboard gives no URL, it reads the intent's data URL through the
 * configured parser. startFlow uses the stored context to choose a navigator, and the callback
 * clears the context and finishes the launching activity. buildFlowContext must run before
 * startFlow; without a stored context startFlow does nothing.
 */
package com.alibaba.wireless.flowgateway;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.wireless.flowgateway.clip.AliClipBoardChecker;
import com.alibaba.wireless.flowgateway.clip.IClipBoardChecker;
import com.alibaba.wireless.flowgateway.nav.ClipFlowNav;
import com.alibaba.wireless.flowgateway.nav.INavCallBack;
import com.alibaba.wireless.flowgateway.nav.LinkFlowNav;
import com.alibaba.wireless.flowgateway.nav.LinkRedirectNav;
import com.alibaba.wireless.flowgateway.parser.AliFlowUrlParser;
import com.alibaba.wireless.flowgateway.parser.IFlowUrlParser;
import com.alibaba.wireless.flowgateway.util.ClipBoardUtil;
import com.alibaba.wireless.flowgateway.util.FirstBehaviorChecker;
import com.alibaba.wireless.flowgateway.util.SourceFinder;
import com.alibaba.wireless.util.AppUtil;

public class FlowRouter {

    private static FlowRouter INSTANCE;
    private IFlowUrlParser mFlowUrlParser;
    private IClipBoardChecker mClipChecker;
    /**
     * Shared between buildFlowContext and startFlow; it is set to null once navigation completes.
     */
    private FlowContext mFlowContext;

    private FlowRouter() {
    }

    public static FlowRouter getInstance() {
        if (INSTANCE == null) {
            synchronized (FlowRouter.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FlowRouter();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Package-private; it is reached through FlowGateWay, and null installs the default parser.
     */
    void setFlowUrlParser(IFlowUrlParser flowUrlParser) {
        mFlowUrlParser = flowUrlParser == null ? new AliFlowUrlParser() : flowUrlParser;
    }

    void setClipChecker(IClipBoardChecker clipChecker) {
        mClipChecker = clipChecker == null ? new AliClipBoardChecker() : clipChecker;
    }

    FlowContext buildFlowContext(Activity context) {
        mFlowContext = new FlowContext();
        mFlowContext.setFlowType(FlowContext.FLOW_NORMAL);
        boolean isFirstInstall = FirstBehaviorChecker.isFirstInstall();
        //首次启动
        if (isFirstInstall) {
            FlowGateWay.logger.onAppFirstOpen();
            mFlowContext.setNewInstall(true);
            // On a first install the clipboard is read and, unless AppUtil.isCyb(), cleared before
            // its content is checked, so even text that is not a URL is removed.
            String clip = ClipBoardUtil.getClipString();
            if (TextUtils.isEmpty(clip)) {
                FlowGateWay.logger.onAppFirstOpenClipEmpty();
                return buildLinkFlowContext(context);
            } else {
                //非阿里魔盒时清空剪切板
                if (!AppUtil.isCyb()) {
                    ClipBoardUtil.setClipString("");
                }

                FlowGateWay.logger.onAppFirstOpenClip(clip);
                // Without a checker the raw clipboard text is used as the URL; a checker may
                // return empty to reject it.
                String url = mClipChecker != null ? mClipChecker.checkUrl(clip) : clip;
                if (TextUtils.isEmpty(url)) {
                    FlowGateWay.logger.onAppFirstOpenClipEmpty();
                    return buildLinkFlowContext(context);
                } else {
                    // A clipboard URL wins over any link in the intent, and newInstall stays true,
                    // so startFlow uses ClipFlowNav.
                    mFlowContext.setClipUrl(url);
                    mFlowContext.setFlowType(FlowContext.FLOW_NORMAL_CLIP);
                    return mFlowContext;
                }
            }
        } else {

            return buildLinkFlowContext(context);

        }

    }

    /**
     * Each early return leaves a context with no url, so isFlow is false unless clipUrl was set.
     */
    private FlowContext buildLinkFlowContext(Activity context) {
        if (context == null) {
            return mFlowContext;
        }
        Intent intent = context.getIntent();
        if (intent == null) {
            return mFlowContext;
        }
        String url = intent.getDataString();
        if (TextUtils.isEmpty(url)) {
            return mFlowContext;
        }
        mFlowContext.setLinkUrl(url);
        Uri uri = Uri.parse(url);
        mFlowContext.setScehme(uri.getScheme());
        mFlowContext.setHost(uri.getHost());

        mFlowContext.setSourcePackage(SourceFinder.findSourceApplicationPackage(context));
        // Link launches are marked as not new even on a first install, which steers startFlow away
        // from ClipFlowNav.
        mFlowContext.setNewInstall(false);
        FlowGateWay.logger.onCallingUpApplicationByLink(mFlowContext);

        //解析目标链接
        String targetUrl = mFlowUrlParser != null ? mFlowUrlParser.parseLinkUrl(uri, mFlowContext) : url;
        if (TextUtils.isEmpty(targetUrl)) {
            return mFlowContext;
        } else {
            mFlowContext.setUrl(targetUrl);
            Uri targetUri = Uri.parse(targetUrl);
            String backUrl = getQueryParameter(targetUri, FlowContext.FLOW_KEY_BACK_URL);
            if (TextUtils.isEmpty(backUrl)) {
                backUrl = getQueryParameter(targetUri, FlowContext.FLOW_KEY_BACK_URL.toLowerCase());
                if (TextUtils.isEmpty(backUrl)) {
                    backUrl = getQueryParameter(targetUri, FlowContext.FLOW_KEY_BACK_URL_);
                }
            }
            String sourceParams = getQueryParameter(targetUri, FlowContext.FLOW_KEY_DONGFENG_SOURCE);
            if (!TextUtils.isEmpty(sourceParams)) {
                mFlowContext.setDongfengSource(sourceParams);
            }
            mFlowContext.setBackUrl(backUrl);
            // Parameters missing from the target come back as null.
            mFlowContext.setPackageName(getQueryParameter(targetUri, FlowContext.FLOW_KEY_PACKAGE));
            mFlowContext.setBiz(getQueryParameter(targetUri, FlowContext.FLOW_KEY_BIZ));
            mFlowContext.setSource(getQueryParameter(targetUri, FlowContext.FLOW_KEY_SOURCE));
            FlowGateWay.logger.onParsingLink(mFlowContext);
            return mFlowContext;
        }

    }

    /**
     * Uri.getQueryParameter returns null for a missing key and throws
     * UnsupportedOperationException for opaque URIs such as "mailto:x"; in that case, and for a
     * null uri, this returns "".
     */
    private String getQueryParameter(Uri uri, String key) {
        String parameter = "";
        try {
            parameter = uri.getQueryParameter(key);
        } catch (UnsupportedOperationException e) {
            return parameter;
        } catch (NullPointerException e) {
            return parameter;
        }
        return parameter;
    }

    /**
     * Does nothing when no context is stored or the activity is null.
     */
    public void startFlow(final Activity context) {
        if (mFlowContext != null && context != null) {
            INavCallBack iNavCallBack = new INavCallBack() {
                @Override
                public void after() {
                    mFlowContext = null;
                    FlowGateWay.logger.setTodayFirstOpen(false);
                    context.finish();

                    FlowMonitor.getInstance().onAppNavEnd();
                }
            };

            // Priority is newInstall, then needRedirect, then a plain link navigation.
            if (mFlowContext.isNewInstall()) {
                new ClipFlowNav().onNav(mFlowContext, iNavCallBack);
            } else if (mFlowContext.isNeedRedirect()) {
                new LinkRedirectNav().onNav(mFlowContext, iNavCallBack);
            } else {
                new LinkFlowNav().onNav(mFlowContext, iNavCallBack);
            }
        }
    }
}
