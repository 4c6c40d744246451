/*
 * Builds and shows the long-press menu for one chat message. The constructor picks a menu from the
 * message's subtype, which holds the visible labels and their click handlers in two lists built in
 * the same order. showDlg shows the labels in a pop-up and sends a tap at position n to the
 * handler at index n. The handlers copy the message text to the clipboard, ask the presenter to
 * delete the message, or open the share flow for the current login id. Share is offered only for
 * subtypes 0, 1, 4, 7 and 8, and only when the login id is a main account.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.alibaba.wireless.util.AppUtil;
import com.alibaba.wireless.util.ToastUtil;
import com.alibaba.wireless.wangwang.service2.manager.MultiAccountServiceManager;
import com.alibaba.wireless.wangwang.ui2.share.ExecuteOriginalData;
import com.alibaba.wireless.wangwang.ui2.talking.model.TalkingMessageModel;
import com.alibaba.wireless.wangwang.ui2.util.WWNavUtil;
import com.alibaba.wireless.wangwang.util.WWAliUtil;

import java.util.ArrayList;

public class TalkingMessageLongClick {

    private TalkingMessageModel mTalkingMessageModel;
    private IModelExecutor mPresenter;
    private String currentLoginid;
    private LongClickTypeConfig config;

    /**
     * The fields are set before createConfig runs, because it reads mTalkingMessageModel.
     */
    public TalkingMessageLongClick(IModelExecutor presenter, String currentLoginid,
                                   TalkingMessageModel talkingModel) {
        mPresenter = presenter;
        this.currentLoginid = currentLoginid;
        mTalkingMessageModel = talkingModel;
        createConfig(currentLoginid);
    }

    private void createConfig(String loginId) {
        // With no model or no message, config stays null and showDlg does nothing.
        if (mTalkingMessageModel == null
                || mTalkingMessageModel.getMessageModel() == null) {
            return;
        }
        // Subtype 0 gets copy, delete and share; 8, 1, 7 and 4 get delete and share; 2, 65 and 211
        // get delete only. Any other subtype leaves config null, so no menu is shown.
        if (mTalkingMessageModel.getMessageModel().getSubType() == 0) {//文本
            config = getTextConfig(loginId);
        } else if (mTalkingMessageModel.getMessageModel().getSubType() == 8) {
            config = getGeoConfig(loginId);
        } else if (mTalkingMessageModel.getMessageModel().getSubType() == 1
                || mTalkingMessageModel.getMessageModel().getSubType() == 7) {
            config = getPngConfig(loginId);
        } else if (mTalkingMessageModel.getMessageModel().getSubType() == 2) {
            config = getAudioConfig();
        } else if (mTalkingMessageModel.getMessageModel().getSubType() == 4) {
            config = getGifConfig(loginId);
        } else if (mTalkingMessageModel.getMessageModel().getSubType() == 65) {
            config = getH5Config();
        } else if (mTalkingMessageModel.getMessageModel().getSubType() == 211) {
            config = getH5Config();
        }
    }


    public void showDlg(Activity context) {
        if (config == null) {
            return;
        }
        // Indexes mClickList by the tapped position, so each config must add a label and its
        // listener at the same index. For example, a text menu for a main account gives copy,
        // delete, forward, and a tap at position 2 runs the share handler.
        WWAliUtil.showPopUpDialog(context, config.mNamelist, new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                config.mClickList.get(position).mClick.onItemClick(parent, view, position, id);
            }
        });
    }

    /**
     * Copy comes first, then delete, then share when MultiAccountServiceManager reports loginId as
     * a main account.
     */
    public LongClickTypeConfig getTextConfig(String loginId) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<LongClickListener>();
        clickList.add(getCopy());
        clickList.add(getDelete());
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add(getCopyStr());
        nameList.add(getDeleteStr());
        if (MultiAccountServiceManager.getInstance().isMainAccount(loginId)) {
            clickList.add(getShare());
            nameList.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = nameList;
        return config;
    }


    /**
     * Delete, plus share for a main account; the GIF and location menus below are built the same
     * way.
     */
    public LongClickTypeConfig getPngConfig(String loginId) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<TalkingMessageLongClick.LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add(getDeleteStr());
        if (MultiAccountServiceManager.getInstance().isMainAccount(loginId)) {
            clickList.add(getShare());
            nameList.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = nameList;
        return config;
    }


    public LongClickTypeConfig getGifConfig(String loginId) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<TalkingMessageLongClick.LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add(getDeleteStr());
        if (MultiAccountServiceManager.getInstance().isMainAccount(loginId)) {
            clickList.add(getShare());
            nameList.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = nameList;
        return config;
    }

    /**
     * Delete only, whatever the account.
     */
    public LongClickTypeConfig getAudioConfig() {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<TalkingMessageLongClick.LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add(getDeleteStr());
        config.mClickList = clickList;
        config.mNamelist = nameList;
        return config;
    }


    public LongClickTypeConfig getGeoConfig(String loginId) {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<TalkingMessageLongClick.LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add(getDeleteStr());
        if (MultiAccountServiceManager.getInstance().isMainAccount(loginId)) {
            clickList.add(getShare());
            nameList.add(getShareStr());
        }
        config.mClickList = clickList;
        config.mNamelist = nameList;
        return config;
    }

    /**
     * 获取H5消息对应的长按菜单
     */
    public LongClickTypeConfig getH5Config() {
        LongClickTypeConfig config = new LongClickTypeConfig();
        ArrayList<LongClickListener> clickList = new ArrayList<TalkingMessageLongClick.LongClickListener>();
        clickList.add(getDelete());
        ArrayList<String> nameList = new ArrayList<String>();
        nameList.add(getDeleteStr());
        config.mClickList = clickList;
        config.mNamelist = nameList;
        return config;
    }

    /**
     * Copies the message content through the clipboard service taken from the application context,
     * then confirms with a toast.
     */
    private LongClickListener getCopy() {
        LongClickListener listener = new LongClickListener(mTalkingMessageModel);
        listener.mClick = new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                ClipboardManager manager = (ClipboardManager) AppUtil.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setText(mTalkingMessageModel.getMessageModel().getContent());
                ToastUtil.showToast("复制成功");
            }
        };
        return listener;
    }

    private LongClickListener getDelete() {
        LongClickListener listener = new LongClickListener(mTalkingMessageModel);
        listener.mClick = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Deletion is left to the presenter; with no presenter the tap does nothing.
                if (mPresenter != null) {
                    mPresenter.deleteModel(mTalkingMessageModel);
                }
            }
        };
        return listener;
    }

    private LongClickListener getShare() {
        LongClickListener listener = new LongClickListener(mTalkingMessageModel);
        listener.mClick = new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The share screen receives the whole message model and is opened from the
                // pop-up's context with the login id given to the constructor.
                ExecuteOriginalData data = new ExecuteOriginalData();
                data.model = mTalkingMessageModel.getMessageModel();
                WWNavUtil.goShareByWW(parent.getContext(), currentLoginid, data);
            }
        };
        return listener;
    }

    /**
     * Fixed Chinese labels for copy, delete and forward, shown in the pop-up in list order.
     */
    private String getCopyStr() {
        return "复制";
    }

    private String getDeleteStr() {
        return "删除";
    }

    private String getShareStr() {
        return "转发";
    }

    /**
     * One menu, with labels and listeners as parallel lists of equal length.
     */
    public static class LongClickTypeConfig {
        public ArrayList<LongClickListener> mClickList;
        public ArrayList<String> mNamelist;
    }

    /**
     * Pairs a click handler with the message it was built for.
     */
    public static class LongClickListener {
        public OnItemClickListener mClick;
        public TalkingMessageModel mData;

        public LongClickListener(TalkingMessageModel data) {
            mData = data;
        }
    }
}
