/*
 * Carries one bridge API request: target plugin name, method, JSON parameters, callback token and
 * a channel flag. It can travel through an Android Parcel. writeToParcel and CREATOR handle the
 * fields in the same fixed order, four strings then one int, and that order alone keeps the two in
 * agreement.
 */
package com.alibaba.wireless.plugin.bridge;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.os.ParcelableCompat;
import androidx.core.os.ParcelableCompatCreatorCallbacks;

/**
 * 描述请求api的上下文信息
 */
public class RequestContext implements Parcelable {

    /**
     * Plugin的java类名
     */
    public String  className;
    /**
     * 类下面调用的函数名
     */
    public String  methodName;
    /**
     * 传递的json格式的请求参数
     */
    public String  params;
    /**
     * js端的回调信息
     */
    public String  token;
    /**
     * 是否用基米的网络通道
     */
    public boolean useWV;


    public RequestContext() {

    }


    /**
     * Reads fields back in exactly the order writeToParcel wrote them; reordering one side without
     * the other would shift values into the wrong fields. The ClassLoader argument is not used.
     */
    public static final Creator<RequestContext> CREATOR = ParcelableCompat.newCreator(new ParcelableCompatCreatorCallbacks<RequestContext>() {

        @Override
        public RequestContext createFromParcel(Parcel in, ClassLoader loader) {
            RequestContext context = new RequestContext();
            context.className = in.readString();
            context.methodName = in.readString();
            context.params = in.readString();
            context.token = in.readString();
            // The boolean travels as an int: 1 becomes true, and any other value, such as 0,
            // becomes false.
            context.useWV = in.readInt() == 1 ? true : false;
            return context;
        }

        @Override
        public RequestContext[] newArray(int size) {
            return new RequestContext[size];
        }
    });


    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(className);
        dest.writeString(methodName);
        dest.writeString(params);
        dest.writeString(token);
        dest.writeInt(useWV ? 1 : 0);
    }
}
