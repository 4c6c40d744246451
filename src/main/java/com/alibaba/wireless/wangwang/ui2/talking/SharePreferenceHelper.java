/*
 * Persists small values in Android SharedPreferences under fixed or caller-named files, using
 * static methods only. A per-user seller flag is stored as an int (1 or 0) in the "isSeller" file
 * and read back as a nullable Boolean, so "not stored" can be told apart from false. Typed
 * primitives, strings and string sets go to the "buyerinfo" file, and the stored type is chosen by
 * the runtime type of the value or of the default. Arbitrary objects are Java-serialized,
 * Base64-encoded and kept as strings, either in "buyerinfo" or in a file named by the caller.
 */
package com.alibaba.wireless.wangwang.ui2.talking;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.user.AliMemberHelper;
import com.alibaba.wireless.util.AppUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.Set;

public class SharePreferenceHelper {

    /**
     * 获取当前登录用户类型 true 为卖家 false 为买家
     */
    public static Boolean isSeller(){
        // Looks up the flag for the current member's user id and returns the raw Boolean, which is
        // null when no flag was ever stored for that id.
        return SharePreferenceHelper.getValueWithUserId(AppUtil.getApplication(), AliMemberHelper.getService().getUserId(),false);
    }

    /**
     * 根据用户id获取用户类型 true 为卖家 false 为买家
     */
    public static boolean isSeller(String userid){
        // A null result means nothing was stored for this id, and that case maps to false, so this
        // overload never returns null.
        if(SharePreferenceHelper.getValueWithUserId(AppUtil.getApplication(), userid, false) !=null){
            return SharePreferenceHelper.getValueWithUserId(AppUtil.getApplication(), userid, false);
        }
        return false;
    }

    /**
     * The flag is stored as 1 or 0 rather than as a boolean so that the reader can use an
     * out-of-range default to detect a missing entry. For example, storing true under key "123"
     * writes 1, and a later read of "123" returns true.
     */
    public static void putValueWithUserId(Context ctx, String key, boolean value) {
        if (ctx == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }
        SharedPreferences preferences = ctx.getSharedPreferences("isSeller",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value? 1:0);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so an immediate read in the same process already sees the new value.
        editor.apply();
    }

    /**
     * Unlike the writer, this method does not reject an empty key. Any stored int other than 1 or
     * 0, including the sentinel, falls through to null.
     */
    public static Boolean getValueWithUserId(Context ctx, String key, boolean defaultValue) {
        if (ctx == null) {
            throw new NullPointerException("context is null");
        }
        SharedPreferences preferences = ctx.getSharedPreferences("isSeller", Context.MODE_PRIVATE);
        // 5 marks "not stored", which yields null
        int refer = preferences.getInt(key, 5);
        if(refer == 1){
            return true;
        }else if (refer == 0){
            return false;
        }else{
            return null;
        }
    }

