/*
 * Turns a chat page's launch data into a ParserResult delivered on the main thread. Each entry
 * point gathers the extras and URL query into one Bundle, together with the identifier and the
 * intent's data URI. That Bundle goes through ParseParamTransformer, then every node in the static
 * parseNodes chain in list order, then WriteIntentTransformer. The instance fields set by the
 * Activity or Fragment entry points are read later, when the Bundle is built and the chain is
 * assembled. The static chain is shared by all parsers and can be replaced with setParseNodes.
 */
package com.taobao.message.chat.page.chat.chatparser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.taobao.message.chat.util.UriUtil;
import com.taobao.message.container.common.custom.appfrm.MainThreadScheduler;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatIntentParser {

    /**
     * Default order is conversation loading, then ccode creation, then compatibility fixes; later
     * nodes read fields the earlier ones fill.
     */
    private static List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes = new ArrayList<>();

    static {
        parseNodes.add(new LoadConversationTransformer());
        parseNodes.add(new CreateCCodeTransformer());
        parseNodes.add(new CompatTransformer());
    }

    /**
     * Set only by parse(Activity); on the Fragment path it stays null, so the Bundle's "uri" entry
     * is null.
     */
    private Activity mActivity;
    private Intent mIntent;
    private Fragment mFragment;
    private String mIdentifier;
    private Map<String,Object> mContextMap;

    public ChatIntentParser(String identifier, Map<String,Object> contextMap) {
        this.mIdentifier = identifier;
        this.mContextMap = contextMap;
    }

    public Observable<ParserResult> parse(final Fragment fragment) {
        mFragment = fragment;
        // Fragment arguments become the "ext" bundle, and an empty Bundle stands in for the URL
        // query.
        return parse(fragment.getArguments(), new Bundle());
    }

    /**
     * 从Activity的Intent中解析参数
     */
    public Observable<ParserResult> parse(final Activity activity) {
        mActivity = activity;
        mIntent = activity.getIntent();
        Bundle extBundle;
        try {
            // The "messageId" and "clientId" extras are removed from the live Intent before the
            // extras are read, so they never reach the parsing chain.
            mIntent.removeExtra("messageId");
            mIntent.removeExtra("clientId");
            extBundle = mIntent.getExtras();
        } catch (IllegalArgumentException tr) {
            MessageLog.e("ChatIntentParser", tr.toString());
            // A failure while touching the extras is logged and returned as an error Observable
            // instead of being thrown to the caller.
            return Observable.error(tr);
        }
        return parse(extBundle, UriUtil.getQueryParameterFromUri(mIntent.getData()));
    }

    /**
     * Parses the chat parameters from the extras and the query bundle
     */
    public Observable<ParserResult> parse(Bundle extraMap, Bundle query) {
        // Taken when parse is called, not when the Observable is subscribed.
        final long stamp = System.currentTimeMillis();
        // fromCallable defers building the Bundle until subscription, so mIntent is read at that
        // moment.
        return Observable.fromCallable(() -> {
            Bundle bundle = new Bundle();
            bundle.putBundle("ext", extraMap);
            bundle.putBundle("url", query);
            bundle.putString("identifier", mIdentifier);
            bundle.putParcelable("uri", mIntent != null ? mIntent.getData() : null);
            return bundle;
        }).compose(new ParseParamTransformer( mContextMap ))
                .compose(new ExtraTransformer())
                .compose(new WriteIntentTransformer(mIntent , mFragment, stamp))
                .first( new ParserResult(-112 , new HashMap<>(0)) )
                .observeOn(MainThreadScheduler.create())
                .toObservable();
    }

    /**
     * A null list is ignored and the current chain stays; a non-null list is stored as given, not
     * copied, so later edits to it change the chain.
     */
    public static void setParseNodes(List<ObservableTransformer<ChatIntentContext, ChatIntentContext>> parseNodes) {
        if (parseNodes == null) {
            return;
        }
        ChatIntentParser.parseNodes = parseNodes;
    }

    public static List<ObservableTransformer<ChatIntentContext,ChatIntentContext>> getParseNodes() {
        // Returns a copy, so changes to the returned list do not alter the chain.
        return new ArrayList<>(parseNodes);
    }

    /**
     * Reads the static parseNodes when apply runs, which happens as parse builds the chain; an
     * empty list passes upstream through unchanged.
     */
    private static class ExtraTransformer implements ObservableTransformer<ChatIntentContext,ChatIntentContext>{

        public ExtraTransformer() {

        }

        @Override
        public ObservableSource<ChatIntentContext> apply(Observable<ChatIntentContext> upstream) {
            Observable source = upstream;
            if(!CollectionUtil.isEmpty(parseNodes)){
                Iterator<ObservableTransformer<ChatIntentContext, ChatIntentContext>> iterator = parseNodes.iterator();
                while (iterator.hasNext()){
                    ObservableTransformer transformer = iterator.next();
                    source = source.compose(transformer);
                }
            }
            return source;
        }
    }

}
