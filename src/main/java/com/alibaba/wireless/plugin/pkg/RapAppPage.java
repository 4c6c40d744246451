/*
 * Describes one page of an app by its space, app id and value address, along with launch mode,
 * config JSON, orientation and title bar settings. The page type is worked out lazily from the
 * value's scheme, path suffix or query on the first getType call, then cached. getNakedValue
 * caches the value with its query stripped. Instances are parcelled field by field, and two pages
 * are equal when space, app id and value all match.
 */
package com.alibaba.wireless.plugin.pkg;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;
import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

import com.alibaba.wireless.core.util.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RapAppPage implements Parcelable {

    private String spaceId;     //套组名
    private String appId;         //appName
    private boolean isDefault = false;  // 此page页是否为appName中的defaultpage页
    private String value;  // path地址
    private String launchMode = LAUNCH_MODE_STANDARD; // 启动模式  SINGLE_TASK：单实例页  标准模式：default
    private String config; // json
    private String capabilityStr;
    private boolean landscape; // 横屏竖屏
    private String titlebar;
    /**
     * -1 means the type has not been computed yet; getType fills it in on first call.
     */
    private int type = -1;

    public RapAppPage() {
    }

    /**
     * Reads in writeToParcel's order. capabilityStr is not carried, so it is null after
     * unparcelling, while a type computed before parcelling survives as written.
     */
    protected RapAppPage(Parcel in, ClassLoader loader) {
        spaceId = in.readString();
        appId = in.readString();
        isDefault = in.readByte() != 0;
        launchMode = in.readString();
        type = in.readInt();
        value = in.readString();
        config = in.readString();
        landscape = in.readByte() != 0;
        titlebar = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(spaceId);
        dest.writeString(appId);
        dest.writeByte((byte) (isDefault ? 1 : 0));
        dest.writeString(launchMode);
        dest.writeInt(type);
        dest.writeString(value);
        dest.writeString(config);
        dest.writeByte((byte) (landscape ? 1 : 0));
        dest.writeString(titlebar);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RapAppPage> CREATOR = ParcelableCompat
            .newCreator(new ParcelableCompatCreatorCallbacks<RapAppPage>() {
                @Override
                public RapAppPage createFromParcel(Parcel parcel, ClassLoader classLoader) {
                    return new RapAppPage(parcel, classLoader);
                }

                @Override
                public RapAppPage[] newArray(int i) {
                    return new RapAppPage[i];
                }
            });

    public static final String RN_SCHEMA = "rn://";
    public static final String RAP_SCHEMA = "rap://";
    public static final int TYPE_WEB = 0;
    public static final int TYPE_RN = 1;
    public static final int TYPE_RAP = 2;
    public static final String TITLEBAE_HIDE = "none";
    public static final String LAUNCH_MODE_SINGLE_TASK = "singleTask";
    public static final String LAUNCH_MODE_STANDARD = "standard";
    public static final String TITLEBAR_TYPE_SEARCH = "search";

    /**
     * Source-only annotation restricting launch-mode strings to the two constants above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @StringDef({LAUNCH_MODE_SINGLE_TASK, LAUNCH_MODE_STANDARD})
    public @interface LAUNCH_MODE {
    }

    /**
     * 通过value的url，解析出page type
     */
    private void parsePageTypeAndValue() {
        // Starts as TYPE_WEB (0), which stays when no rule matches or when parsing throws.
        int pageType = 0;
        boolean pageRes = false;
        if (value.startsWith(RN_SCHEMA)) {
            pageType = TYPE_RN;
        } else if (value.startsWith(RAP_SCHEMA)) {
            pageType = TYPE_RAP;
        } else {
            try {
                Uri uri = Uri.parse(value);
                pageRes = uri.getPath().endsWith(".js") || uri.getPath().endsWith(".wx");
                if (!pageRes) {
                    // A wh_weex query parameter counts when getBooleanQueryParameter reads it as
                    // true; "false" or "0" does not count.
                    pageRes = uri.getBooleanQueryParameter("wh_weex", false);
                }

                if(!pageRes){
                    // The mere presence of a _wx_tpl parameter is enough, whatever its value.
                    pageRes = uri.getQueryParameterNames().contains("_wx_tpl");
                }

                if (pageRes) {
                    pageType = TYPE_RAP;
                }
            } catch (Exception e) {
                Log.e(appId, "Try to parse page value as a uri failed ! " + e.getMessage());
            }
        }
        Log.d(appId, "QAPAppPage type: " + pageType);
        this.type = pageType;
    }

    /**
     * Synchronized so that the lazy parse and the write to type happen once per instance under the
     * object lock.
     */
    public synchronized int getType() {
        if (type == -1) {
            parsePageTypeAndValue();
        }
        return type;
    }

    public boolean isLandscape() {
        return landscape;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * The title bar is hidden only when titlebar equals "none" ignoring case; null or any other
     * value shows it.
     */
    public boolean showTitlebar() {
        return !TITLEBAE_HIDE.equalsIgnoreCase(titlebar);
    }

    public String getTitlebar() {
        return titlebar;
    }

    public void setTitlebar(String titlebar) {
        this.titlebar = titlebar;
    }

    @NonNull
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // Clears the cached naked value so that the next getNakedValue recomputes it from the new
        // value.
        this.nakeValue = null;
    }

    private String nakeValue;

    public String getNakedValue() {
        if (nakeValue == null) {
            String suffix = "?";
            if (!TextUtils.isEmpty(value)) {
                int queryIndex = value.indexOf(suffix);
                // Example: "pages/a.html?id=3" becomes "pages/a.html". A "?" at index 0 does not
                // count, so such a value is kept whole.
                if (queryIndex > 0) {
                    nakeValue = value.substring(0, queryIndex);
                } else {
                    nakeValue = value;
                }
            } else {
                // An empty value is cached as is; a null value leaves the cache null, so it is
                // recomputed on every call.
                nakeValue = value;
            }
        }
        return nakeValue;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getLaunchMode() {
        return launchMode;
    }

    public void setLaunchMode(String launchMode) {
        this.launchMode = launchMode;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    String getCapabilityStr() {
        return capabilityStr;
    }

    void setCapabilityStr(String capabilityStr) {
        this.capabilityStr = capabilityStr;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RapAppPage)) {
            return false;
        }

        // Only spaceId, appId and value are compared; launch mode, config, type and the other
        // fields do not affect equality.
        RapAppPage QAPAppPage = (RapAppPage) o;

        if (!spaceId.equals(QAPAppPage.spaceId)) {
            return false;
        }
        if (!appId.equals(QAPAppPage.appId)) {
            return false;
        }
        return value.equals(QAPAppPage.value);

    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares; spaceId, appId and value must all be non-null here.
        int result = spaceId.hashCode();
        result = 31 * result + appId.hashCode();
        result = 31 * result + value.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "QAPAppPage{" +
                "spaceId='" + spaceId + '\'' +
                ", appId='" + appId + '\'' +
                ", isDefault='" + isDefault + '\'' +
                ", launchMode='" + launchMode + '\'' +
                ", value='" + value + '\'' +
                ", config='" + config + '\'' +
                ", landscape='" + landscape + '\'' +
                ", titlebar='" + titlebar + '\'' +
                '}';
    }

}
