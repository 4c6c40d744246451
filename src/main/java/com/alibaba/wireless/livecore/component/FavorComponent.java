/*
 * Drives the live room's like button, the like counter and the floating-heart animation.
 * createView inflates the views and registers a BoBoRuntime canvas. It also subscribes to frame
 * messages 1002 and 1013 and to interactive events 5035 and 5042, then seeds the counter from the
 * engine's live data model. bindData chooses the heart images, taken either from the "likeBtn"
 * atmosphere config (downloaded off the calling thread) or from built-in sets keyed by room type,
 * and then plays an opening burst of hearts. mLastBizCount is the shared baseline:
 * updateFavorCount and initBizCount write it, and addFavor reads it to size each burst. User taps
 * are counted locally and sent in one batched request per delay window.
 */
package com.alibaba.wireless.livecore.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mro.R;
import com.alibaba.wireless.bobo.config.Mission;
import com.alibaba.wireless.bobo.runtime.BoBoRuntime;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.common.UTCoreTypes;
import com.alibaba.wireless.livecore.core.LiveDataManager;
import com.alibaba.wireless.livecore.event.InteractiveEvent;
import com.alibaba.wireless.livecore.frame.IFrame;
import com.alibaba.wireless.livecore.mtop.realtimereport.RealTimeReportHelper;
import com.alibaba.wireless.livecore.util.DrawableDownloadHelper;
import com.alibaba.wireless.livecore.util.NumberUtils;
import com.alibaba.wireless.livecore.view.FavorLayout;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.Handler_;
import com.taobao.tao.powermsg.common.IPowerMsgCallback;
import com.taobao.taolive.sdk.business.InteractBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavorComponent extends BaseComponent implements View.OnClickListener {
    private View mContainer;
    private FavorLayout mFavorView;
    private AlibabaImageView likeIcon;
    private TextView favorCountTv;
    private FrameLayout favour_switch_btn;
    private JSONObject theme;
    /**
     * Position in this array selects the built-in drawable set in getFavorDrawables: 0, 1 and 2
     * have their own sets, and 3 shares the default set.
     */
    private static final String[] SCENE_TYPE = {"promotion", "newStyle", "clearance", "slsj"};
    /**
     * True while no batched send is scheduled; the first tap of a window flips it to false.
     */
    private boolean mNeedSendFavor = true;
    /**
     * Taps made since the last batched send, which becomes the count passed to
     * InteractBusiness.addFavor.
     */
    private int mMineFavoutCount;
    private InteractBusiness mInteractBusiness = new InteractBusiness();
    /**
     * Batch window in milliseconds (6000), measured from the first tap of a window.
     */
    private long mFavorDelayTime = 6 * 1000L;
    /**
     * Last known total like count; a negative value switches the heart bursts to a fixed two
     * hearts.
     */
    private long mLastBizCount = 0;

    /**
     * Upper bound on hearts per burst, so a large jump in the count cannot flood the view.
     */
    private static final int MAX_COUNT = 10;

    public FavorComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        super.createView();
        View transView = LayoutInflater.from(mContext).inflate(R.layout.live_component_favor, null);
        favorCountTv = (TextView) transView.findViewById(R.id.favor_count);
        mFavorView = (FavorLayout) transView.findViewById(R.id.taolive_favour_view);
        likeIcon = (AlibabaImageView) transView.findViewById(R.id.like_icon);
        favour_switch_btn = (FrameLayout) transView.findViewById(R.id.favour_switch_btn);
        favour_switch_btn.setOnClickListener(this);
        mRocComponent.mVisible = true;
        mContainer = transView;
        //爆爆直接加载
        ViewGroup audience_offer_explain = (ViewGroup) transView.findViewById(R.id.bobo_audice_offer_explain);
        // Registers the inflated container under the GET_PREFER_EXPLAIN_OFFER mission key so
        // BoBoRuntime can render into it.
        BoBoRuntime.INSTANCE.registerCanvas(Mission.GET_PREFER_EXPLAIN_OFFER.getValue(), audience_offer_explain);

        IFrame.IMessageHandler messageHandler = new IFrame.IMessageHandler() {
            @Override
            public void onMessage(int type, Object msgObj) {
                handleMessage(type, msgObj);
            }
        };
        // Both message types go to handleMessage through the same handler instance.
        addMsgHandler(1002, messageHandler);
        addMsgHandler(1013, messageHandler);
        acceptInteractiveEventType(5035);
        acceptInteractiveEventType(5042);

        TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
        if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
            // Seeds the counter and mLastBizCount so that the first 1002 message measures its
            // delta from the current praise count.
            updateFavorCount(liveDataModel.mVideoInfo.praiseCount);
        }
        return transView;
    }

    @Override
    public Class getTransferClass() {
        return FavorComponentData.class;
    }

    @Override
    public void bindData(Object item) {
        super.bindData(item);
        if (item == null) {
            return;
        }
        // The theme is re-read on every bind, so a config change takes effect at the next bindData
        // call.
        theme = LiveDataManager.getInstance().getAtmosphereConfigByKey("likeBtn");
        FavorComponentData fd = (FavorComponentData) item;
        // The button icon is set independently of the heart images; with no iconUrl, the layout's
        // own icon stays.
        if (theme != null && !TextUtils.isEmpty(theme.getString("iconUrl"))) {
            ImageService service = ServiceManager.get(ImageService.class);
            service.bindImage(likeIcon, theme.getString("iconUrl"));
        }
        // A remote icon list takes precedence. The opening burst then runs only after the
        // download, inside asyncDownloadDrawable.
        if (theme != null && theme.getJSONArray("iconList") != null) {
            asyncDownloadDrawable(theme.getJSONArray("iconList"));
        } else {
            if (!TextUtils.isEmpty(fd.roomType)) {
                // For example, roomType "clearance" gives index 2 and the clearance set. An
                // unknown type gives -1, which leaves the FavorLayout's current drawables.
                int index = Arrays.asList(SCENE_TYPE).indexOf(fd.roomType);
                if (index >= 0) {
                    mFavorView.setDrawables(getFavorDrawables(index));
                }
            }
            // Runs after the roomType branch, so pm overrides any room-type set with set 3.
            if (fd.pm) {
                mFavorView.setDrawables(getFavorDrawables(3));
            }
            autoAddFavor(8L);
        }
    }

    /**
     * For 1002, msgObj must be a Long holding the new total. addFavor runs before updateFavorCount
     * so the burst size is the difference from the previous total. For 1013, only the counter is
     * refreshed from ChatRoomInfo.favorNum, with no hearts.
     */
    public void handleMessage(int type, Object msgObj) {
        if (type == 1002) {
            //直播间点赞
            long favorCount = (Long) msgObj;
            addFavor(favorCount);
            updateFavorCount(favorCount);
        } else if (type == 1013) {
            long favorNum = ((ChatRoomInfo) msgObj).favorNum;
            updateFavorCount(favorNum);
        }
    }

    /**
     * 初始化bizCount, 第一次直接赋值为bizCount,不播放飘心
     */
    public void initBizCount(long count) {
        // Only moves the baseline read by addFavor; it touches no view.
        mLastBizCount = count;
    }

    /**
     * add number of new favors
     */
    private void addFavor(long count) {
        if (mFavorView == null) {
            return;
        }
        if (mLastBizCount < 0) {
            //不显示尾部点赞数
            mFavorView.addFavor(2);
        } else {
            long delta = count - mLastBizCount;
            if (delta < MAX_COUNT) {
                mFavorView.addFavor((int) delta);
            } else {
                mFavorView.addFavor(MAX_COUNT);
            }
        }
    }

    /**
     * Same capping as addFavor, but on a ready-made count. bindData and the download callback pass
     * 8, which is below the cap, so 8 hearts play unless the baseline is negative.
     */
    private void autoAddFavor(long delta) {
        if (mFavorView == null) {
            return;
        }
        if (mLastBizCount < 0) {
            //不显示尾部点赞数
            mFavorView.addFavor(2);
        } else if (delta < MAX_COUNT) {
            mFavorView.addFavor((int) delta);
        } else {
            mFavorView.addFavor(MAX_COUNT);
        }
    }

    @Override
    public void onClick(View v) {
        // Event 5042 reaches this branch through performClick, so a programmatic like follows the
        // same send, animation and tracking path as a real tap.
        if (v.getId() == R.id.favour_switch_btn) {
            //主动点赞需要发送消息
            sendFavor();
            showAnimator(v);
            //飘一个心
            if (mFavorView != null) {
                mFavorView.addFavor(true);
            }
            // Tracking parameters merge the fixed "like" action with the shared UTCoreTypes
            // arguments; a key in both takes the shared value, since putAll runs second.
            HashMap<String, String> utparams = new HashMap<String, String>();
            utparams.put("action", "like");
            utparams.putAll(UTCoreTypes.getUtArgs());
            UTLog.pageButtonClickExt("Live_like", utparams);
            //实时数据埋点
            RealTimeReportHelper.reportLike();
        }
    }

    @Override
    public void onEvent(InteractiveEvent event) {
        // When the data is true, the container becomes INVISIBLE, not GONE, so it keeps its layout
        // space; when false, it is shown again.
        if (event.getType() == 5035) {
            boolean visible = (boolean) event.getData();
            if (visible) {
                if (mContainer != null) {
                    mContainer.setVisibility(View.INVISIBLE);
                }
            } else {
                if (mContainer != null) {
                    mContainer.setVisibility(View.VISIBLE);
                }
            }
        } else if (event.getType() == 5034) {
            // Event 5034 carries a fresh TBLiveDataModel whose praise count replaces the displayed
            // total.
            TBLiveDataModel model = (TBLiveDataModel) event.getData();
            if (model != null && model.mVideoInfo != null) {
                updateFavorCount(model.mVideoInfo.praiseCount);
            }
        } else if (event.getType() == 5042) {
            if (favour_switch_btn != null) {
                favour_switch_btn.performClick();
            }
        }
    }

    /**
     * update favor counter
     */
    private void updateFavorCount(long bizCount) {
        // The baseline is updated before the view check, so hearts are still sized correctly even
        // when no counter view exists.
        mLastBizCount = bizCount;
        if(favorCountTv == null){
            return;
        }
        // A total of zero or less hides the counter. A positive total is also stored in the view's
        // tag as a Long, which sendFavor reads back to bump the display locally.
        if (bizCount > 0) {
            favorCountTv.setVisibility(View.VISIBLE);
            favorCountTv.setTag(bizCount);
            favorCountTv.setText(NumberUtils.formatOnLineNumber(bizCount));
        } else {
            favorCountTv.setVisibility(View.GONE);
        }
    }

    @TargetApi(11)
    private void showAnimator(final View v) {
        // Animates from 100 to 85 and divides by 100, shrinking the view to 0.85 scale. The end
        // listener snaps it back to full size, so the press effect never leaves the button shrunk.
        ValueAnimator animator = ValueAnimator.ofFloat(100f, 85f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                v.setScaleX(value / 100f);
                v.setScaleY(value / 100f);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setScaleX(1f);
                v.setScaleY(1f);
            }
        });
        animator.start();
    }

    /**
     * Every tap increments the local counter. Only the first tap in a window posts the delayed
     * send, so three taps within 6 seconds go out as one addFavor call with a count of 3.
     * mContainer must exist, so createView has to have run.
     */
    private void sendFavor() {
        mMineFavoutCount++;
        if (mNeedSendFavor) {
            mNeedSendFavor = false;
            mContainer.postDelayed(new Runnable() {
                @Override
                public void run() {
                    TBLiveDataModel liveDataModel = TBLiveVideoEngine.getInstance().getLiveDataModel();
                    if (liveDataModel != null && liveDataModel.mVideoInfo != null) {
                        mInteractBusiness.addFavor(liveDataModel.mVideoInfo.topic, mMineFavoutCount, new IPowerMsgCallback() {
                            @Override
                            public void onResult(int code, Map<String, Object> result, Object... context) {
                            }
                        });
                        // Resetting the counter and the flag together reopens the window: the next
                        // tap schedules a fresh send.
                        mMineFavoutCount = 0;//清空mFavorCounter
                        mNeedSendFavor = true;//修改开关为true
                    }
                }
            }, mFavorDelayTime);
        }
        // Shows the tap immediately by adding 1 to the tagged total, with a missing tag read as 0.
        // This also raises mLastBizCount, so the next 1002 message measures its burst from the
        // optimistic count.
        if (favorCountTv != null) {
            Object tag = favorCountTv.getTag();
            long count = 0;
            if (tag != null) {
                count = (long) tag;
            }
            updateFavorCount(count + 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mFavorView != null) {
            mFavorView.destroy();
        }
    }

    /**
     * Each set has eight entries. Sets 0, 1 and the default repeat four images twice, and set 2
     * repeats one image eight times. Any type other than 0, 1 or 2 gets the default set.
     */
    private ArrayList<Drawable> getFavorDrawables(int type) {
        ArrayList<Drawable> drawables = new ArrayList<>();

        if (type == 0) {
            //大促
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_4));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_dacu_f_4));
        } else if (type == 1) {
            //新款
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_4));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shangxin_f_4));
        } else if (type == 2) {
            //	清仓
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_qingcang_f_1));

        } else {
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_4));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_1));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_2));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_3));
            drawables.add(ContextCompat.getDrawable(mContext, R.drawable.taolive_shichang_f_4));
        }
        return drawables;
    }

    /**
     * URLs are copied out of the JSON array and downloaded synchronously on an AliThreadPool
     * thread. The result is then posted through Handler_ so that setting the drawables and playing
     * the 8-heart opening burst happen off the download thread. mFavorView must already be created
     * by then.
     */
    private void asyncDownloadDrawable(final JSONArray drawables) {
        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                List<String> imageUrls = new ArrayList<>();
                for (int i = 0; i < drawables.size(); i++) {
                    imageUrls.add(drawables.getString(i));
                }
                final List<Drawable> realDrawables = new DrawableDownloadHelper(mContext, imageUrls).syncBatchDownload();
                Handler_.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        mFavorView.setDrawables(realDrawables);
                        autoAddFavor(8L);
                    }
                });
            }
        });
    }
}
