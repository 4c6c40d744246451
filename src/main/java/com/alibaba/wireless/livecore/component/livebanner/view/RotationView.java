/*
 * Shows up to four live-stream cards and periodically highlights one of them by animating its left
 * margin to zero while the others shrink. bindData fills the cards from a list, sets the interval
 * and calls start, which posts a delayed message to a WeakHandler. handleMessage then advances
 * currentIndex, animates the four areas, notifies the ChannelChangeListener and posts the next
 * message, so the rotation keeps going until pause or destory removes the pending message.
 * Clicking a card opens that item's linkUrl through Nav, and margin animations only act on areas
 * whose layout params are LinearLayout.LayoutParams.
 */
package com.alibaba.wireless.livecore.component.livebanner.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.livecore.component.livebanner.data.LiveBannerComponentData;
import com.alibaba.wireless.nav.Nav;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.taolive.sdk.utils.IHandler;
import com.taobao.taolive.sdk.utils.WeakHandler;

import java.util.List;

public class RotationView extends FrameLayout implements View.OnClickListener, IHandler {


    /**
     * The same icon image is bound to all four icon views on every bindData call, whatever the
     * list size.
     */
    private static final String ICON_URL = "https://cdn.example/tfs/TB1cWfO2eH2gK0jSZJnXXaT1FXa-72-72.gif";


    private Context mContext;

    /**
     * Set by bindData and null until then, which onClick checks before indexing.
     */
    private List<LiveBannerComponentData.LiveInfo> list;

    private AlibabaImageView mainPic1;
    private AlibabaImageView mainPic2;
    private AlibabaImageView mainPic3;
    private AlibabaImageView mainPic4;


    private AlibabaImageView icon1;
    private AlibabaImageView icon2;
    private AlibabaImageView icon3;
    private AlibabaImageView icon4;

    private TextView title1;
    private TextView title2;
    private TextView title3;
    private TextView title4;

    private FrameLayout area1;
    private FrameLayout area2;
    private FrameLayout area3;
    private FrameLayout area4;

    /**
     * Delay in milliseconds between rotations; bindData replaces it only with a positive interval,
     * so 0 or a negative value keeps the previous one (5000 at first).
     */
    private long INTERVAL_TIME = 5000l;
    /**
     * Message code used for every rotation post and removal; handleMessage ignores other codes.
     */
    private static final int CHANGE_CHANNEL = 11223344;
    private WeakHandler mHandler = null;
    /**
     * Index of the highlighted item; bindData does not reset it, so after rebinding a shorter list
     * it can be past the end, and bindData then skips its initial listener call.
     */
    private int currentIndex = 0;
    /**
     * Modulus for the rotation, set to list.size() in bindData; zero makes handleMessage return
     * before it touches currentIndex.
     */
    private int amount = 4;
    private ChannelChangeListener channelChangeListener;


    public RotationView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RotationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RotationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    public void setChannelChangeListener(ChannelChangeListener channelChangeListener) {
        this.channelChangeListener = channelChangeListener;
    }

    /**
     * Inflates the layout with this view as parent and caches the area, title, cover and icon
     * views; all four areas share this as their click listener, and onClick tells them apart by
     * id.
     */
    private void initView(Context context) {
        mContext = context;

        ViewGroup rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.live_rotation_view, this);

        area1 = (FrameLayout) rootView.findViewById(R.id.area_1);
        area2 = (FrameLayout) rootView.findViewById(R.id.area_2);
        area3 = (FrameLayout) rootView.findViewById(R.id.area_3);
        area4 = (FrameLayout) rootView.findViewById(R.id.area_4);
        area1.setOnClickListener(this);
        area2.setOnClickListener(this);
        area3.setOnClickListener(this);
        area4.setOnClickListener(this);

        title1 = (TextView) rootView.findViewById(R.id.title_1);
        title2 = (TextView) rootView.findViewById(R.id.title_2);
        title3 = (TextView) rootView.findViewById(R.id.title_3);
        title4 = (TextView) rootView.findViewById(R.id.title_4);

