/*
 * Base for a plain object that owns one inflated view. The constructor inflates the layout that
 * the subclass names and keeps it. Helpers then look up children and start activities through the
 * stored context.
 */
package com.alibaba.wireless.v5.widget.tabpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseLayoutItem {

    protected Context context = null;

    protected LayoutInflater inflater = null;

    protected View contentView = null;

    public BaseLayoutItem(Context context) {
        // createContentResId is abstract and runs during construction, before any subclass field
        // initialisers, so it must not depend on subclass fields.
        initLayoutView(context);
    }

    public abstract int createContentResId();

    private void initLayoutView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with a null parent, so layout params declared on the XML root are not applied.
        contentView = inflater.inflate(createContentResId(), null);
    }


    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public View getContentView() {
        return contentView;
    }


    public void startActivity(Intent intent) {
        context.startActivity(intent);
    }


    /**
     * Returns false and does nothing when the context is not an Activity, since only an Activity
     * can start for a result.
     */
    public boolean startActivityForResult(Intent intent, int requestCode) {
        boolean started = false;
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            started = true;
        }
        return started;
    }

}
