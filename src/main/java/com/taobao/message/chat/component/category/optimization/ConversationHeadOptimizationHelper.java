/*
 * Preloads and shows conversation avatar images through one shared instance. initPreLoadHeadImage
 * reads the first entries of the conversation tree list and the current user's profile. It fetches
 * each avatar at a head-sized CDN width through preFetchHeadImage and stores the decoded drawables
 * in headCache, keyed by the raw URL. loadConversationHead then uses a cached, unrecycled drawable
 * as the view's foreground instead of starting a request, while the five-argument overload keeps
 * avatar and decoration bitmaps in two more LRU caches and sets them on the views from fetch
 * callbacks. Head width, CDN width, strategy config, placeholder drawables and loader options are
 * computed on first use and reused; the other methods configure list and image views and report
 * the device level.
 */
package com.taobao.message.chat.component.category.optimization;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.mro.R;
import com.taobao.application.common.ApmManager;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.category.view.ItemViewObject;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.facade.TreeOpFacade;
import com.taobao.message.tree.util.ValueUtil;
import com.taobao.message.uikit.util.UiUtils;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;
import com.taobao.phenix.cache.memory.PassableBitmapDrawable;
import com.taobao.phenix.cache.memory.ReleasableBitmapDrawable;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.PhenixTicket;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.tao.image.ImageStrategyConfig;
import com.taobao.tao.util.ImageStrategyDecider;
import com.taobao.tao.util.TaobaoImageUrlStrategy;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.view.TRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Shared singleton that owns the avatar caches; it also implements a success listener whose own
 * onHappen does nothing.
 */
@TargetApi(12)
public class ConversationHeadOptimizationHelper implements IPhenixListener<SuccPhenixEvent> {
    public static final String ORANGE_KEY = "headPreLoad";
    public static final String SOURCE_CONVERSATION_LIST = "SOURCE_CONVERSATION_LIST";
    public static final String SOURCE_CHAT = "SOURCE_CHAT";
    /**
     * Must stay in ascending order: getCdnWidth walks it to find the largest entry not above the
     * head width, falling back to the first entry for smaller heads and the last for larger ones.
     */
    private static final int[] CDN_WIDTHS = new int[]{
        72, 88,  90,  100, 110, 120,
        145, 160, 170, 180, 200, 230,
        240, 270, 290, 310, 320, 360,
        430, 460,
        580, 640
    };
    /**
     * Avatar values with this prefix are asset ids, resolved through ItemViewObject.getAssetString
     * before loading.
     */
    public static final String PREFIX_RES = "F#";
    /**
     * URLs with this scheme are passed to the loader unchanged by preFetchHeadImage instead of
     * being rewritten to a sized CDN URL.
     */
    public static final String LOCAL_RES_SCHEME = "res://";
    public static final String DEFAULT_CONFIG_POLICY = "1";
    /**
     * Created eagerly at class load, so getInstance never returns null and all callers share the
     * same caches.
     */
    private static ConversationHeadOptimizationHelper instance = new ConversationHeadOptimizationHelper();

    public static ConversationHeadOptimizationHelper getInstance() {
        return instance;
    }
    /**
     * Caps both the number of list nodes preloaded and the capacity of each LruCache below; the
     * caches read it once when the instance is built, so changing it later does not resize them.
     */
    static int MAX_HEADURL_COUNT = 20;

    private static final String TAG = "ConversationHeadOptimizationHelper";

    /**
     * Zero means not yet read from resources; see getHeadImageWidth.
     */
    private int headImageWidth;
    /**
     * Read by setupConversationTRecyclerView to pick the scroll feature.
     */
    private boolean open = true;
    private long delay = 0;
    /**
     * Elapsed-realtime millis of the most recent successful preload; atomic because loader
     * callbacks set it.
     */
    AtomicLong preLoadSuccessTime = new AtomicLong();

    private PhenixOptions phenixOptions = null;
    public static final int DEVICE_LEVEL_0 = 0;
    public static final int DEVICE_LEVEL_1 = 1;
    public static final int DEVICE_LEVEL_2 = 2;
    public static final int DEVICE_LEVEL_3 = 3;
    public static final int DEVICE_LEVEL_4 = 4;
    public static final int DEVICE_LEVEL_5 = 5;

