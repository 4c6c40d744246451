/*
 * Shows the same-style low-price subscription screen: a header with the remaining and total
 * subscription slots, two action buttons, a list fragment and a back-to-top button. The slot
 * counts live in NoticeNumberManager's static fields. onCreate starts a count request, and the
 * NotifyNoticeNumberEvent that follows runs on the main thread and enables exactly one of the two
 * buttons through changeTopView. The raise-limit button first queries the account balance, then
 * opens either a confirmation dialog or an insufficient-balance dialog. A confirmed raise sends
 * the increase request and, on success, reloads the counts, which runs the event path again.
 * BackToTopEvent from the list shows or hides the back-to-top button.
 */
package com.alibaba.wireless.favorite.offer.activity.v2.lowerprice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.mro.R;
import com.alibaba.wireless.AlibabaBaseLibActivity;
import com.alibaba.wireless.favorite.FavoriteUTConstants;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.BackToTopEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.lowerprice.event.NotifyNoticeNumberEvent;
import com.alibaba.wireless.favorite.offer.activity.v2.main.FavoriteV2Activity;
import com.alibaba.wireless.favorite.offer.mtop.FavoriteBO;
import com.alibaba.wireless.favorite.offer.mtop.IncreaseNumResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryAccBalResponseData;
import com.alibaba.wireless.favorite.offer.mtop.QueryAccBalRstModel;
import com.alibaba.wireless.favorite.widget.FavTitleView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.net.NetDataListener;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.ut.UTLog;
import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

public class FavLowerNoticeListActivity extends AlibabaBaseLibActivity implements View.OnClickListener {

    private FavTitleView mTitleView;
    private TextView topText, goSubscribe, goIncrease, bottomText;
    private ImageView backToTop;
    /**
     * Kept so the back-to-top click can call scrollBackToTop on the list that was placed in the
     * frame.
     */
    private FavLowerListFragment fragment;

