package com.alibaba.wireless.mvvm.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.wireless.mvvm.sync.AnimateSync;
import com.alibaba.wireless.mvvm.sync.CheckBoxSync;
import com.alibaba.wireless.mvvm.sync.EditTextSync;
import com.alibaba.wireless.mvvm.sync.EventSyncs;
import com.alibaba.wireless.mvvm.sync.ImageViewSync;
import com.alibaba.wireless.mvvm.sync.NestListViewSync;
import com.alibaba.wireless.mvvm.sync.RatingBarSync;
import com.alibaba.wireless.mvvm.sync.RecyclerViewSync;
import com.alibaba.wireless.mvvm.sync.TextViewSync;
import com.alibaba.wireless.mvvm.sync.ViewSync;
import com.alibaba.wireless.mvvm.view.NestListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Which attribute sync serves each view class (the nearest registered super class counts), which
 * event sync each event name (names are kept lower case), and which animate sync each view class.
 * The engine's own syncs are registered from the start.
 */
public class SyncRegister {
    private final Map<Class, IAttributesSync> attributeSyncs = new HashMap<Class, IAttributesSync>();
    private final Map<Class, IAnimateSync> animateSyncs = new HashMap<Class, IAnimateSync>();
    private final Map<String, IEventSync> eventSyncs = new HashMap<String, IEventSync>();

    SyncRegister() {
        register(View.class, new ViewSync());
        register(TextView.class, new TextViewSync());
        register(EditText.class, new EditTextSync());
        register(CheckBox.class, new CheckBoxSync());
        register(ImageView.class, new ImageViewSync());
        register(RatingBar.class, new RatingBarSync());
        register(RecyclerView.class, new RecyclerViewSync());
        register(NestListView.class, new NestListViewSync());
        register(View.class, new AnimateSync());
        EventSyncs.registerDefaults(this);
    }

    public synchronized void register(Class clz, IAttributesSync attributesSync) {
        attributeSyncs.put(clz, attributesSync);
    }

    public synchronized void register(Class clz, IAnimateSync animateSync) {
        animateSyncs.put(clz, animateSync);
    }

    public synchronized void register(String event, IEventSync eventSync) {
        eventSyncs.put(event.toLowerCase(), eventSync);
    }

    /**
     * The sync registered for exactly this class, or null.
     */
    public synchronized IAttributesSync getAttributeSync(Class clz) {
        return attributeSyncs.get(clz);
    }

    /**
     * The sync of clz or of its nearest registered super class.
     */
    public synchronized IAttributesSync findAttributeSync(Class clz) {
        for (Class c = clz; c != null; c = c.getSuperclass()) {
            IAttributesSync sync = attributeSyncs.get(c);
            if (sync != null) {
                return sync;
            }
        }
        return null;
    }

    public synchronized IAnimateSync findAnimateSync(Class clz) {
        for (Class c = clz; c != null; c = c.getSuperclass()) {
            IAnimateSync sync = animateSyncs.get(c);
            if (sync != null) {
                return sync;
            }
        }
        return null;
    }

    public synchronized IEventSync getEventSync(String event) {
        return event == null ? null : eventSyncs.get(event.toLowerCase());
    }

    /**
     * The sync of exactly this class, made (with the View attributes) when there is none yet, so
     * that single attributes can be bound on it.
     */
    public synchronized IAttributesSync on(Class clz) {
        IAttributesSync sync = attributeSyncs.get(clz);
        if (sync == null) {
            sync = new ViewSync();
            attributeSyncs.put(clz, sync);
        }
        return sync;
    }
}
