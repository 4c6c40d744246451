package com.alibaba.wireless.aliprivacyext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.wireless.aliprivacy.ApException;
import com.alibaba.wireless.aliprivacy.AuthRequestListener;
import com.alibaba.wireless.aliprivacy.AuthStatus;
import com.alibaba.wireless.aliprivacy.AuthType;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.alibaba.wireless.aliprivacyext.plugins.PluginRegistrar;
import com.alibaba.wireless.aliprivacyext.track.EasyTrack;

/**
 * The app's privacy-permission entry: what a page may ask about a kind of authorisation (its
 * status, a request, the app's settings page), and the start-up of the JS bridges and the track
 * log that go with it.
 */
public class AliPrivacy {

    /** Result code of a request whose status is known. */
    public static final int RESULT_STATUS = 3;

    private static final AliPrivacy INSTANCE = new AliPrivacy();

    public static AliPrivacy getInstance() {
        return INSTANCE;
    }

    /** Everything at once: the track log and the bridges. */
    public static void init(Context context) {
        lazyInit(context);
        launchInit(context);
    }

    /** The track log, which can wait until the app is up. */
    public static void lazyInit(Context context) {
        EasyTrack.init(context.getApplicationContext());
    }

    /** The Weex module and WindVane plug-ins, once their containers are set up. */
    public static void launchInit(Context context) {
        PluginRegistrar.registerAll();
    }

    public AuthStatus getAuthStatus(Activity activity, AuthType type) throws ApException {
        checkType(type);
        boolean rationale = false;
        for (String permission : type.permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                rationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
                return rationale ? AuthStatus.DENIED : AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
            }
        }
        return AuthStatus.GRANTED;
    }

    /** Tells the listener the type's status; the caller asks the system for what is missing. */
    public void requestAuth(Context context, AuthType type, AuthRequestListener listener) throws ApException {
        checkType(type);
        AuthStatus status;
        if (context instanceof Activity) {
            status = getAuthStatus((Activity) context, type);
        } else {
            status = granted(context, type) ? AuthStatus.GRANTED : AuthStatus.FIRST_TIME_OR_NEVER_AGAIN;
        }
        if (listener != null) {
            listener.onResult(RESULT_STATUS, type, status);
        }
    }

    /** Opens the system page of this app's settings, where the user changes its permissions. */
    public void openAuthSettings(Context context, AuthType type, OnOpenSettingListener listener) throws ApException {
        checkType(type);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            if (listener != null) {
                listener.onOpenSuccess(intent);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onOpenFailed(e, intent);
            }
        }
    }

    private static boolean granted(Context context, AuthType type) {
        for (String permission : type.permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static void checkType(AuthType type) throws ApException {
        if (type == null) {
            throw new ApException("unsupported auth type");
        }
    }
}