    /**
     * -2 means not read yet; -1 is stored when the stored value is missing or reading it throws.
     */
    int deviceLevel = -2;

    /**
     * Keyed by the avatar string exactly as the tree node holds it, before asset resolution or CDN
     * rewriting, so the lookup in loadConversationHead with the same raw string hits; with the
     * default entry size it holds up to 20 entries.
     */
    LruCache<String, BitmapDrawable> headCache = new LruCache<>(MAX_HEADURL_COUNT);
    /**
     * Decoration bitmaps for the five-argument loadConversationHead, keyed by decoratePic.
     */
    private LruCache<String, Bitmap> headDecorateBtCache = new LruCache<>(MAX_HEADURL_COUNT);
    /**
     * Avatar bitmaps for the five-argument loadConversationHead, keyed by the avatar URL after
     * DEFAULT_AVATAR substitution.
     */
    private LruCache<String, Bitmap> headBtCache = new LruCache<>(MAX_HEADURL_COUNT);

    /**
     * Loaded lazily from the application context and then shared by every head view.
     */
    private Drawable loadingForeground = null;
    private Drawable placeHoldForeground = null;
    private ImageStrategyConfig imageStrategyConfig = null;
    /**
     * Zero means not yet computed; see getCdnWidth.
     */
    private int cdnWidth = 0;
    private static final String KEY_HEADURL = "view.headIcon";
    private static final String PREFIX_ICONFONT = "I#";


