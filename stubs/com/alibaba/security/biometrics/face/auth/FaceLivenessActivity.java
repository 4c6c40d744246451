// Stand-in for the real-person verification SDK (com.alibaba.security), which can't be had:
// its face check screen. There is no camera and no verification here: the screen opens and ends with "not verified".
package com.alibaba.security.biometrics.face.auth;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.security.biometrics.activity.BaseBioNavigatorActivity;
import com.alibaba.security.biometrics.service.model.params.ALBiometricsKeys;

public class FaceLivenessActivity extends BaseBioNavigatorActivity {
    public static final String NOT_VERIFIED = "not verified";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra(ALBiometricsKeys.KEY_RESULT_MESSAGE, NOT_VERIFIED);
        setResult(RESULT_CANCELED, result);
        finish();
    }
}
