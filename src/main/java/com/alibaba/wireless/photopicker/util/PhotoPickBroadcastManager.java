/*
 * Sends photo-picking events within the process through LocalBroadcastManager and gives receiver
 * base classes that turn those events into callbacks. There are three event kinds: adding or
 * removing a single URL during selection, the final picked result sent as one URL or a list, and a
 * clicked position. The send helpers drop empty input. The final-result path stamps each Intent
 * with the original-image flag from the PhotoPickStorageManager singleton. After a list is sent,
 * that flag is reset to false. A receiver only gets the actions it was registered for with
 * LocalBroadcastManager.
 */
package com.alibaba.wireless.photopicker.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;

public class PhotoPickBroadcastManager {
    /**
     * ACTION_ADD carries KEY_PICKED_URL, and ACTION_ADD_ARRAY carries KEY_PICKED_URL_ARRAY.
     */
    public static final String ACTION_ADD = "ACTION_ADD";
    public static final String KEY_PICKED_URL = "KEY_PICKED_URL";
    public static final String ACTION_ADD_ARRAY = "ACTION_ADD_ARRAY";
    public static final String KEY_PICKED_URL_ARRAY = "KEY_PICKED_URL_ARRAY";

    /**
     * Both selection-change actions put the URL under KEY_PICKED_URL.
     */
    public static final String ACTION_MID_REMOVE = "ACTION_MID_REMOVE";
    public static final String ACTION_MID_ADD = "ACTION_MID_ADD";

    public static final String ACTION_POSITION = "ACTION_POSITION";
    public static final String KEY_ACT_POSITION = "KEY_ACT_POSITION";

    /**
     * ORIGINAL_KEY is a boolean extra added to every ACTION_ADD and ACTION_ADD_ARRAY Intent sent
     * from sendPhotoPickedBroadcast.
     */
    public static final String ORIGINAL_KEY = "ORIGINAL_KEY";
    public static final String ACTION_PICK_DOWNLOAD = "ACTION_PICK_DOWNLOAD";
    public static final String KEY_DOWNLOAD_URL_ARRAY = "KEY_DOWNLOAD_URL_ARRAY";

    /**
     * Only static members are used, so no instance is ever made.
     */
    private PhotoPickBroadcastManager() {
    }

    /**
     * Subclasses implement both callbacks; any other action that reaches this receiver is ignored.
     */
    public abstract static class PhoteSelectMiddleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Read once before the branch because both actions use the same key.
            String url = intent.getStringExtra(KEY_PICKED_URL);
            if (intent.getAction().equals(ACTION_MID_ADD)) {
                addPhotoUrl(url);
            } else if (intent.getAction().equals(ACTION_MID_REMOVE)) {
                removePhotoUrl(url);
            }
        }

        public abstract void addPhotoUrl(String url);

        public abstract void removePhotoUrl(String url);
    }

    /**
     * 选中列表发生变化，并发送中间的列表变换事件
     */
    public static void sendPhotoMidSelectBroadcast(Context context, String url) {
        // Null or empty URLs are dropped, so these senders never deliver an empty URL.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(ACTION_MID_ADD);
        intent.putExtra(KEY_PICKED_URL, url);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 选中列表发生变化，并发送中间的列表变换事件
     */
    public static void sendPhotoMidunSelectBroadcast(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction(ACTION_MID_REMOVE);
        intent.putExtra(KEY_PICKED_URL, url);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 选中列表，发送出去
     *
     * @param isNeedSeparately 是否一张图片单独发
     */
    public static void sendPickedPhotoListBroadcast(Context context, ArrayList<String> listUrl, boolean isNeedSeparately) {
        // Returning here skips the reset at the end, so the original flag stays as it was.
        if (listUrl == null || listUrl.size() == 0) {
            return;
        }

        // Separately sends one ACTION_ADD per URL, in list order. Otherwise it sends a single
        // ACTION_ADD_ARRAY with the whole list.
        if (isNeedSeparately) {
            for (int i = 0; i < listUrl.size(); i++) {
                sendPhotoPickedBroadcast(context, listUrl.get(i));
            }
        } else {
            sendPhotoPickedBroadcast(context, listUrl);
        }
        // The flag was already copied into each Intent in sendPhotoPickedBroadcast. Resetting it
        // here does not change broadcasts that are already queued; it only starts the next pick at
        // false.
        PhotoPickStorageManager.getInstance().setIsOriginal(false);
    }

    /**
     * 选中列表，发送出去
     *
     * @param data    两种类型参数 String / ArrayList
     */
    public static void sendPhotoPickedBroadcast(Context context, Object data) {
        if (data == null) {
            return;
        }

        Intent intent = null;
        // A String becomes ACTION_ADD and an ArrayList becomes ACTION_ADD_ARRAY. Any other type,
        // an empty string or an empty list leaves intent null, and nothing is sent.
        if (data instanceof String) {
            if (!TextUtils.isEmpty(data.toString())) {
                intent = new Intent(ACTION_ADD);
                intent.putExtra(KEY_PICKED_URL, data.toString());
            }
        } else if (data instanceof ArrayList) {
            // The cast is unchecked; elements are assumed to be Strings.
            ArrayList<String> tempList = (ArrayList<String>) data;
            if (tempList.size() > 0) {
                intent = new Intent(ACTION_ADD_ARRAY);
                intent.putExtra(KEY_PICKED_URL_ARRAY, tempList);
            }
        }

        if (intent != null) {
            // The flag is read at send time, not when the photos were selected.
            intent.putExtra(ORIGINAL_KEY, PhotoPickStorageManager.getInstance().getIsOriginal());

            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }
    }

    public static void sendActionPositionBroadcast(Context context, int position) {
        // The position is sent unchecked, including negative values.
        Intent intent = new Intent(ACTION_POSITION);
        intent.putExtra(KEY_ACT_POSITION, position);

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Concrete receiver with empty callbacks, so a subclass overrides only the events it needs. A
     * missing ORIGINAL_KEY reads as false, and a missing position reads as -1.
     */
    public static class PhotoPickedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            boolean isOriginal = intent.getBooleanExtra(ORIGINAL_KEY, false);

            if (action.equals(ACTION_ADD)) {
                onPickedImage(intent.getStringExtra(KEY_PICKED_URL), isOriginal);
            } else if (action.equals(ACTION_ADD_ARRAY)) {
                onPickedImageArray(intent.getStringArrayListExtra(KEY_PICKED_URL_ARRAY), isOriginal);
            } else if (action.equals(ACTION_POSITION)) {
                onClickedPosition(intent.getIntExtra(KEY_ACT_POSITION, -1));
            }
        }

        public void onPickedImage(String picked, boolean isOriginal) {
        }

        public void onPickedImageArray(ArrayList<String> pickedArray, boolean isOriginal) {
        }

        public void onClickedPosition(int postion) {
        }
    }
}
