package com.taobao.message.container.dynamic.container;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.taobao.message.container.common.custom.protocol.INeedDynamicContainer;
import com.taobao.message.container.common.custom.protocol.OpenContext;

/**
 * Forwards activity results, permission results and back presses to the container after the
 * framework handles them. mContainer is never assigned here, so each forward is skipped while it
 * is null.
 */
public class DynamicActivity extends AppCompatActivity implements INeedDynamicContainer {
    private DynamicContainer mContainer;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mContainer != null) {
            mContainer.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mContainer != null) {
            mContainer.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (mContainer != null) {
            mContainer.onBackPressed();
        }
    }
    /**
     * Exposes the container through INeedDynamicContainer, null until mContainer is assigned.
     */
    @Override
    public OpenContext getDynamicContainer() {
        return mContainer;
    }
}
