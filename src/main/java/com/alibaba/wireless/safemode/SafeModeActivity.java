package com.alibaba.wireless.safemode;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.mro.R;

/**
 * The safe-mode screen the crash listener opens after repeated crashes: it reports the entry,
 * repairs (clears local state, applies the updates published for this version) and then starts the
 * app afresh; "skip" starts it at once.
 */
public class SafeModeActivity extends Activity {

    /** true when the crashes came during launch */
    public static final String LAUNCH_KEY = "launch";
    /** the crashed version, whose updates the repair fetches */
    public static final String LAUNCH_VERSION = "version";

    private SafeModeBusiness mBusiness;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safemode_activity);
        boolean launch = getIntent().getBooleanExtra(LAUNCH_KEY, false);
        String version = getIntent().getStringExtra(LAUNCH_VERSION);
        mBusiness = new SafeModeBusiness(getApplicationContext(), version, launch);
        mBusiness.startCommitUTAsync();
        mBusiness.startFixAsync(new SafeModeCallback() {
            @Override
            public void onFinish() {
                restart(false);
            }
        });
        findViewById(R.id.safemode_skip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restart(true);
            }
        });
    }

    private void restart(boolean skip) {
        if (!isFinishing()) {
            mBusiness.startLauncher(skip);
            finish();
        }
    }
}
