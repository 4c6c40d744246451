/*
 * Stores serializable objects as Base64 strings in one private shared-preferences file and holds
 * the day key under which the market model lives. Objects are written with ObjectOutputStream,
 * encoded and saved with apply; reading reverses these steps and returns null on any failure.
 * getTime gives today's local midnight in milliseconds, and its decimal string is what MarketUtils
 * uses as keyMarket, so a new day shows up as a key mismatch. The single instance is created
 * lazily and restores keyMarket from the stored keys.
 */
package com.alibaba.wireless.event.handler.app.aso;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.wireless.util.AppBaseUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MarketPrefUtil {

    private static MarketPrefUtil util;
    /**
     * Every read, write and removal uses this one file, and the constructor scans all of its keys.
     */
    public final String FILE_NAME = "marketUtil";
    /**
     * Holds the day key under which the model is stored; a new process takes it back from the
     * stored keys, and it is empty until a model is first stored.
     */
    public String keyMarket = "";

    private MarketPrefUtil() {
        // Without an application context keyMarket stays empty, and the first setMarketModel then
        // picks today's key.
        Context context = AppBaseUtil.getApplication();
        if (context != null) {
            // The latest stored day key is the one the model was last kept under.
            for (String key : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getAll().keySet()) {
                // Keeps the greatest key by string comparison; for two midnight timestamps of
                // equal length, that is the later day.
                if (key.compareTo(keyMarket) > 0) {
                    keyMarket = key;
                }
            }
        }
    }

    /**
     * Created on first use; the constructor reads the file once, and after that keyMarket lives in
     * memory and is updated by MarketUtils.
     */
    public static MarketPrefUtil instance() {

        if (util == null) {
            util = new MarketPrefUtil();
        }

        return util;
    }

    /**
     * A null context or empty key is skipped. The object must be Serializable for writeObject to
     * succeed; if it throws an IOException, the trace is printed and nothing is stored. apply
     * writes to disk asynchronously, but later reads in the same process already see the new
     * value.
     */
    public void setObject(Context context, String key, Object object) {

        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);


        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            // 将对象放到OutputStream中
            // 将对象转换成byte数组，并将其进行base64编码
            String objectStr = new String(Base64.encode(baos.toByteArray(),
                    Base64.DEFAULT));
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, objectStr);
            editor.apply();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
                if (oos != null) {
                    oos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for a null context, an empty or absent key, or stored text that can't be
     * decoded or deserialized; MarketUtils treats null as having no model.
     */
    public Object getObject(Context context, String key) {

        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // 将反序列化的字符串转换成byte[]
        if (preferences.contains(key)) {
            String wordBase64 = preferences.getString(key, null);
            byte[] objBytes = Base64.decode(wordBase64, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(objBytes);
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(bais);
                // 将byte[]转换成Object
                Object obj = ois.readObject();
                return obj;
            } catch (StreamCorruptedException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } finally {
                try {
                    bais.close();
                    if (ois != null) {
                        ois.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * The removal is applied asynchronously, the same way as in setObject.
     */
    public void removeKey(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Formats now as a date only and parses it back, which drops the time of day, so any moment on
     * the same local day gives the same midnight value. Returns 0 if parsing throws.
     */
    public long getTime(){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String data = sdf.format(new Date(System.currentTimeMillis()));
        long time = 0;
        try {
            time = sdf.parse(data).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }
}