    /**
     * Only Integer, Boolean, Float, Long, String and Set values are written. A value of any other
     * type, including null, leaves the editor empty, and the commit below then changes nothing.
     */
    public static void putValueWithKey(Context ctx, String key, Object value) {
        if (ctx == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }
        SharedPreferences preferences = ctx.getSharedPreferences("buyerinfo",  Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) {
            editor.putInt(key, ((Integer)value).intValue());
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, ((Boolean)value).booleanValue());
        } else if (value instanceof Float) {
            editor.putFloat(key, ((Float)value).floatValue());
        } else if (value instanceof Long) {
            editor.putLong(key, ((Long)value).longValue());
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        } else if (value instanceof Set) {
            editor.putStringSet(key, (Set)value);
        }
        // commit() writes synchronously on the calling thread, and its boolean success result is
        // discarded here.
        editor.commit();
    }

    /**
     * The runtime type of defaultValue picks the getter, so callers must pass a default of the
     * same type that was stored. SharedPreferences throws ClassCastException when the stored value
     * has a different type.
     */
    public static Object getValueWithKey(Context ctx, String key, Object defaultValue) {
        if (ctx == null) {
            throw new NullPointerException("context is null");
        }
        if (TextUtils.isEmpty(key)) {
            throw new NullPointerException("key is null");
        }
        SharedPreferences preferences = ctx.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
        Object value = null;
        // A null default cannot carry a type, so the entry is read as a String with a null
        // default.
        if (defaultValue == null) {
            value = preferences.getString(key, null);
        } else if (defaultValue instanceof Integer) {
            value = preferences.getInt(key, ((Integer)defaultValue).intValue());
        } else if (defaultValue instanceof Boolean) {
            value = Boolean.valueOf(preferences.getBoolean(key, ((Boolean)defaultValue).booleanValue()));
        } else if (defaultValue instanceof Float) {
            value = Float.valueOf(preferences.getFloat(key, ((Float)defaultValue).floatValue()));
        } else if (defaultValue instanceof Long) {
            value = Long.valueOf(preferences.getLong(key, ((Long)defaultValue).longValue()));
        } else if (defaultValue instanceof String) {
            value = preferences.getString(key, (String)defaultValue);
        } else if (defaultValue instanceof Set) {
            value = preferences.getStringSet(key, (Set)defaultValue);
        }
        // Stays null when defaultValue is of an unsupported type, even if the key exists.
        return value;
    }

    /**
     * setObject
     * @param ctx 上下文
     * @param key key
     * @param aObject 模型
     */
    public static void setObject(Context ctx, String key, Object aObject) {
        // Shares the "buyerinfo" file with putValueWithKey, so the two share one key namespace.
        // Reading such a key through getValueWithKey with a String default returns the Base64
        // text.
        SharedPreferences preferences = ctx.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;

        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // The object graph must be Serializable. Otherwise writeObject throws
            // NotSerializableException, an IOException that is only logged below, and nothing is
            // stored.
            objectOutputStream.writeObject(aObject);
            String aObjectBase64String =
                    new String(
                            android.util.Base64.encode(byteArrayOutputStream.toByteArray(),
                                    0));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, aObjectBase64String);
            editor.commit();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
    }

    /**
     * 获取存储对象
     * @param ctx 上下文
     * @param key key
     * @return 返回对象
     */
    public static Object getObject(Context ctx, String key) {
        SharedPreferences preferences = ctx.getSharedPreferences("buyerinfo", Context.MODE_PRIVATE);
        String aObjectBase64String;
        // The contains check lets a missing key return null before decoding. If the key holds a
        // non-String value, getString throws ClassCastException, which is not caught.
        if (preferences.contains(key)) {
            aObjectBase64String = preferences.getString(key, null);
        } else {
            return null;
        }
        // Malformed Base64 makes decode throw IllegalArgumentException, which propagates to the
        // caller rather than yielding null.
        byte[] aObjectBytes = android.util.Base64.decode(aObjectBase64String, 0);
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(aObjectBytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Object dserialziedObject = objectInputStream.readObject();
            return dserialziedObject;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } catch (ClassNotFoundException cnfEx) {
            cnfEx.printStackTrace();
        } finally {
            try {
                byteArrayInputStream.close();
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
        // Reached after any caught failure, so a null return does not tell a missing key from
        // unreadable data.
        return null;
    }

    /**
     * 设置对象
     * @param fileName 文件名
     * @param key key
     * @param ob 对象
     */
    public static void setObjectWithFileName(String fileName, String key, Object ob) {
        // Uses the application context, so the caller needs no Context, and fileName selects a
        // separate preferences file.
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ObjectOutputStream objectOutputStream = null;

        try {
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(ob);
            String aObjectBase64String = new String(android.util.Base64.encode(byteArrayOutputStream.toByteArray(),0));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, aObjectBase64String);
            // Unlike setObject, this uses apply(), so the disk write is asynchronous.
            editor.apply();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } finally {
            try {
                byteArrayOutputStream.close();
                if (objectOutputStream !=null){
                    objectOutputStream.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }

    }

    /**
     * getObjectWithFileName
     * @param fileName 文件名
     * @param key key
     * @return 获取对象
     */
    public static Object getObjectWithFileName(String fileName,String key) {
        SharedPreferences preferences = AppUtil.getApplication().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        String aObjectBase64String;
        if (preferences.contains(key)) {
            aObjectBase64String = preferences.getString(key, null);
        } else {
            return null;
        }
        // Decoding mirrors setObjectWithFileName, which encodes with the same flag 0.
        byte[] aObjectBytes = android.util.Base64.decode(aObjectBase64String,0);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(aObjectBytes);
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            Object dserialziedObject = objectInputStream.readObject();
            return dserialziedObject;
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
        } catch (ClassNotFoundException cnfEx) {
            cnfEx.printStackTrace();
        } finally {
            try {
                byteArrayInputStream.close();
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException ioEx) {
                ioEx.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The private constructor prevents instances, so every member is reached statically.
     */
    private SharePreferenceHelper(){}
}