    /**
     * These texts go through Html.fromHtml, so the font tags colour the cost number.
     */
    private static final String INCREASE_NUM_TEXT =
            "提升1个商品订阅上限将消耗您\n<font color='#FF6000'>100</font>个元宝，提限永久有效，\n是否确认？";
    private static final String BOTTOM_TEXT =
            "提升1个消耗<font color='#FF6000'>100</font>个元宝";
    private static final String NEED_MORE_YUANBAO_TEXT =
            "元宝余额不足，快去赚元宝吧！";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fav_lower_notice_list);
        // Checked because EventBus throws if the same subscriber is registered twice; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mTitleView = (FavTitleView) findViewById(R.id.lower_notice_list_title);
        mTitleView.setVisibility(View.VISIBLE);
        mTitleView.setSearchViewVisible(View.GONE);
        mTitleView.showFavAction(false);
        mTitleView.setTitle("同款低价订阅");
        mTitleView.setTitleLeft();

        topText = (TextView) findViewById(R.id.lower_notice_list_text_top);
        goSubscribe = (TextView) findViewById(R.id.lower_notice_list_subscribe);
        goIncrease = (TextView) findViewById(R.id.lower_notice_list_increase);
        bottomText = (TextView) findViewById(R.id.lower_notice_list_text_bottom);
        backToTop = (ImageView) findViewById(R.id.lower_price_back_to_top);

        backToTop.setVisibility(View.INVISIBLE);
        backToTop.setOnClickListener(this);
        goSubscribe.setOnClickListener(this);
        goIncrease.setOnClickListener(this);
        // Both buttons stay disabled until the first count arrives and onEvent decides which one
        // to enable.
        goSubscribe.setClickable(false);
        goIncrease.setClickable(false);
        fragment = FavLowerListFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.lower_notice_list__frame, fragment);
        // commitAllowingStateLoss lets the transaction run even after the activity state has been
        // saved, at the cost of it not being restored.
        transaction.commitAllowingStateLoss();
        // Only starts the request; the counts come back later as a NotifyNoticeNumberEvent handled
        // in onEvent.
        NoticeNumberManager.notifyNoticeNumber();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(NotifyNoticeNumberEvent event) {
        // getRemainNum returns -1 while no count has been loaded (and starts a request), and -1 or
        // any other negative value matches neither branch, so the buttons keep their state. E.g.
        // total 10 and current 7 give 3, which enables subscribe; total 10 and current 10 give 0,
        // which enables raise-limit.
        int remainNum = NoticeNumberManager.getRemainNum();
        if (remainNum > 0) {
            changeTopView(true);
        } else if (remainNum == 0){
            changeTopView(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(BackToTopEvent event) {
        // INVISIBLE rather than GONE keeps the button's layout space while it is hidden.
        if (event.isSecondPage) {
            backToTop.setVisibility(View.VISIBLE);
        } else {
            backToTop.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When true, enables subscribe and greys out raise-limit; when false, does the reverse. Then
     * rewrites the header from the counts NoticeNumberManager holds at this moment and sets the
     * fixed cost line.
     */
    private void changeTopView(boolean twoValiable) {
        if (twoValiable) {
            goSubscribe.setClickable(true);
            goSubscribe.setBackgroundResource(R.drawable.fav_lowerprice_gosubscribe_bg);
            goIncrease.setClickable(false);
            goIncrease.setBackgroundResource(R.drawable.fav_lowerprice_grey);
        } else {
            goSubscribe.setClickable(false);
            goSubscribe.setBackgroundResource(R.drawable.fav_lowerprice_grey);
            goIncrease.setClickable(true);
            goIncrease.setBackgroundResource(R.drawable.fav_lowerprice_increase);
        }
        // Only the remaining count is wrapped in a font tag, so Html.fromHtml highlights it while
        // the total stays plain.
        String noticeNumFor1 = "您还可添加<font color='#FF6000'>" +
                NoticeNumberManager.getRemainNum() + "</font>个智能找货商品，最多可添加" +
                NoticeNumberManager.totalNum + "个";
        topText.setText(Html.fromHtml(noticeNumFor1));
        bottomText.setText(Html.fromHtml(BOTTOM_TEXT));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lower_notice_list_subscribe) {
            //去设置
            FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_SetUpBtn");
            Intent intent = new Intent(this, FavoriteV2Activity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.lower_notice_list_increase) {
            //提升上限
            FavoriteUTConstants.utClickWithViewSpmCnt("SameParagraphLowerPriceList_RaiseTheLimitBtn");
            // The balance is checked before any dialog opens. A response without data, model or
            // result shows nothing, and a false success flag only shows a toast.
            FavoriteBO.asyncQueryAccBal(new NetDataListener() {
                @Override
                public void onProgress(String progress, int max, int finish) {

                }

                @Override
                public void onDataArrive(NetResult result) {
                    if (result.getData() != null && result.getData() instanceof QueryAccBalResponseData) {
                        QueryAccBalResponseData responseData =
                                (QueryAccBalResponseData) result.getData();
                        if (null != responseData.data && null != responseData.data.rstModel) {
                            final QueryAccBalRstModel rstModel = responseData.data.rstModel;
                            if (!rstModel.success) {
                                ToastUtil.show(AppUtil.getApplication(), "请求失败");
                                return;
                            } else if (rstModel.result != null) {
                                // Switches to the main thread because increaseSubNum creates and
                                // shows a dialog.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The check is strictly greater than 100: a balance of 150
                                        // opens the confirmation dialog, while exactly 100 opens
                                        // the insufficient-balance dialog.
                                        if (rstModel.result.accBalance > 100) {
                                            increaseSubNum(true);
                                        } else {
                                            increaseSubNum(false);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } else if (v.getId() == R.id.lower_price_back_to_top) {
            fragment.scrollBackToTop();
        }
    }

    /**
     * Chooses one of two two-button dialogs from the balance check; each dialog dismisses itself
     * after either button's callback runs.
     */
    private void increaseSubNum(boolean hasEnoughYuanBao) {
        if (hasEnoughYuanBao) {
            NoticeDialog.ShowDialogWith2Btn(
                    FavLowerNoticeListActivity.this,
                    INCREASE_NUM_TEXT,
                    "取消", "确认使用",
                    new NoticeDialog.CallbackFor2() {

                        @Override
                        public void onleftClick() {

                        }

                        @Override
                        public void onRightClick() {
                            // Only the confirm button sends the raise request. A true result
                            // reloads the counts so the header and buttons update through onEvent,
                            // and a false result leaves them as they are and shows a failure
                            // toast.
                            FavoriteBO.asyncIncreaseSubNum(new NetDataListener() {
                                @Override
                                public void onProgress(String progress, int max, int finish) {

                                }

                                @Override
                                public void onDataArrive(NetResult result) {
                                    if (result.getData() != null && result.getData() instanceof IncreaseNumResponseData) {
                                        IncreaseNumResponseData responseData = (IncreaseNumResponseData) result.getData();
                                        if (null != responseData.data && null != responseData.data.rstModel) {
                                            if (responseData.data.rstModel.result) {
                                                ToastUtil.show(AppUtil.getApplication(), "提升上限成功");
                                                NoticeNumberManager.notifyNoticeNumber();
                                            } else {
                                                ToastUtil.show(AppUtil.getApplication(), "提升上限失败");
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    });
        } else {
            //元宝不足
            UTLog.viewExpose("Popup_YuanbaoInsufficient");
            NoticeDialog.ShowDialogWith2Btn(
                    FavLowerNoticeListActivity.this,
                    NEED_MORE_YUANBAO_TEXT,
                    "取消", "去赚元宝",
                    new NoticeDialog.CallbackFor2() {

                        @Override
                        public void onleftClick() {
                            FavoriteUTConstants.utClickWithViewSpmCnt("Popup_YuanbaoInsufficient_CancelBtn");
                        }

                        @Override
                        public void onRightClick() {
                            // Opens the earning page through Nav, then logs the click.
                            Nav.from(FavLowerNoticeListActivity.this)
                                    .to(Uri.parse("https://pages.example/weex/page/9277.html?__positionId__=wirelessProduct&__pageId__=9277&__weex__=true&active_tab=Tasks"));
                            FavoriteUTConstants.utClickWithViewSpmCnt("Popup_YuanbaoInsufficient_GoToEarnYuanbaoBtn");
                        }
                    });
        }
    }

}
