/*
 * On every page resume, asks the sync downgrade recovery to restore degraded sync for the page
 * identity.
 */
package com.taobao.message.chat.component.chat;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.launcher.init.sync.recovery.AccsSyncDowngradeRecovery;

/**
 * Description : Recovery of the degraded sync state when the page resumes
 *
 */
@ExportExtension
public class SyncDowngradeRecoveryFeature extends ChatBizFeature{
    public static final String NAME = "extension.message.chat.syncDowngradeRecoveryFeature";

    private static final String TAG = "SyncDowngradeRecoveryFeature";

    @Override
    protected void onPageResume() {
        super.onPageResume();
        // mIdentity is set at mount, so the recovery targets this page's account identity.
        AccsSyncDowngradeRecovery.getInstance().recovery(mIdentity);
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
