package com.alibaba.wireless.share.platforms;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;

/**
 * Local SMS sharing
 */

public class ShareSMS extends IShare {
    private static final String CHANNEL_NAME = "message";

    @Override
    protected void textShare(Context context, String text, boolean useSysShare) {
        super.textShare(context, text, useSysShare);
        shareToSMS(context, text);
    }

    @Override
    protected boolean supportCardShare() {
        return false;
    }

    @Override
    protected boolean supportImageShare() {
        return false;
    }

    @Override
    protected boolean supportTextShare() {
        return true;
    }



    /**
     * SMS Sharing
     *
     * @param content
     * @param context
     */
    private void shareToSMS(Context context, String content) {
        // SDK_INT > 18 means API 19 (Android 4.4) and above, where
        // Telephony.Sms.getDefaultSmsPackage exists.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            shareSMSKitKatOrAfter(context, content);
        } else {
            shareSMSbeforeKitKat(context, content);
        }
    }

    /**
     * 4.4 and above
     *
     * @param content
     * @param context
     *            sends the text to the default SMS app if there is one,
     *            otherwise lets the system pick a receiver
     */

    @SuppressLint("NewApi")
    private void shareSMSKitKatOrAfter(Context context, String content) {
        try {
            // Null when the device has no default SMS app.
            String defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(context);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content);
            // With no default SMS app the intent stays unrestricted and the system chooses the
            // receiver.
            if (defaultSmsPackage != null) {
                intent.setPackage(defaultSmsPackage);
            }
            // Any failure, such as no matching activity, is swallowed. The callback has already
            // reported success.
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 4.4 below
     *
     * @param content
     * @param context
     *            opens the SMS compose screen through an smsto: intent
     */
    private void shareSMSbeforeKitKat(Context context, String content) {


        // smsto: with no number opens the compose screen with no recipient; the text goes in the
        // "sms_body" extra.
        Uri smsToUri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        intent.putExtra("sms_body", content);

        try {
            context.startActivity(intent);
        } catch (Exception e) {

        }

    }

    @Override
    protected String channelName() {
        return CHANNEL_NAME;
    }
}
