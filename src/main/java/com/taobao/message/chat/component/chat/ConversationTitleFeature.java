/*
 * Fills the conversation header title. On mount it injects the profile service for the page
 * identity, then waits for the common layer's remote header interface before building a title. The
 * title comes from the view map's "displayName" when that is a String. Otherwise the conversation
 * name is shown first and then replaced by the target's profile display name, except for entity
 * type "G". A fixed fallback label is used when both names are empty. Every title update is posted
 * to the UI thread and dropped if it is empty or the header is not yet known.
 */
package com.taobao.message.chat.component.chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.annotation.annotaion.RxService;
import com.taobao.message.container.annotation.model.InjectHelper;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.layer.LayerTransactor;
import com.taobao.message.container.common.model.Attr;
import com.taobao.message.container.ui.component.dynamic.DynamicViewVO;
import com.taobao.message.container.ui.component.header.HeaderContract;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.rx.service.RxProfileService;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Collections;
import java.util.List;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * Description :  Set up the conversation header
 *      1.when header is header contract, set title
 *      2.otherwise pull the target's profile for its display name
 */
@ExportExtension
public class ConversationTitleFeature extends ChatBizFeature{
    public static final String NAME = "extension.message.chat.conversationTitle";

    private static final String TAG = "ConversationTitleFeature";

    /**
     * Filled by InjectHelper.injectService in componentWillMount; when it stays null, the profile
     * lookup is skipped and only the fallback path runs.
     */
    @RxService(dataSource = "im_cc")
    public RxProfileService mProfileService;
    private HeaderContract.Interface mHeaderInterface;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup component) {
        super.componentWillMount(component);
        // Injection must precede the header subscription, since refreshTitle checks
        // mProfileService.
        InjectHelper.injectService(this, mIdentity);
        mDisposables.add(LayerTransactor.createRemoteTransactor("layer.key.base.common", mLayerManager)
                .subscribe(new Consumer<LayerTransactor>() {
                    @Override
                    public void accept(LayerTransactor layerTransactor) throws Exception {
                        // The header interface is stored before refreshTitle runs, because
                        // setTitle ignores titles while it is null.
                        mHeaderInterface = layerTransactor.getRemoteInterface(HeaderContract.Interface.class);
                        refreshTitle();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                    }
                }));
    }

    private void refreshTitle(){
        // Without a conversation there is no name source, so the header keeps whatever it already
        // shows.
        if(mConversation == null){
            return;
        }
        // A String "displayName" in the view map wins outright and skips the profile lookup.
        if(mConversation.getViewMap().get("displayName") instanceof String){
            setTitle((String)mConversation.getViewMap().get("displayName"));
        } else {
            // Declared final so the profile callbacks can fall back to it.
            final String conversationName = mConversation.getConversationContent().getConversationName();

            // Shown immediately so the header is not blank while the profile loads; a profile name
            // may overwrite it.
            if(!TextUtils.isEmpty(conversationName)){
                setTitle(conversationName);
            }
            // Group entities ("G") and a missing service skip the remote profile and go straight
            // to the fallback check.
            if (mProfileService != null && !"G".equals(mEntityType)) {
                ProfileParam param = new ProfileParam(mTarget);
                // bizType is sent as text, so a missing bizType goes out as "-1".
                param.setBizType(String.valueOf(mBizType));
                mDisposables.add(mProfileService.listProfile(Collections.singletonList(param), FetchStrategy.REMOTE_WHILE_INVALID_LOCAL)
                        .map(new Function<List<Profile>, String>() {
                            @Override
                            public String apply(List<Profile> profiles) throws Exception {
                                // Only the first profile is used; an empty list throws here and
                                // ends in the error consumer, which shows the fallback.
                                return profiles.get(0).getDisplayName();
                            }
                        })
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String displayName) throws Exception {
                                if(!TextUtils.isEmpty(displayName)) {
                                    setTitle(displayName);
                                } else {
                                    showDegradeTitle(conversationName);
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                MessageLog.e(TAG, throwable.toString());
                                showDegradeTitle(conversationName);
                            }
                        }));
            } else {
                showDegradeTitle(conversationName);
            }
        }
    }

    /**
     * degrade title
     * @param conversationName
     */
    private void showDegradeTitle(String conversationName) {
        // A non-empty conversation name has already been shown, so the fallback only fills an
        // empty title: entity type "U" gets the single-chat label and any other type the group
        // label.
        if(TextUtils.isEmpty(conversationName)){
            if("U".equals(mEntityType)){
                setTitle("会话");
            } else {
                setTitle("群聊");
            }
        }
    }

    /**
     * set title
     * @param result
     */
    private void setTitle(final String result) {
        // Empty titles and calls made before the header interface arrives are silently dropped.
        if(mHeaderInterface != null && !TextUtils.isEmpty(result)){
            final DynamicViewVO header = new DynamicViewVO();
            header.attr = new Attr();
            header.attr.viewType = "text";
            header.attr.viewValue = result;
            // Posted to the UI thread because this can be reached from the profile stream's
            // callback thread.
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHeaderInterface.setTitle(header);
                }
            });
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
