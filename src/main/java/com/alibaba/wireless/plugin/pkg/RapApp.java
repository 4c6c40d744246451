/*
 * Holds one app's descriptive strings (space, id, name, JSON, icon, checksum, versions, key, URLs
 * and type) and carries them across process boundaries as a Parcelable. The parcel constructor
 * reads the twelve strings in exactly the order writeToParcel writes them, so a new field must be
 * added at the same position in both. The type string decides isRapApp and isH5App.
 */
package com.alibaba.wireless.plugin.pkg;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

public class RapApp implements Parcelable{

    /**
     * Type strings matched exactly and case-sensitively against appType.
     */
    public static final String APP_TYPE_RAP = "RAP";
    public static final String APP_TYPE_H5 = "H5";

    public RapApp() {
    }

    /**
     * Must read in the same order as writeToParcel, including versionName before versionCode. The
     * class loader is not needed because only strings are read.
     */
    protected RapApp(Parcel in, ClassLoader classLoader) {
        spaceId = in.readString();
        appId = in.readString();
        name = in.readString();
        rapJson = in.readString();
        iconUrl = in.readString();
        md5 = in.readString();
        versionName = in.readString();
        versionCode = in.readString();
        appKey = in.readString();
        url = in.readString();
        packageUrl = in.readString();
        appType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Order here defines the parcel layout the constructor above relies on.
        parcel.writeString(spaceId);
        parcel.writeString(appId);
        parcel.writeString(name);
        parcel.writeString(rapJson);
        parcel.writeString(iconUrl);
        parcel.writeString(md5);
        parcel.writeString(versionName);
        parcel.writeString(versionCode);
        parcel.writeString(appKey);
        parcel.writeString(url);
        parcel.writeString(packageUrl);
        parcel.writeString(appType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires a static CREATOR. ParcelableCompat builds one whose callback also
     * receives a ClassLoader, which is passed on to the constructor.
     */
    public static final Parcelable.Creator<RapApp> CREATOR = ParcelableCompat
            .newCreator(new ParcelableCompatCreatorCallbacks<RapApp>() {
                @Override
                public RapApp createFromParcel(Parcel parcel, ClassLoader classLoader) {
                    return new RapApp(parcel, classLoader);
                }

                @Override
                public RapApp[] newArray(int i) {
                    return new RapApp[i];
                }
            });

    private String spaceId; //应用套组
    private String appId;   //appName
    private String name;    //展示名称
    private String rapJson;
    private String iconUrl;
    //md5
    private String md5;
    //versionCode
    private String versionCode;
    //versionName
    private String versionName;
    // appKey
    private String appKey;
    // url
    private String url;
    // package url
    private String packageUrl;
    // app type
    private String appType;

    /**
     * Returns appId; the id accessors and the appId field are the same value.
     */
    public String getId() {
        return appId;
    }

    public void setId(String id) {
        this.appId = id;
    }

    public String getRapJson() {
        return rapJson;
    }

    public void setRAPJson(String rapJson) {
        this.rapJson = rapJson;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getMD5() {
        return md5;
    }

    public void setMD5(String md5) {
        this.md5 = md5;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    @Override
    public String toString() {
        // Lists every field except iconUrl.
        return "QAPApp{, spaceId='" + spaceId + '\'' +
                ", id='" + appId + '\'' +
                ", name='" + name + '\'' +
                ", rapJson='" + rapJson + '\'' +
                ", md5='" + md5 + '\'' +
                ", versionCode='" + versionCode + '\'' +
                ", versionName='" + versionName + '\'' +
                ", appKey='" + appKey + '\'' +
                ", url='" + url + '\'' +
                ", packageUrl='" + packageUrl + '\'' +
                ", appType='" + appType + '\'' +
                '}';
    }

    public String getAppType() {
        return appType;
    }

    public void setAppType(String appType) {
        this.appType = appType;
    }

    /**
     * TextUtils.equals handles null, so an app with no type is neither a RAP app nor an H5 app.
     */
    public boolean isRapApp() {
        return TextUtils.equals(getAppType(), APP_TYPE_RAP);
    }

    public boolean isH5App() {
        return TextUtils.equals(getAppType(), APP_TYPE_H5);
    }
}