    /**
     * Loads both placeholder drawables first, so later loadConversationHead calls find them ready,
     * then preloads the user's own avatar and the avatars of the first MAX_HEADURL_COUNT list
     * entries; results land in headCache asynchronously, so early loadConversationHead calls may
     * miss the cache.
     */
    @SuppressLint("CheckResult")
    public void initPreLoadHeadImage(final String identifier, final String mainType, IAccount myAccount, final String source) {
        getLoadingForeground();
        getPlaceHoldForeground();
        preLoadOwnHeadImage(identifier, mainType, myAccount, source);
        TreeOpFacade.identifier(identifier).list("1", "list")
                .subscribe(new Consumer<List<ContentNode>>() {
                    @Override
                    public void accept(List<ContentNode> contentNodes) throws Exception {
                        if (contentNodes == null || contentNodes.isEmpty()) {
                            return;
                        }
                        // Only the top entries are preloaded: a list of 35 nodes yields 20
                        // fetches, and a list of 7 yields 7.
                        int size = Math.min(contentNodes.size(), MAX_HEADURL_COUNT);
                        for (int i = 0; i < size; i++) {
                            ContentNode contentNode = contentNodes.get(i);
                            if (contentNode == null) {
                                MessageLog.e(TAG, "initPreLoadHeadImage contentNode==null,i=" + i);
                                continue;
                            }
                            //head
                            String headUrl = ValueUtil.getString(contentNode.getViewMap(), KEY_HEADURL, MessageVO.DEFAULT_AVATAR);
                            // A node without the head key gets DEFAULT_AVATAR, but an empty stored
                            // value is still skipped here.
                            if (TextUtils.isEmpty(headUrl)) {
                                MessageLog.e(TAG, "initPreLoadHeadImage url is null,i=" + i);
                                continue;
                            }
                            // Accepts asset ids, full http(s) URLs and scheme-relative ones such
                            // as "//host/a.jpg", which become network URLs once "https:" is
                            // prepended; anything else is logged and skipped.
                            if (!headUrl.startsWith(PREFIX_RES)
                                    && !URLUtil.isNetworkUrl(headUrl)
                                    && !URLUtil.isNetworkUrl("https:" + headUrl)) {
                                //未处理非网络图片，兜底
                                MessageLog.e(TAG, "initPreLoadHeadImage not network url=" + headUrl + ",i=" + i);
                                continue;
                            }
                            final String finalHeadUrl;
                            // The asset id is resolved only for fetching; the cache key below
                            // stays the raw headUrl.
                            if (headUrl.startsWith(PREFIX_RES)) {
                                finalHeadUrl = ItemViewObject.getAssetString(headUrl, Env.getApplication());
                            } else {
                                finalHeadUrl = headUrl;
                            }
                            preFetchHeadImage(finalHeadUrl, new IPhenixListener<SuccPhenixEvent>() {
                                @Override
                                public boolean onHappen(SuccPhenixEvent event) {
                                    // Recorded on every success, even when the drawable type is
                                    // not one that gets cached.
                                    preLoadSuccessTime.set(SystemClock.elapsedRealtime());
                                    // Only a ReleasableBitmapDrawable (after downgrade2Passable)
                                    // or a PassableBitmapDrawable is cached; any other drawable
                                    // type is dropped, though monitoring still starts.
                                    if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                        ReleasableBitmapDrawable rbd = (ReleasableBitmapDrawable) event.getDrawable();
                                        rbd.downgrade2Passable();
                                        headCache.put(headUrl, rbd);
                                    } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                                        headCache.put(headUrl, (BitmapDrawable) event.getDrawable());
                                    }
                                    //添加成功后 开启监控
                                    ConversationPreLoadMonitor.getInstance().start();
                                    return false;
                                }
                            }, new IPhenixListener<FailPhenixEvent>() {
                                @Override
                                public boolean onHappen(FailPhenixEvent event) {
                                    // Failures are only logged; the node is not retried.
                                    MessageLog.e(TAG, "预加载恢复失败！url=" + event.getUrl() + ", code=" + event.getResultCode());
                                    return false;
                                }
                            }, false, false, SOURCE_CONVERSATION_LIST);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // An error from the list stream ends this preload after logging; no
                        // avatars from the list are fetched.
                        MessageLog.e(TAG, "preload image error. " + throwable.toString());
                    }
                });
    }


    /**
     * Returns silently when there is no account, data service or profile service. Otherwise it
     * asks the profile service for the account's own profile and fetches and caches the first
     * profile's avatar under that avatar URL. Unlike the list preload, it passes no fail listener,
     * so failures go unlogged, and it does not start the preload monitor.
     */
    private void preLoadOwnHeadImage(final String identifier, String dataSourceType, IAccount myAccount, final String source) {
        if (myAccount == null) {
            return;
        } else {
            IDataSDKServiceFacade dataSDK = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSourceType);
            if (dataSDK == null) {
                return;
            }
            IProfileServiceFacade profileService = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, dataSourceType).getProfileService();
            if (profileService == null) {
                return;
            }
            List<ProfileParam> paramList = new ArrayList<>();
            // The user id is concatenated with an empty string to turn it into the string the
            // target expects.
            ProfileParam param = new ProfileParam(Target.obtain("3", myAccount.getUserId() + ""), "-1");
            paramList.add(param);
            profileService.listProfile(paramList,
                    FetchStrategy.REMOTE_WHILE_INVALID_LOCAL,
                    new DataCallback<List<Profile>>() {
                        @Override
                        public void onData(List<Profile> data) {
                            if (data != null && !data.isEmpty()) {
                                // Only the first returned profile is used; a null first entry ends
                                // the callback.
                                final Profile profile = data.get(0);
                                if (profile == null) {
                                    return;
                                }
                                preFetchHeadImage(profile.getAvatarURL(), new IPhenixListener<SuccPhenixEvent>() {
                                    @Override
                                    public boolean onHappen(SuccPhenixEvent event) {
                                        preLoadSuccessTime.set(SystemClock.elapsedRealtime());
                                        if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                            ReleasableBitmapDrawable rbd = (ReleasableBitmapDrawable) event.getDrawable();
                                            rbd.downgrade2Passable();
                                            headCache.put(profile.getAvatarURL(), rbd);
                                        } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                                            headCache.put(profile.getAvatarURL(), (BitmapDrawable) event.getDrawable());
                                        }
                                        return false;
                                    }
                                }, null, false, false, SOURCE_CONVERSATION_LIST);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onError(String errorCode, String errorMsg, Object postData) {
                            MessageLog.e(TAG, "errorCode=" + errorCode + ",errorMsg=" + errorMsg);
                        }
                    }
            );
        }
    }

    /**
     * Turns off item animations and the extra view cache and marks the size fixed; open is read at
     * call time, so setOpen must run before this to take effect.
     */
    public void setupConversationTRecyclerView(TRecyclerView tRecyclerView) {
        tRecyclerView.setItemAnimator(null);
        tRecyclerView.setHasFixedSize(true);
        tRecyclerView.setItemViewCacheSize(0);
        if (open) {
            tRecyclerView.addFeature(new com.taobao.message.chat.component.category.optimization.ConversationSmoothRecyclerScrollFeature());
        } else {
            tRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        }
    }

    /**
     * Gives each avatar view the shared strategy config and loader options and turns off auto
     * release. The success listener starts the fade-in animator only for final results that were
     * not delivered immediately, and only if the animator exists and is not already running.
     */
    public void setupConversationImageView(final TUrlImageView headImageView, final ObjectAnimator alphaAnimator, String from) {
        if (headImageView == null) {
            return;
        }
        headImageView.setStrategyConfig(getImageStrategyConfig());
        headImageView.enableSizeInLayoutParams(true);
        headImageView.setEnableLayoutOptimize(true);
        headImageView.setPhenixOptions(getPhenixOptions(from));
        headImageView.setErrorImageResId(R.drawable.mp_chat_default_avatar);
        headImageView.setAutoRelease(false);
        headImageView.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (!event.isImmediate() && !event.isIntermediate()) {
                    if (alphaAnimator != null && !alphaAnimator.isRunning()) {
                        alphaAnimator.start();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Synchronized on the shared instance. The loading foreground is set first and reset for every
     * call because views are reused; a cached drawable whose bitmap is not recycled is shown as
     * the foreground and the URL is cleared, so no request starts.
     */
    public synchronized void loadConversationHead(@NonNull final TUrlImageView headView, @Nullable final String headImageUrl) {
        if (headView == null) {
            return;
        }
        headView.setPlaceHoldForeground(getLoadingForeground());
        // Reset so that a view reused after a scheme-relative URL does not keep skipping auto
        // sizing.
        headView.setSkipAutoSize(false);
        if (headImageUrl != null && headCache.get(headImageUrl) != null
                && !headCache.get(headImageUrl).getBitmap().isRecycled()) {
            headView.setPlaceHoldForeground(headCache.get(headImageUrl));
            headView.setImageUrl(null);
        } else {
            //默认头像
            if (TextUtils.isEmpty(headImageUrl)
                    || (headImageUrl.length() == 4 && "null".equals(headImageUrl))) {
                // The literal string "null" counts as a missing avatar too, and shows the default
                // avatar with no request.
                headView.setPlaceHoldForeground(getPlaceHoldForeground());
                headView.setImageUrl(null);
                return;
            }

            //图标字体
            if (headImageUrl.startsWith(PREFIX_ICONFONT)) {
                // An icon-font value that cannot be resolved is handed to the view unchanged as
                // its URL; otherwise the glyph becomes the foreground and no image is loaded.
                String iconString = ItemViewObject.getIconString(headImageUrl, headView.getContext());
                if (TextUtils.isEmpty(iconString)) {
                    headView.setImageUrl(headImageUrl);
                } else {
                    // Opaque white glyph at size 24.
                    Drawable drawable = UiUtils.getIconFont(headView.getContext(), 0xffffffff, 24, iconString);
                    headView.setPlaceHoldForeground(drawable);
                    headView.setImageUrl(null);
                }
            } else if (headImageUrl.startsWith(PREFIX_RES)) {
                // An unresolvable asset id falls back to loading the raw id as the URL.
                String assetString = ItemViewObject.getAssetString(headImageUrl, headView.getContext());
                if (TextUtils.isEmpty(assetString)) {
                    headView.setImageUrl(headImageUrl);
                } else {
                    headView.setImageUrl(assetString);
                }
            } else {
                if (headImageUrl.startsWith("//")) {
                    headView.setSkipAutoSize(true);
                    headView.setImageUrl("https:" + headImageUrl);
                } else {
                    headView.setImageUrl(headImageUrl);
                }
            }
        }
    }
    /**
     * Variant that sets bitmaps directly instead of URLs. An empty avatar URL becomes
     * DEFAULT_AVATAR. A cached avatar bitmap is shown at once; otherwise the avatar is fetched and
     * shown from its callback, and the decoration is then taken from headDecorateBtCache or
     * fetched into it.
     */
    public synchronized void loadConversationHead(@NonNull final TUrlImageView headView, @Nullable final String headImageUrl, @NonNull final TUrlImageView headViewDecorate, @Nullable final String decoratePic, @Nullable MessageVO messageVO) {
        if (headView == null) {
            return;
        }
        final String finalHeadPic;
        if (TextUtils.isEmpty(headImageUrl)) {
            finalHeadPic = MessageVO.DEFAULT_AVATAR;
        } else {
            finalHeadPic = headImageUrl;
        }
        headView.setPlaceHoldForeground(getLoadingForeground());
        headView.setSkipAutoSize(false);
        // Cached decoration bitmap, looked up by decoratePic; null when decoratePic is null or not
        // yet cached.
        final Bitmap avatarBitmap = decoratePic != null ? headDecorateBtCache.get(decoratePic): null;
        final Bitmap avatarRemoteBitmap = finalHeadPic != null ? headBtCache.get(finalHeadPic) : null;
        if (avatarRemoteBitmap == null) {
            preFetchHeadImage(finalHeadPic, new IPhenixListener<SuccPhenixEvent>() {
            // Shadows the outer local of the same name; it is filled only inside the success
            // callback.
            Bitmap avatarRemoteBitmap = null;

            // Read from the decoration cache when the listener is created, i.e. at call time, not
            // when the avatar arrives.
            Bitmap avatarRemoteDecorateBitmap = !com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic) ? headDecorateBtCache.get(decoratePic) :null;
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                // The avatar is cached under finalHeadPic and set on the view; a drawable of any
                // other type leaves the bitmap null and sets null on the view.
                if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                    ReleasableBitmapDrawable rbd = (ReleasableBitmapDrawable) event.getDrawable();
                    rbd.downgrade2Passable();
                    headBtCache.put(finalHeadPic, rbd.getBitmap());
                     avatarRemoteBitmap = rbd.getBitmap();

                } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                    headBtCache.put(finalHeadPic,((BitmapDrawable)event.getDrawable()).getBitmap());
                    avatarRemoteBitmap = ((BitmapDrawable)event.getDrawable()).getBitmap();
                }
                headView.setImageBitmap(avatarRemoteBitmap);

                // With no cached decoration, it is fetched only when decoratePic is non-empty and
                // a decoration view exists; otherwise only the avatar bitmap is set again.
                if (avatarRemoteDecorateBitmap == null) {
                    if (!com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic)&& headViewDecorate!=null) {
                        preFetchHeadImage(decoratePic, new IPhenixListener<SuccPhenixEvent>() {
                            @Override
                            public boolean onHappen(SuccPhenixEvent event) {
                                // The fetched decoration is stored in the field and the cache
                                // before it is set on the decoration view, so later calls with the
                                // same decoratePic skip the fetch.
                                if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                                    ReleasableBitmapDrawable rbd = (ReleasableBitmapDrawable) event.getDrawable();
                                    rbd.downgrade2Passable();
                                    avatarRemoteDecorateBitmap = rbd.getBitmap();
                                    headDecorateBtCache.put(decoratePic, rbd.getBitmap());

                                } else if (event.getDrawable() instanceof PassableBitmapDrawable) {
                                    avatarRemoteDecorateBitmap =((BitmapDrawable)event.getDrawable()).getBitmap();

                                    headDecorateBtCache.put(decoratePic,avatarRemoteDecorateBitmap);

                                }
                                MessageLog.d(TAG, ">>>>>remote all ready...>>>>>");
                                headViewDecorate.setImageBitmap(avatarRemoteDecorateBitmap);
                                return false;
                            }
                        }, new IPhenixListener<FailPhenixEvent>() {
                            @Override
                            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                                MessageLog.e(TAG,"failPhenixEvent url===" +failPhenixEvent.getUrl() + failPhenixEvent.getHttpCode() +  failPhenixEvent.getResultCode()+failPhenixEvent.getHttpMessage() );

                                return false;
                            }
                        } ,false, false, SOURCE_CHAT);
                    } else {
                        headView.setImageBitmap(avatarRemoteBitmap);
                    }
                } else {

                    // The decoration was already cached when this call began, so both bitmaps are
                    // set together.
                    headView.setImageBitmap(avatarRemoteBitmap);
                    headViewDecorate.setImageBitmap(avatarRemoteDecorateBitmap);
                }
                return false;
            }
        }, new IPhenixListener<FailPhenixEvent>() {
            @Override
            public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                MessageLog.e(TAG,"failPhenixEvent url===" +failPhenixEvent.getUrl() + failPhenixEvent.getHttpCode() + failPhenixEvent.getResultCode()+failPhenixEvent.getHttpMessage());
                return false;
            }
        } ,true, true, SOURCE_CHAT);
        } else {

                // Cached avatar path: the avatar shows at once, before any decoration work.
                headView.setImageBitmap(avatarRemoteBitmap);
                // With no decoration URL or no decoration view there is nothing more to load.
                if (com.taobao.message.kit.util.TextUtils.isEmpty(decoratePic)||headViewDecorate == null) {
                headView.setImageBitmap(avatarRemoteBitmap);
                return;
            }
            // The avatar is cached but the decoration is not, so only the decoration is fetched.
            if (avatarBitmap == null) {
                preFetchHeadImage(decoratePic, new IPhenixListener<SuccPhenixEvent>() {
                    Bitmap avatarRemoteDecorateBitmap = null;
                    @Override
                    public boolean onHappen(SuccPhenixEvent event) {
                        // Same drawable handling as the avatar callbacks: the bitmap is cached
                        // under decoratePic and set on the decoration view; other drawable types
                        // set null.
                        if (event.getDrawable() instanceof ReleasableBitmapDrawable) {
                            ReleasableBitmapDrawable rbd = (ReleasableBitmapDrawable) event.getDrawable();
                            rbd.downgrade2Passable();
                            avatarRemoteDecorateBitmap = rbd.getBitmap();
                            headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);

                        } else if (event.getDrawable() instanceof PassableBitmapDrawable&&event.getDrawable()!= null) {
                            avatarRemoteDecorateBitmap =((BitmapDrawable)event.getDrawable()).getBitmap();
                            headDecorateBtCache.put(decoratePic, avatarRemoteDecorateBitmap);

                        }
                        MessageLog.d(TAG, "remote all ready just decoratePic not exit...>>>>>");
                        headViewDecorate.setImageBitmap(avatarRemoteDecorateBitmap);
                        return false;
                    }
                }, new IPhenixListener<FailPhenixEvent>() {
                    @Override
                    public boolean onHappen(FailPhenixEvent failPhenixEvent) {
                        MessageLog.e(TAG,"failPhenixEvent url===" +failPhenixEvent.getUrl() + failPhenixEvent.getHttpCode() + failPhenixEvent.getResultCode()+failPhenixEvent.getHttpMessage());
                        return false;
                    }
                } ,false, false, SOURCE_CHAT);
            } else {
                // Both bitmaps are cached, so no request starts on this path.
                headViewDecorate.setImageBitmap(avatarBitmap);
                headView.setImageBitmap(avatarRemoteBitmap);
            }
        }
    }
    /**
     * Built on the first call and returned unchanged afterwards, so every caller shares one
     * options object whatever the source; the module name and priorities match the ones
     * preFetchHeadImage uses.
     */
    public PhenixOptions getPhenixOptions(String source) {
        if (phenixOptions != null) {
            return phenixOptions;
        } else {
            phenixOptions =  new PhenixOptions()
                    .priorityModuleName("wangxin-chat")
                    .schedulePriority(3)
                    .memoryCachePriority(34)
                    .diskCachePriority(34);
        }
        if (SOURCE_CONVERSATION_LIST.equalsIgnoreCase(source)) {

        } else {

        }
        return phenixOptions;
    }


    /**
     * Returns null without fetching, and without calling either listener, for empty or icon-font
     * values. Otherwise it asks for a square image one head width on each side, rewriting
     * non-local URLs through the strategy decider with the shared config, and returns the ticket
     * from fetch. Either listener may be null.
     */
    public PhenixTicket preFetchHeadImage(String url, IPhenixListener<SuccPhenixEvent> successListener,
                                           IPhenixListener<FailPhenixEvent> failListener,
                                           boolean prefersLowDiskCachePriority,
                                           boolean prefersHighImageFormat,
                                           String source) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (url.startsWith(PREFIX_ICONFONT)) {
            return null;
        }
        int width = getHeadImageWidth();
        int height = width;
        final String finalUrl;
        if (url.startsWith(LOCAL_RES_SCHEME)) {
            finalUrl = url;
        } else {
            finalUrl = ImageStrategyDecider.decideUrl(url, width, height, getImageStrategyConfig());
        }

        PhenixCreator phenixCreator = Phenix
                .instance()
                .load("wangxin-chat", finalUrl)
                .memoryCachePriority(34)
                .diskCachePriority(34)
                .schedulePriority(3);
        if (successListener != null) {
            phenixCreator.succListener(successListener);
        }
        if (failListener != null) {
            phenixCreator.failListener(failListener);
        }
        return phenixCreator.fetch();
    }

    /**
     * Resolved lazily from the application resources; if the dimension resolves to 0, it is read
     * again on every call.
     */
    private int getHeadImageWidth() {
        if (headImageWidth == 0) {
            headImageWidth = Env.getApplication().getResources().getDimensionPixelSize(R.dimen.alimp_conversation_head_width);
        }
        return headImageWidth;
    }

    /**
     * Worked case: a head width of 150 reaches index 7 (160 > 150) and yields 145; a width of 50
     * stops at index 1 and yields 72; a width of 700 never breaks, so i equals the length and 640
     * is used.
     */
    private int getCdnWidth() {
        if (cdnWidth == 0) {
            int i;
            for (i = 1; i < CDN_WIDTHS.length; i++) {
                if (CDN_WIDTHS[i] > getHeadImageWidth()) {
                    cdnWidth = CDN_WIDTHS[i - 1];
                    break;
                }
            }
            if (i == CDN_WIDTHS.length) {
                cdnWidth = CDN_WIDTHS[CDN_WIDTHS.length - 1];
            }
        }
        return cdnWidth;
    }

    /**
     * Uses the application context so the drawable can outlive any single view; shown while an
     * avatar is loading.
     */
    private Drawable getLoadingForeground() {
        if (loadingForeground == null) {
            loadingForeground = ContextCompat.getDrawable(Env.getApplication(), R.drawable.alimp_default_avatar_loading);
        }
        return loadingForeground;
    }

    /**
     * Default avatar shown when the URL is empty or "null".
     */
    private Drawable getPlaceHoldForeground() {
        if (placeHoldForeground == null) {
            placeHoldForeground = ContextCompat.getDrawable(Env.getApplication(), R.drawable.mp_chat_default_avatar);
        }
        return placeHoldForeground;
    }

    /**
     * Built once with the CDN width as both final width and final height and quality q75, so every
     * view and preload asks for the same size.
     */
    private ImageStrategyConfig getImageStrategyConfig() {
        if (imageStrategyConfig == null) {
            imageStrategyConfig = ImageStrategyConfig.newBuilderWithName("default", 72)
                    .setFinalHeight(getCdnWidth())
                    .setFinalWidth(getCdnWidth())
                    .setFinalImageQuality(TaobaoImageUrlStrategy.ImageQuality.q75)
                    .build();
        }
        return imageStrategyConfig;
    }

    /**
     * Does nothing and returns false; the helper's own listener role has no effect.
     */
    @Override
    public boolean onHappen(SuccPhenixEvent succPhenixEvent) {
        return false;
    }


    /**
     * 设置头像优化开关
     */
    public void setOpen(boolean open) {
        MessageLog.e(TAG, "头像优化 open=" + open);
        // Only affects setupConversationTRecyclerView calls made after this.
        this.open = open;
    }

    /**
     * The device level is read once and then reused. A failed or missing read stores -1, which
     * reports not smooth and is never retried. Levels of 2 or above report smooth: for example, 1
     * gives false and 3 gives true.
     */
    public boolean isSmooth() {
        if (deviceLevel == -2) {
            try {
                //from APM
                deviceLevel = ApmManager.getAppPreferences().getInt("deviceLevel", -1);
            } catch (Throwable e) {
                deviceLevel = -1;
            }
        }
        if (deviceLevel < DEVICE_LEVEL_2) {
            return false;
        } else {
            return true;
        }
    }
}
