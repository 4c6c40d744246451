/*
 * Shows a centred lottery dialog with a five-second countdown, a pulsing submit button and three
 * stacked cards: start, win and lose. Tapping submit sends one lottery request for the model given
 * to setData on a pool thread and keeps its Future. When the countdown ends, the result is read
 * from that Future without waiting, and the start card is animated out while the win or lose card
 * is animated in. Dismissing cancels the timer, stops the pulse and animates the shown result card
 * back to the start card, and both show and dismiss clear the Future so the next showing can draw
 * again.
 */
package com.alibaba.wireless.livecore.view.popwindow;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.mro.R;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.AliThreadPool;
import com.alibaba.wireless.livecore.common.LiveRoomApiConst;
import com.alibaba.wireless.livecore.core.MessageProviderExtend;
import com.alibaba.wireless.livecore.mtop.LiveLotteryResponse;
import com.alibaba.wireless.mvvm.support.mtop.MtopApi;
import com.alibaba.wireless.net.NetRequest;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.net.NetService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LotteryPopupWindow extends BasePopupWindow {

    private CountDownTimer countDownTimer;
    private ObjectAnimator btnAnim;
    private TextView countDownView;

    private RelativeLayout startView;
    private RelativeLayout successView;
    private RelativeLayout failView;

    private TextView submit;
    private AnimatorSet mIn;
    private AnimatorSet mOut;
    /**
     * Non-null once a draw has been sent during this showing; it also blocks repeat taps on
     * submit.
     */
    private Future<Boolean> future = null;
    private MessageProviderExtend.LotteryModel lotteryModel = null;

    public LotteryPopupWindow(Context context) {
        super(context);
        // Touching outside must not close the dialog, so the countdown and card animation are not
        // cut short.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void layoutParams(Context context, WindowManager.LayoutParams param, boolean isRotate) {
        param.gravity = Gravity.CENTER;
    }

    @Override
    public View onCreateContentView() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.live_pop_lottery, null);

        ImageView closeButton = (ImageView) root.findViewById(R.id.live_lottery_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        submit = (TextView) root.findViewById(R.id.live_lottery_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startLottery();
            }
        });

        // Pulses the submit button between full and 70% opacity, reversing every 200 ms until
        // dismiss ends it.
        btnAnim = ObjectAnimator.ofFloat(submit, "alpha", 1f, 0.7f);
        btnAnim.setRepeatCount(ValueAnimator.INFINITE);
        btnAnim.setRepeatMode(ValueAnimator.REVERSE);
        btnAnim.setDuration(200L);

        countDownView = (TextView) root.findViewById(R.id.live_lottery_count_down);
        countDownTimer = new CountDownTimer(5000, 500) {

            public void onTick(long millisUntilFinished) {
                // Rounds the remaining time up to whole seconds: 4500 ms gives 4 + 1 = 5 and 1200
                // ms gives 2. Ticking every 500 ms keeps the label close to the real time.
                int time = (int) (millisUntilFinished/1000) + 1;
                countDownView.setText(String.valueOf(time));
            }

            public void onFinish() {
                countDownView.setText("0");
                // The result is read right when the timer ends, so a draw still in flight counts
                // as a loss.
                flipCard(getLotteryResult());
            }
        };

        startView = (RelativeLayout) root.findViewById(R.id.live_lottery_start);
        successView = (RelativeLayout) root.findViewById(R.id.live_lottery_success);
        failView = (RelativeLayout) root.findViewById(R.id.live_lottery_fail);

        setAnimators();
        // The views must be found first, since the camera distance is set on them.
        setCameraDistance();

        return root;
    }

    /**
     * Must be called before the user taps submit, or startLottery sends nothing.
     */
    public void setData(MessageProviderExtend.LotteryModel lotteryModel) {
        this.lotteryModel = lotteryModel;
    }

    @Override
    public void show() {
        super.show();
        if (countDownTimer != null) {
            // The label is reset before starting, since onFinish left it at 0 after the last
            // showing.
            countDownView.setText("5");
            countDownTimer.start();
        }
        if (btnAnim != null) {
            btnAnim.start();
        }

        future = null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        reset();

        if (btnAnim != null) {
            btnAnim.end();
        }

        future = null;
    }

    /**
     * Returns false when no draw was sent, when it has not finished yet, or when reading it
     * throws. Because isDone is checked first, the one-second timeout on get never actually
     * blocks; on an exception the future is cancelled.
     */
    private boolean getLotteryResult() {
        boolean result = false;
        if (future != null) {
            try {
                if (future.isDone()) {
                    result = future.get(1, TimeUnit.SECONDS).booleanValue();
                }
            } catch (Exception e) {
                if (future != null) {
                    future.cancel(true);
                }
            }
        }
        return result;
    }

    private void startLottery() {
        // Sends at most one request per showing; further taps do nothing until show or dismiss
        // clears the future.
        if (future == null && lotteryModel != null) {
            future = AliThreadPool.runNow(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    MtopApi mtopApi = LiveRoomApiConst.apiDefine(LiveRoomApiConst.LIVE_LOTTERY, true, true);
                    mtopApi.put("userId", lotteryModel.userId);
                    mtopApi.put("lotteryDrawId", lotteryModel.lotteryDrawId);
                    NetService netService = ServiceManager.get(NetService.class);
                    // Blocking call, run on the pool thread rather than in the click handler.
                    NetResult netResult = netService.syncConnect(new NetRequest(mtopApi, LiveLotteryResponse.class));
                    if (netResult.isApiSuccess()) {
                        LiveLotteryResponse response = (LiveLotteryResponse) netResult.getData();
                        // The server's win flag becomes the Future's value; an API failure counts
                        // as a loss.
                        return response.getData().isWin;
                    } else {
                        return false;
                    }
                }
            });
        }
    }




    private void setAnimators() {
        mOut = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_out);
        mIn = (AnimatorSet) AnimatorInflater.loadAnimator(getContext(), R.animator.anim_in);
    }

    private void setCameraDistance() {
        int distance = 16000;
        // The distance scales with screen density, so on a density of 3 the views get 48000. A
        // larger camera distance lessens perspective distortion when views rotate in 3D.
        float scale = getContext().getResources().getDisplayMetrics().density * distance;

        startView.setCameraDistance(scale);
        successView.setCameraDistance(scale);
        failView.setCameraDistance(scale);
    }

    private void flipCard(boolean isWin) {
        if (isWin) {
            // The result card is made visible before its in-animation starts, so the animation
            // runs on a shown view.
            successView.setVisibility(View.VISIBLE);
            //成功交互

            mOut.setTarget(startView);
            mIn.setTarget(successView);
            mOut.start();
            mIn.start();

        } else {
            failView.setVisibility(View.VISIBLE);

            //失败交互
            mOut.setTarget(startView);
            mIn.setTarget(failView);
            mOut.start();
            mIn.start();

        }
    }

    private void reset() {
        // If the win card is not visible the lose card is chosen, even when no result was shown.
        View showView = successView.getVisibility() == View.VISIBLE? successView:failView;
        showView.setVisibility(View.GONE);

        // Targets are swapped relative to flipCard, so the start card animates back in and the
        // result card animates out.
        mIn.setTarget(startView);
        mOut.setTarget(showView);
        mOut.start();
        mIn.start();
    }

}
