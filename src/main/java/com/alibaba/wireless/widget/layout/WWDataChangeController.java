package com.alibaba.wireless.widget.layout;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.alibaba.wireless.im.util.IMsg;
import com.alibaba.wireless.sharelibrary.wwbundle.IWW;

/**
 * Keeps a title bar's wangwang menu entry in step with the IM unread counts: listens to the IM
 * bundle's unread broadcast, keeps the last counts for everyone and hands them to the entry.
 */
public class WWDataChangeController {

    private static int sNoRedPointNum;
    private static int sRedPointNum;

    private final Context mContext;
    private final AlibabaTitleBarView.MenuInfoChangeCallBack mCallBack;
    private MenuInfo mMenuInfo;
    private BroadcastReceiver mReceiver;

    public WWDataChangeController(Context context, AlibabaTitleBarView.MenuInfoChangeCallBack callBack) {
        mContext = context;
        mCallBack = callBack;
    }

    public static int getNoRedPointNum() {
        return sNoRedPointNum;
    }

    public static int getRedPointNum() {
        return sRedPointNum;
    }

    public void setMenuInfo(MenuInfo menuInfo) {
        mMenuInfo = menuInfo;
    }

    public void registerWWDataChange() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sNoRedPointNum = intent.getIntExtra(IMsg.KEY_MESSAGE_UNREAD_NUMBER, 0);
                sRedPointNum = intent.getIntExtra(IMsg.KEY_MESSAGE_UNREAD_POINT, 0);
                if (mMenuInfo != null) {
                    mMenuInfo.setNoRedPointNum(sNoRedPointNum);
                    mMenuInfo.setRedPointNum(sRedPointNum);
                    if (mCallBack != null) {
                        mCallBack.onMenuInfoChangeCallBack(mMenuInfo);
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter(IWW.MESSAGE_COMING);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter, mContext.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public void unregisterWWDataChange() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }
}
