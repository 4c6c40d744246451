/*
 * Carries the chat page's behavior for a host activity: it parses the launch intent with
 * ChatIntentParser, then builds the page from a PageConfigInfo inside a DynamicContainer. The host
 * must call onBindPage first, since the other methods use the stored activity and page. onCreate
 * starts a link-monitor trace whose id goes into contextMap, a map shared with the parser and read
 * back when parsing fails. onReady creates the container and subscribes to the parse; a successful
 * result renders, while a failure code or stream error is reported, shown as a toast and ends the
 * activity. onDestroy releases the subscription, the container and the monitoring state.
 */
package com.taobao.message.chat.page.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.page.IChatActivityHook;
import com.taobao.message.chat.api.page.IPageTemplate;
import com.taobao.message.chat.page.base.IPage;
import com.taobao.message.chat.page.chat.chatparser.ChatIntentParser;
import com.taobao.message.chat.page.chat.chatparser.ParserResult;
import com.taobao.message.chat.track.ChatUT;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.container.DynamicContainer;
import com.taobao.message.container.dynamic.model.PageConfigInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.CountInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.TimeStamp;
import com.taobao.message.service.rx.service.RxIllegalStateException;
import com.taobao.message.uikit.util.ActivityUtil;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class ChatPageTemplate implements IPageTemplate, INeedDynamicContainer {
    private static final String TAG = "ChatActivity";
    private IPage mPage;
    private Disposable mDisposable;
    private IChatActivityHook mHook;
    private DynamicContainer mContainer;
    /**
     * Counts parses still owed a result: 1 for the launch intent plus one per onNewIntent, lowered
     * by each successful result; only the result that brings it to 0 renders.
     */
    private AtomicInteger mParseCount = new AtomicInteger(1);
    /**
     * False until the first onResume, so page-enter tracking is sent only on later resumes.
     */
    private boolean isRendered = false;
    private Activity mActivity;
    private ChatUT mChatUT;
    /**
     * Shared with ChatIntentParser; holds the linkTraceId from linkTrace and the datasourceType
     * that parseError reports.
     */
    private Map<String, Object> contextMap = new ConcurrentHashMap<>();

    @Override
    public void onBindPage(Activity activity) {
        this.mPage = (IPage) activity;
        this.mActivity = activity;
        this.mChatUT = new ChatUT(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replaces the activity's intent so the next parse and render read the new extras, and
        // raises the parse count so results still in flight for the older intent are skipped.
        mActivity.setIntent(intent);
        mParseCount.incrementAndGet();
        mHook = null;
        if (mHook != null) {
            mHook.onCreate();
        }
        this.mPage.setNeedRefresh(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        mHook = null;
        if (mHook != null) {
            mHook.onCreate();
        }
        linkTrace();
    }

    @Override
    public void onResume() {
        if (mHook != null) {
            mHook.onResume();
        }

        // The first resume follows creation and only flips the flag; each later resume reports
        // entering the page again.
        if (isRendered) {
            mChatUT.enterPage();
        } else {
            isRendered = true;
        }
        if (Env.isDebug()) {
            MessageLog.e("messageUILoad", " ChatActivity onResume : " + (System.currentTimeMillis() - MessageMonitor.startTime));
        }
    }

    @Override
    public void onReady() {
        // A repeated onReady tears down the previous container before a new one replaces it.
        if (mContainer != null) {
            mContainer.onDestroy();
        }
        mContainer = new DynamicContainer(mActivity, mPage.getIdentifier());
        if (mHook != null) {
            mHook.preloadComponentsBeforeParse(mContainer.getComponentFactory());
        }
        mDisposable = new ChatIntentParser(mPage.getIdentifier(), contextMap).parse(mActivity).subscribe(new Consumer<ParserResult>() {
            @Override
            public void accept(ParserResult result) throws Exception {
                if (result.code == 0) {
                    // For example, the count starts at 1 and a new intent raises it to 2; the
                    // first result lowers it to 1 and is dropped, and the next result reaches 0
                    // and renders.
                    if (mParseCount.decrementAndGet() != 0) {
                        MessageLog.e("ChatActivity", "newIntentInterval");
                        return;
                    }
                    long start = SystemClock.elapsedRealtime();
                    render();
                    MessageLog.e("messageUILoad", "render time cost:" + (SystemClock.elapsedRealtime() - start));
                } else {
                    // A non-zero result code becomes an exception so it takes the same error path
                    // as a stream error.
                    Throwable throwable = new IllegalArgumentException("error_code: " + result.code);
                    parseError(throwable);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                parseError(throwable);
            }
        });
    }

    private void parseError(Throwable throwable) {
        IAccount account = AccountContainer.getInstance().getAccount(mPage.getIdentifier());
        String monitorSource = "";

        String errorMessage = "";
        String errorCode = "";
        if (contextMap == null) {
            contextMap = new ConcurrentHashMap<>();
        }
        // A login error stored on the account takes precedence: its message and code are used and
        // the source is im_bc. Otherwise an RxIllegalStateException supplies the code, the message
        // and the parser's datasourceType, and any other throwable supplies its stack trace with
        // code -1.
        if (account == null || !account.getExtMap().containsKey("loginErrorCode")) {
            if (throwable instanceof RxIllegalStateException) {
                RxIllegalStateException rxException = (RxIllegalStateException) throwable;
                errorMessage = rxException.getErrorMsg();
                errorCode = rxException.getErrorCode();
                monitorSource = (String) contextMap.get("datasourceType");
            } else {
                errorMessage = Log.getStackTraceString(throwable);
                errorCode = "-1";
            }
            // Release builds show a generic failure text; debug builds show the raw error message.
            if (!Env.isDebug()) {
                Toast.makeText(Env.getApplication(), "聊天窗口打开失败", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(Env.getApplication(), "ChatParserError: " + errorMessage, Toast.LENGTH_LONG).show();
            }
        } else {
            errorMessage = (String) account.getExtMap().get("loginErrorMsg");
            errorCode = (String) account.getExtMap().get("loginErrorCode");
            MessageLog.e(TAG, " ChatIntentParser error " + errorMessage);
            Toast.makeText(Env.getApplication(), errorMessage, Toast.LENGTH_LONG).show();
            monitorSource = "im_bc";
        }
        LinkMonitorManager.getInstance(mPage.getIdentifier()).addErrorNode((String) contextMap.get("linkTraceId"),
                new MonitorErrorInfo(errorMessage, errorCode, "chat_parser", monitorSource, null));
        MessageLog.e(TAG, Log.getStackTraceString(throwable));
        // failChatLayerParse also records a render failure, so both rates count this parse error.
        ChatMonitor.failChatLayerParse("", "ChatParserError: " + throwable.toString());

        // Every path through parseError ends here, closing the page.
        mActivity.finish();
    }

    private void render() {
        Bundle bundle = mActivity.getIntent().getExtras();
        // Without extras nothing can be rendered: debug builds throw, while release builds close
        // the page.
        if (bundle == null) {
            if (Env.isDebug()) {
                throw new IllegalArgumentException("ChatActivity bundle is null!!!");
            } else {
                mActivity.finish();
                return;
            }
        }
        if (mHook != null) {
            mContainer.updateParams();
            mHook.injectComponentsAfterParse(mContainer.getComponentFactory());
        }

        int bizType = bundle.getInt("bizType");
        boolean isBizServiceCode = PageConfigManager.isServiceOfficial(bizType);
        // Immersive mode is turned off for biz types where PageConfigManager.isServiceOfficial
        // returns true.
        mContainer.enableImmersive(!isBizServiceCode);
        mActivity.setContentView(mContainer.getView());
        //记录会话页渲染开始时间
        ChatMonitor.commitChatLayerRenderTime(TimeStamp.getCurrentTimeStamp());
        String bizConfigCode = bundle.getString("bizConfigCode");
        PageConfigInfo pageConfigInfo = null;
        // A forceConfig extra carries the page config as JSON and takes precedence over lookup. It
        // is removed after use, so a later render on the same intent falls back to
        // PageConfigManager, which is also used when the JSON yields null.
        if (bundle.containsKey("forceConfig")) {
            String config = bundle.getString("forceConfig");
            pageConfigInfo = JSON.parseObject(config, PageConfigInfo.class);
            mActivity.getIntent().removeExtra("forceConfig");
        }
        if (pageConfigInfo == null) {
            pageConfigInfo = PageConfigManager.get(bizConfigCode, bizType);
        }
        if (pageConfigInfo != null) {
            if (mHook != null) {
                mHook.beforeRender(mContainer, pageConfigInfo);
            }
            mChatUT.beforeRender(mContainer, pageConfigInfo);
            mContainer.render(pageConfigInfo.layers);
            if (mHook != null) {
                mHook.afterRender();
            }
        } else {
            // A missing config closes the page instead of showing an empty container.
            MessageLog.e("pageConfigInfo is null !!! emmm... is impossible = =.");
            mActivity.finish();
        }
    }

    @Override
    public void onPause() {
        if (mHook != null) {
            mHook.onPause();
        }
        UTWrapper.leavePage(mActivity);

    }

    @Override
    public void onStop() {
        if (mHook != null) {
            mHook.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (mHook != null) {
            mHook.onDestroy();
        }
        // Disposing stops a parse still running from delivering its result to a destroyed page.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (mContainer != null) {
            mContainer.onDestroy();
        }
        //清空当前的messageMonitor
        ChatMonitor.reset();
        // Clears the imMsgLoad and imMsgReceive link traces kept under this page's identifier.
        LinkMonitorManager.getInstance(mPage.getIdentifier()).clearMessageMonitor(Arrays.asList(new String[]{"imMsgLoad", "imMsgReceive"}));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mContainer != null) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean isLoginRequired() {
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed from the only activity in its task opens a fixed URI through Nav and
        // consumes the key. Other keys go to the container, or are left unhandled when no
        // container exists yet.
        if (keyCode == KeyEvent.KEYCODE_BACK && ActivityUtil.getActivityNumInCurTask(mActivity) == 1) {
            Nav.from(mActivity).toUri("http://m.shop.example/index.htm");
            return true;
        }

        if (mContainer != null) {
            return mContainer.onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }


    /**
     * Monitor click enter chat message.
     */
    private void linkTrace() {
        // Adds the imMsgLoad start node only if none exists, timed with uptimeMillis; an empty
        // returned id is not stored, so parseError then reports its error node with a null trace
        // id.
        String linkTraceId = LinkMonitorManager.getInstance(mPage.getIdentifier()).addStartNodeIfNotExist("imMsgLoad", null,
                new CountInfo(SystemClock.uptimeMillis(), "performance"));
        if (!TextUtils.isEmpty(linkTraceId)) {
            contextMap.put("linkTraceId", linkTraceId);
        }
    }

    @Override
    public boolean isOnCreateOnLoad() {
        return false;
    }

    @Override
    public void onBackPressed() {
    }
}
