/*
 * Drives one download button for an expression package. A click reads the package's status from
 * ExpressionPkgController and, for status 2, starts a download-and-unzip use case. updateActionBtn
 * redraws the button's text and background from a status code and a percent. StaticCallback does
 * not touch the button; it sends the use case's progress, success and failure as local broadcasts
 * on "USER_EXPRESSION_PKGS" with pkgId, progress and expressionPkgStatus, and the button changes
 * only when updateActionBtn is later called with such values. setExpressionPkg has to run before
 * the first click, because the click path reads expressionPkg.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgstore;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.mro.R;
import com.taobao.message.chat.component.expression.oldwangxin.Account;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.Injection;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.response.ResponseDownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCase;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.UseCaseHandler;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.expressiondownload.DownloadUnzipExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.usecase.status.ExpressionPkgDownloadUnzipError;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy.ExpressionPkgController;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;
import com.taobao.message.chat.component.expression.oldwangxin.roam.RoamCenter;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.UserTrackProvider;
import com.taobao.message.kit.util.Env;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Map;

public class ExpressionPkgBtnHandler {
    private static final String TAG = "ExpressionActionBtn";

    private ExpressionPkg expressionPkg;

    /**
     * Held weakly so this handler does not keep the view alive; each use checks get() for null, so
     * once the button is collected every update becomes a no-op.
     */
    private WeakReference<Button> buttonWeakReference;

    /**
     * Read only in the Utils.isTB() branch of updateActionBtn, where any style other than
     * STORE_STYLE gets the big drawables.
     */
    public static int STORE_STYLE = 1;
    public static int DETAIL_STYLE = 2;

    private int style;

    private Account account;

    /**
     * The account is needed later, since setExpressionPkg stamps its getLid() onto each new
     * package and downloadUnzip sends it with the request.
     */
    public ExpressionPkgBtnHandler(Button actionBtnView, Account account, int style) {
        buttonWeakReference = new WeakReference<Button>(actionBtnView);
        initUserTrackProvider();//初始化今儿跟踪接口，默认都是空实现，Apps可以自已注册回调
        actionBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tracking event is logged on every click, including clicks that the status
                // switch below then ignores.
                userTrackProvider.ctrlClick("Expression_ExpressionShop_Download","");
                onActionBtnClick();
            }
        });
        this.style = style;
        this.account = account;
    }

    private UserTrackProvider userTrackProvider;

    /**
     * Falls back to a provider whose methods do nothing, so the ctrlClick call in the click
     * listener never meets a null provider.
     */
    private void initUserTrackProvider() {//初始化今儿跟踪接口，默认都是空实现，Apps可以自已注册回调
        userTrackProvider = ConfigManager.getInstance().getUserTrackProvider();
        if (userTrackProvider == null) {
            userTrackProvider = new UserTrackProvider() {
                @Override
                public void ctrlClick(String key, String json) {
                }

                @Override
                public void ctrlClick(String page, String key, Map<String, String> properties) {
                }

                @Override
                public void enterPage(Activity activity, String pageName) {

                }
                @Override
                public void leavePage(Activity activity) {
                }
            };
        }
    }

    /**
     * Hook for subclasses to block clicks by status; the base version returns true, so every
     * status reaches the switch in onActionBtnClick.
     */
    protected boolean clickable(int status) {
        return true;
    }


    /**
     * The status is queried again on every click, not cached. Status 3 only redraws the button as
     * downloaded, and statuses 4 and 5 call pause and resume, which are empty here. Any other
     * status, such as 6, does nothing on click.
     */
    private void onActionBtnClick() {
        int status = getExpressionPkgStatus();
        if (!clickable(status)) {
            return;
        }

        switch (status) {
            case 3:
                setDownloaded(false);
                updateActionBtn(status, -1);
                break;
            case 5:
                resume();
                break;
            case 2:
                // The set check stops repeated taps on status 2 from starting a second use case
                // for the same shop id. The id is cleared only when updateActionBtn later receives
                // status 3 or 6. The set belongs to this handler instance, so two handlers for one
                // package do not share it.
                if(!downloadUzipingSet.contains(expressionPkg.getShopId())) {
                downloadUzipingSet.add(expressionPkg.getShopId());
                downloadUnzip(expressionPkg);
                }
                break;
            case 4:
                pause();
                break;
        }
    }

    private void pause() {
    }

    private void resume() {
    }


    private HashSet<Long> downloadUzipingSet = new HashSet<>();


    /**
     * Compares references, so only a different object gets the account's user id; passing the same
     * object again just redraws it. A null argument that differs from the current package fails at
     * setUserId.
     */
    public void setExpressionPkg(ExpressionPkg expressionPkg) {
        if (expressionPkg != this.expressionPkg) {
            this.expressionPkg = expressionPkg;
            this.expressionPkg.setUserId(account.getLid());
        }
        updateActionBtn(getExpressionPkgStatus(), -1);

    }
	
	public ExpressionPkg getExpressionPkg(){
	    return expressionPkg;
    }

    /**
     * Status codes as used in this file are 2 download, 3 downloaded, 4 in progress, 5 paused and
     * 6 failed; StaticCallback broadcasts 4, 3 and 6. percent is read only for 4 and 5 in the
     * non-TB branch, and callers without a percent pass -1. A status outside these cases changes
     * only the text, to whatever getTextContent returns.
     */
    public void updateActionBtn(int status, int percent) {
        if (expressionPkg == null) {
            return;
        }
        if(buttonWeakReference.get()==null){
            return;
        }
        Button actionBtnView = buttonWeakReference.get();
        // Two visual themes. The non-TB one draws progress as a bar behind the text. The TB one
        // switches between round drawables sized by style and has no case for status 5, so a
        // paused package changes only its text there.
        if (!Utils.isTB()) {
            switch (status) {
                case 2:
                    actionBtnView.setTextColor(Color.WHITE);
                    actionBtnView.setBackgroundResource(R.drawable.button_expression_download_selector);
                    break;
                case 3:
                    actionBtnView.setTextColor(Color.WHITE);
                    actionBtnView.setBackgroundResource(R.drawable.button_expression_downloaded_selector);
                    // Reaching the downloaded state releases the shop id so the guard in
                    // onActionBtnClick no longer blocks it.
                    downloadUzipingSet.remove(expressionPkg.getShopId());
                    break;
                case 4:
                    actionBtnView.setTextColor(Color.WHITE);
                    updateDownloadPercent(percent);
                    break;
                case 5:
                    actionBtnView.setTextColor(Color.WHITE);
                    updateDownloadPercent(percent);
                    break;
                case 6:
                    actionBtnView.setTextColor(Color.WHITE);
                    actionBtnView.setBackgroundResource(R.drawable.button_expression_download_selector);
                    // A failed download also releases the id, which lets the next click on status
                    // 2 start a new download.
                    downloadUzipingSet.remove(expressionPkg.getShopId());
                    break;
            }
            actionBtnView.setText(getTextContent(status));
        } else {
            switch (status) {
                case 2:
                    if (style == STORE_STYLE) {
                        actionBtnView.setBackgroundResource(R.drawable.mp_chat_expression_button_round);
                    } else {
                        actionBtnView.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big);
                    }
                    actionBtnView.setTextColor(Color.WHITE);
                    break;
                case 3:
                    if (style == STORE_STYLE) {
                        // Clearing the background leaves the store-style button as a plain gray
                        // label once downloaded.
                        actionBtnView.setBackgroundDrawable(null);
                        actionBtnView.setTextColor(Env.getApplication().getResources().getColor(R.color.aliwx_color_gray_02));
                    } else {
                        actionBtnView.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big_white);
                        actionBtnView.setTextColor(Color.WHITE);
                    }
                    downloadUzipingSet.remove(expressionPkg.getShopId());
                    break;
                case 4:
                    if (style == STORE_STYLE) {
                        actionBtnView.setBackgroundDrawable(null);
                        actionBtnView.setTextColor(Env.getApplication().getResources().getColor(R.color.mp_chat_expression_text_color));
                    } else {
                        actionBtnView.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big);
                        actionBtnView.setTextColor(Color.WHITE);
                    }
                    break;
                case 6:
                    if (style == STORE_STYLE) {
                        actionBtnView.setBackgroundResource(R.drawable.mp_chat_expression_button_round);
                    } else {
                        actionBtnView.setBackgroundResource(R.drawable.mp_chat_expression_button_round_big);
                    }
                    actionBtnView.setTextColor(Color.WHITE);
                    downloadUzipingSet.remove(expressionPkg.getShopId());
                    break;
            }
            actionBtnView.setText(getTextContent(status));
        }
    }


    /**
     * Returns null for statuses outside the switch. Status 4 gives an empty string unless
     * Utils.isTB(), so in the non-TB theme an in-progress button shows only its progress
     * background.
     */
    protected String getTextContent(int status) {

        String result = null;
        switch (status) {
            case 2:
                result = Env.getApplication().getString(R.string.download);
                break;
            case 5:
                result = Env.getApplication().getString(R.string.device_file_paused);
                break;
            case 4:
                result = "";
                if (Utils.isTB()) {
                    result = Env.getApplication().getString(R.string.download_progress);
                }
                break;
            case 3:
                result = Env.getApplication().getString(R.string.device_file_downloaded);
                break;
            case 6:
                result = Env.getApplication().getString(R.string.download);
                break;
        }
        return result;
    }


    /**
     * Reuses the ProgressDrawable already set as background, so repeated progress updates change
     * the percent on one drawable instead of making a new one. The first call builds it from two
     * colors and the button radius, squashes it to 0.107 of its height, and installs it with
     * setBackground on API 16 and later, or setBackgroundDrawable before that.
     */
    private void updateDownloadPercent(int percent) {
        if(buttonWeakReference.get()==null){
            return;
        }
        Button actionBtnView = buttonWeakReference.get();
        ProgressDrawable progressDrawable;
        if (actionBtnView.getBackground() instanceof ProgressDrawable) {
            progressDrawable = (ProgressDrawable) actionBtnView.getBackground();
        } else {
            progressDrawable = new ProgressDrawable(ContextCompat.getColor(actionBtnView.getContext(), R.color.ex_d4d4d4), ContextCompat.getColor(actionBtnView.getContext(), R.color.ex_3089dc), Env.getApplication().getResources().getDimensionPixelSize(R.dimen.expression_download_btn_radius));
            progressDrawable.setScaleY(0.107f);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                actionBtnView.setBackground(progressDrawable);
            } else {
                actionBtnView.setBackgroundDrawable(progressDrawable);
            }
        }
        progressDrawable.setPercent(percent);
    }


    /**
     * A new controller is made for each query, so the status always comes fresh from
     * ExpressionPkgController rather than from this handler.
     */
    public int getExpressionPkgStatus() {
        int result = new ExpressionPkgController().getExpressionPkgStatus(expressionPkg);
        return result;
    }


    private void setDownloaded(boolean isDownloaded) {
    }


    /**
     * The request carries both the account and the package. The callback calls super.onSuccess
     * first, so the completion broadcast goes out before the package is added to roaming for the
     * same account.
     */
    private void downloadUnzip(ExpressionPkg expressionPkg) {
        DownloadUnzipExpressionPkg.RequestValues values = new DownloadUnzipExpressionPkg.RequestValues(account, expressionPkg);
        DownloadUnzipExpressionPkg useCase = Injection.provideDownloadUnzipExpressionPkg(Env.getApplication());
        UseCaseHandler.getInstance().execute(useCase, values, 1, new StaticCallback() {
            @Override
            public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
                super.onSuccess(response);
                RoamCenter.getInstance().addShopToRoam(account, response.getDownloadUnzipExpressionPkgResponse().getExpressionPkg());
            }
        });
    }


    /**
     * Static, so it keeps no reference to the handler or its button. It reports only through local
     * broadcasts tagged with the package's shop id, which lets a receiver match each update to its
     * package.
     */
    public static class StaticCallback implements UseCase.UseCaseCallback<DownloadUnzipExpressionPkg.ResponseValue> {

        @Override
        public void onSuccess(DownloadUnzipExpressionPkg.ResponseValue response) {
            ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg = response.getDownloadUnzipExpressionPkgResponse();
            responseDownloadUnzipExpressionPkg.getList();
            ExpressionPkg expressionPkg = responseDownloadUnzipExpressionPkg.getExpressionPkg();
            Intent intent = new Intent("USER_EXPRESSION_PKGS");
            intent.putExtra("pkgId", expressionPkg.getShopId());
            // Completion is sent as progress 100 with status 3, the state updateActionBtn draws as
            // downloaded.
            intent.putExtra("progress", 100);
            intent.putExtra("expressionPkgStatus", 3);
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
        }


        @Override
        public void onError(DownloadUnzipExpressionPkg.ResponseValue response) {
            // A toast shows the error message first; then progress -1 and status 6 are broadcast,
            // and updateActionBtn draws status 6 as download again and frees the shop id.
            Utils.showShort(Env.getApplication(), new ExpressionPkgDownloadUnzipError(1).getMsg());
            ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg = response.getDownloadUnzipExpressionPkgResponse();
            ExpressionPkg expressionPkg = responseDownloadUnzipExpressionPkg.getExpressionPkg();
            Intent intent = new Intent("USER_EXPRESSION_PKGS");
            intent.putExtra("pkgId", expressionPkg.getShopId());
            intent.putExtra("progress", -1);
            intent.putExtra("expressionPkgStatus", 6);
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
        }

        /**
         * Paused, cancelled and waiting events send no broadcast, so the button keeps whatever
         * state was last delivered to it.
         */
        @Override
        public void onPaused(DownloadUnzipExpressionPkg.ResponseValue response) {

        }

        @Override
        public void onCancel(DownloadUnzipExpressionPkg.ResponseValue response) {

        }

        @Override
        public void onWaiting(DownloadUnzipExpressionPkg.ResponseValue response) {

        }

        @Override
        public void onProgress(DownloadUnzipExpressionPkg.ResponseValue response) { //更新View 显示下载进度
            ResponseDownloadUnzipExpressionPkg responseDownloadUnzipExpressionPkg = response.getDownloadUnzipExpressionPkgResponse();
            ExpressionPkg expressionPkg = responseDownloadUnzipExpressionPkg.getExpressionPkg();
            // The use case's progress value is forwarded unchanged with status 4, the state
            // updateActionBtn passes to updateDownloadPercent.
            int percent = responseDownloadUnzipExpressionPkg.getProgress();
            Intent intent = new Intent("USER_EXPRESSION_PKGS");
            intent.putExtra("pkgId", expressionPkg.getShopId());
            intent.putExtra("progress", percent);
            intent.putExtra("expressionPkgStatus", 4);
            LocalBroadcastManager.getInstance(Env.getApplication()).sendBroadcast(intent);
        }
    }


}