        mainPic1 = (AlibabaImageView) rootView.findViewById(R.id.main_pic_1);
        mainPic2 = (AlibabaImageView) rootView.findViewById(R.id.main_pic_2);
        mainPic3 = (AlibabaImageView) rootView.findViewById(R.id.main_pic_3);
        mainPic4 = (AlibabaImageView) rootView.findViewById(R.id.main_pic_4);

        icon1 = (AlibabaImageView) rootView.findViewById(R.id.icon_1);
        icon2 = (AlibabaImageView) rootView.findViewById(R.id.icon_2);
        icon3 = (AlibabaImageView) rootView.findViewById(R.id.icon_3);
        icon4 = (AlibabaImageView) rootView.findViewById(R.id.icon_4);

    }

    /**
     * A null list returns before anything changes, including the interval and the schedule. Titles
     * are set only when sellerInfo is present, so a card without it keeps its text from an earlier
     * bind.
     */
    public void bindData(int intervalTime, List<LiveBannerComponentData.LiveInfo> list) {
        if (list == null)
            return;
        if (intervalTime > 0)
            this.INTERVAL_TIME = intervalTime;
        this.list = list;
        this.amount = list.size();

        ImageService imageService = ServiceManager.get(ImageService.class);
        imageService.bindImage(icon1, ICON_URL);
        imageService.bindImage(icon2, ICON_URL);
        imageService.bindImage(icon3, ICON_URL);
        imageService.bindImage(icon4, ICON_URL);
        // Each area is filled and shown only when the list reaches its position, and hidden
        // otherwise.
        if (list.size() > 0) {
            area1.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic1, list.get(0).coverImg);
            if (list.get(0).sellerInfo != null) {
                title1.setText(list.get(0).sellerInfo.companyName);
            }
        } else {
            area1.setVisibility(View.GONE);
        }
        if (list.size() > 1) {
            area2.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic2, list.get(1).coverImg);
            if (list.get(1).sellerInfo != null) {
                title2.setText(list.get(1).sellerInfo.companyName);
            }
        } else {
            area2.setVisibility(View.GONE);
        }
        if (list.size() > 2) {
            area3.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic3, list.get(2).coverImg);
            if (list.get(2).sellerInfo != null) {
                title3.setText(list.get(2).sellerInfo.companyName);
            }
        } else {
            area3.setVisibility(View.GONE);
        }
        if (list.size() > 3) {
            area4.setVisibility(View.VISIBLE);
            imageService.bindImage(mainPic4, list.get(3).coverImg);
            if (list.get(3).sellerInfo != null) {
                title4.setText(list.get(3).sellerInfo.companyName);
            }
        } else {
            area4.setVisibility(View.GONE);
        }
        // Reports the current item once at bind time, so the listener sees a selection before the
        // first rotation tick.
        if (channelChangeListener != null && currentIndex < list.size()) {
            channelChangeListener.onChannelChanged(currentIndex, list.get(currentIndex));
        }

        // Each call posts another delayed message; a duplicate is dropped on the next tick because
        // handleMessage removes pending ones before scheduling.
        start();
    }

    /**
     * Creates the handler lazily and gives WeakHandler this view as its IHandler, so messages come
     * back to handleMessage.
     */
    public void start() {
        if (mHandler == null) {
            mHandler = new WeakHandler(this);
        }
        mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL, INTERVAL_TIME);
    }

    /**
     * Only removes the pending tick; currentIndex and margins stay as they are, so start resumes
     * from the same item after a full interval.
     */
    public void pause() {
        if (mHandler != null) {
            mHandler.removeMessages(CHANGE_CHANNEL);
        }
    }

    /**
     * Runs once per interval. Example with three items and currentIndex 2: the next index is 3 % 3
     * = 0, so area1 expands and the others shrink. With more than four items, indices 4 and above
     * match no branch, so no animation runs but the listener still receives that item.
     */
    @Override
    public void handleMessage(Message message) {
        if (message.what == CHANGE_CHANNEL) {
            // nothing to rotate through
            if (amount <= 0)
                return;
            currentIndex = (++currentIndex) % amount;
            if (currentIndex == 0) {
                startExpandAnim(area1);
                startShrinkAnim(area2);
                startShrinkAnim(area3);
                startShrinkAnim(area4);
            } else if (currentIndex == 1) {
                startExpandAnim(area2);
                startShrinkAnim(area1);
                startShrinkAnim(area3);
                startShrinkAnim(area4);
            } else if (currentIndex == 2) {
                startExpandAnim(area3);
                startShrinkAnim(area1);
                startShrinkAnim(area2);
                startShrinkAnim(area4);
            } else if (currentIndex == 3) {
                startExpandAnim(area4);
                startShrinkAnim(area1);
                startShrinkAnim(area2);
                startShrinkAnim(area3);
            }
            if (channelChangeListener != null) {
                channelChangeListener.onChannelChanged(currentIndex, list.get(currentIndex));
            }
            // Removing before posting keeps a single tick queued even if start was called more
            // than once.
            mHandler.removeMessages(CHANGE_CHANNEL);
            mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL, INTERVAL_TIME);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch checks the list size, so a click on a hidden area, or before bindData, does
        // nothing.
        int i = v.getId();
        if (i == R.id.area_1) {
            if (list != null && list.size() > 0)
                Nav.from(null).to(Uri.parse(list.get(0).linkUrl));

        } else if (i == R.id.area_2) {
            if (list != null && list.size() > 1)
                Nav.from(null).to(Uri.parse(list.get(1).linkUrl));

        } else if (i == R.id.area_3) {
            if (list != null && list.size() > 2)
                Nav.from(null).to(Uri.parse(list.get(2).linkUrl));

        } else if (i == R.id.area_4) {
            if (list != null && list.size() > 3)
                Nav.from(null).to(Uri.parse(list.get(3).linkUrl));

        }
    }

    /**
     * Like pause, it only stops the pending tick; views and listener are left in place.
     */
    public void destory() {
        if (mHandler != null)
            mHandler.removeMessages(CHANGE_CHANNEL);
    }


    /**
     * Animates the area's left margin from its current value down to 0.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startExpandAnim(View tar) {
        if (tar == null)
            return;
        ViewGroup.LayoutParams lp = tar.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            int maxMargin = ((LinearLayout.LayoutParams) lp).leftMargin;
            ValueAnimator valueAnimator = createAnimator(tar, maxMargin, 0);
            valueAnimator.start();
        }

    }

    /**
     * Animates the area's left margin from its current value to the pixel size ScreenTool gives
     * for the "20ap" spec; an area already at that margin animates between equal values.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startShrinkAnim(View tar) {
        if (tar == null)
            return;
        int minMargin = ScreenTool.getPx(mContext, "20ap", 0);
        ViewGroup.LayoutParams lp = tar.getLayoutParams();
        if (lp instanceof LinearLayout.LayoutParams) {
            int maxMargin = ((LinearLayout.LayoutParams) lp).leftMargin;
            ValueAnimator valueAnimator = createAnimator(tar, maxMargin, minMargin);
            valueAnimator.start();
        }

    }

    /**
     * No duration is set, so ValueAnimator's default applies. Each frame writes the animated value
     * into leftMargin and reassigns the params with setLayoutParams so the parent lays the view
     * out again.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private ValueAnimator createAnimator(final View view, int fromValue, int toValue) {
        ValueAnimator animator = ValueAnimator.ofInt(fromValue, toValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();

                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) lp).leftMargin = value;
                }
                view.setLayoutParams(lp);
            }
        });
        return animator;
    }

    /**
     * Receives the index and item each time the highlighted card changes, and once per bindData.
     */
    public interface ChannelChangeListener {
        void onChannelChanged(int index, LiveBannerComponentData.LiveInfo info);
    }
}
