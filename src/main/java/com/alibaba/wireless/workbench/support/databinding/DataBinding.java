/*
 * Wraps one JSON object and a Context, and reads values from the JSON by dotted paths such as
 * "item.title". getObject does all path walking; the typed getters build on it and give a default
 * instead of failing. The bind methods find a child view by id and apply a resolved value to it:
 * text, text color, an image through ImageService, or a click listener. Link listeners join the
 * spm and spmd values with SPMUtils and add the result to the URL. They then pass the URL to a
 * callback or navigate with Nav. mJson and mContext are set once in the constructor and shared by
 * all of these methods.
 */
package com.alibaba.wireless.workbench.support.databinding;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.ServiceManager;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.image.ImageService;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.nav.Nav;
import com.alibaba.wireless.workbench.util.SPMUtils;

public class DataBinding {

    /**
     * Takes over a click from the default Nav navigation. It receives the combined spm string and
     * the final URL with the query already added.
     */
    public static interface OnLinkClickCallback {
        public void onLinkClicked(View view, String spmc, String uri);
    }

    /**
     * Receives the value that was resolved from tagPath when the listener was bound, or null if
     * tagPath was empty.
     */
    public static interface OnViewClickCallback {
        public void onViewClicked(View view, Object tag);
    }

    /**
     * Rewrites the resolved string before it is set. It also gets the target TextView and the
     * whole wrapped JSON. A missing path arrives as "".
     */
    public static interface StringFormat {
        public String format(TextView textView, JSONObject json, String value);
    }

    /**
     * Only stored and returned; no other member of this class reads it.
     */
    private String dataTag;

    private JSONObject mJson;
    private Context mContext;

    public DataBinding(Context context, JSONObject json) {
        this.mContext = context;
        this.mJson = json;
    }

    public void setDataTag(String dataTag) {
        this.dataTag = dataTag;
    }

    public String getDataTag() {
        return dataTag;
    }

    /**
     * Splits on a literal dot, so "a.b.c" gives ["a","b","c"] and a path with no dot gives a
     * single element. String.split drops trailing empty strings, so "a." behaves like "a".
     */
    private String[] path2chain(String path) {
        if (path.contains(".")) {
            return path.split("[.]");
        } else {
            return new String[]{path};
        }
    }

    /**
     * A missing value resolves to "", which Color.parseColor rejects, so the default is returned.
     * Any other unparsable text also gives the default.
     */
    public int getColor(String path, int defaultValue) {
        try {
            return Color.parseColor(getString(path));
        } catch (Throwable e) {
            return defaultValue;
        }
    }

    /**
     * Returns the value at the path, or null when the JSON, a middle key or the last key is
     * missing. Trace for "a.b.c": step 0 takes mJson.a if it is a JSONObject, step 1 descends into
     * b, and the loop stops at i=2. Then c is read from b. If a is not an object, out stays null
     * and step 1 breaks. Errors are printed, then rethrown only when Global.isDebug() is true;
     * otherwise the result is null.
     */
    public Object getObject(String path) {
        if (mJson != null) {
            try {
                String[] chain = path2chain(path);
                int i = 0;
                if (chain.length != 1) {
                    // walk the dotted path down to the parent object of the last key
                    JSONObject out = null;
                    // The loop stops before the last key, so for a two-part path "a.b" only step 0
                    // runs and out is the object at a.
                    for (; i < chain.length - 1; i++) {
                        if (i == 0) {
                            Object value = mJson.get(chain[i]);
                            if (value instanceof JSONObject) {
                                out = (JSONObject) value;
                            }
                        } else {
                            if (out == null || !out.containsKey(chain[i])) {
                                break;
                            }
                            out = out.getJSONObject(chain[i]);
                        }
                    }
                    // i equals the last index only when the loop ran to completion without a
                    // break, so a null result here means a middle key was absent.
                    if (i > 0 && i == chain.length - 1 && out != null && out.containsKey(chain[i])) {
                        return out.get(chain[i]);
                    }
                    return null;
                } else {
                    // With a single key the value comes straight from the top level. An absent key
                    // falls through to the null return at the end.
                    if (mJson.containsKey(chain[0])) {
                        return mJson.get(chain[0]);
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
                if (Global.isDebug()) {
                    throw e;
                }
            }
        }
        return null;
    }

    /**
     * The resolved text is parsed as a decimal int. A stored 12 gives "12" and returns 12, while
     * "1.5", "", text or an out-of-range number all return def.
     */
    public int getInteger(String path, int def) {
        try {
            String str = getString(path);
            if (!TextUtils.isEmpty(str)) {
                return Integer.parseInt(str);
            }
        } catch (Throwable e) {
        }
        return def;
    }

    /**
     * Never returns null. A missing path or a null value gives "", and any other value gives its
     * toString text, so numbers come back as their digits.
     */
    public String getString(String path) {
        Object value = getObject(path);
        if (value == null) {
            return "";
        } else {
            return value.toString();
        }
    }

    /**
     * Returns a new empty array when the value is missing or not an array, so callers can iterate
     * without a null check. Items added to that empty array are not stored in mJson.
     */
    public JSONArray getArr(String path) {
        Object value = getObject(path);
        if (value != null && value instanceof JSONArray) {
            return (JSONArray) value;
        } else {
            return new JSONArray();
        }
    }

    /**
     * Unlike getArr, this returns null for a missing or non-object value, so callers must check.
     */
    public JSONObject getJSONObject(String path) {
        Object value = getObject(path);
        if (value != null && value instanceof JSONObject) {
            return (JSONObject) value;
        }
        return null;
    }

    public void bindText(View view, int targetId, String path) {
        bindText(view, targetId, path, null);
    }

    /**
     * Does nothing when the view or the target is missing. A target that is not a TextView makes
     * the cast throw. A missing path sets "" and clears any earlier text.
     */
    public void bindText(View view, int targetId, String path, StringFormat stringFormat) {
        if (view != null) {
            TextView textView = (TextView) view.findViewById(targetId);
            if (textView != null) {
                if (stringFormat == null) {
                    textView.setText(getString(path));
                } else {
                    textView.setText(stringFormat.format(textView, mJson, getString(path)));
                }
            }
        }
    }

    /**
     * A missing or invalid color string sets defaultColor rather than leaving the old color.
     */
    public void bindTextColor(View view, int targetId, String path, int defaultColor) {
        if (view != null) {
            TextView textView = (TextView) view.findViewById(targetId);
            if (textView != null) {
                textView.setTextColor(getColor(path, defaultColor));
            }
        }
    }

    /**
     * An empty URL returns before the target is looked up, so the view keeps whatever image it
     * had. ImageService is fetched from ServiceManager on every call; if it is absent, only an
     * error is logged.
     */
    public void bindImage(View view, int targetId, String path) {
        String imageUrl = getString(path);
        if (view != null && !TextUtils.isEmpty(imageUrl)) {
            AlibabaImageView imageView = (AlibabaImageView) view.findViewById(targetId);
            if (imageView != null) {
                ImageService imageService = ServiceManager.get(ImageService.class);
                if (imageService == null) {
                    Log.e("IWorkbench", "image_service is null");
                } else {
                    imageService.bindImage(imageView, imageUrl);
                }
            }
        }
    }

    /**
     * Static variant: link, spm and spmd are literal values, not paths. The listener is set on v
     * itself and navigates with the given context. An empty link makes the click do nothing.
     */
    public static void bindLink(final Context context, View v, final String link, final String spm, final String spmd) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (TextUtils.isEmpty(link)) {
                        return;
                    }
                    String spmc = SPMUtils.appendSpmD(spm, spmd);
                    String url = SPMUtils.appendUriQuery(link, spmc);
                    Log.d("IWorkbench_Link", url + ", spmc = " + spmc + ", spmd = " + spmd);
                    Nav.from(context).to(Uri.parse(url));
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (Global.isDebug()) {
                        throw e;
                    }
                }
            }
        });
    }

    public void bindLinkWithValue(View view, int targetId, final String link, final String spm, final String spmd) {
        bindLinkWithValue(view, targetId, link, spm, spmd, null);
    }

    /**
     * Like the static bindLink, but the target is found by id and the link is a literal value. A
     * callback replaces navigation; without one, navigation uses mContext. Errors raised inside
     * the click are printed and rethrown only when Global.isDebug() is true.
     */
    public void bindLinkWithValue(View view, int targetId, final String link, final String spm, final String spmd, final OnLinkClickCallback callback) {
        if (view != null) {
            final View targetView = view.findViewById(targetId);
            if (targetView != null) {
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            String spmc = SPMUtils.appendSpmD(spm, spmd);
                            String url = SPMUtils.appendUriQuery(link, spmc);
                            Log.d("IWorkbench_Link", url + ", spmc = " + spmc + ", spmd = " + spmd);

                            if (callback != null) {
                                callback.onLinkClicked(v, spmc, url);
                            } else {
                                Nav.from(mContext).to(Uri.parse(url));
                            }

                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (Global.isDebug()) {
                                throw e;
                            }
                        }
                    }
                });
            }
        }
    }

    public void bindLink(View view, int targetId, final String linkPath, final String spm) {
        bindLink(view, targetId, linkPath, spm, null);
    }

    /**
     * linkPath is a JSON path. The link is resolved once at bind time, so later changes to the
     * JSON are not seen, while spmd is read when the click happens. An empty linkPath returns
     * before any listener is set, so the view keeps any listener it had.
     */
    public void bindLink(View view, int targetId, final String linkPath, final String spm, final OnLinkClickCallback callback) {
        if (view != null) {
            if (TextUtils.isEmpty(linkPath)) {
                return;
            }
            final View targetView = view.findViewById(targetId);
            if (targetView != null) {
                final String link = getString(linkPath);
                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (TextUtils.isEmpty(link)) {
                                return;
                            }
                            // spmd is read from the sibling "spmd" key next to the link
                            StringBuffer bufferForSpmd = new StringBuffer();
                            // Example: linkPath "item.link" reads spmd from "item.spmd". A
                            // top-level "link" reads it from "spmd". A missing spmd resolves to
                            // "".
                            String[] chain = path2chain(linkPath);
                            if (chain != null && chain.length > 1) {
                                for (int i = 0; i < chain.length - 1; i++) {
                                    bufferForSpmd.append(chain[i]);
                                    bufferForSpmd.append(".");
                                }
                            }
                            bufferForSpmd.append("spmd");
                            String spmd = getString(bufferForSpmd.toString());

                            String spmc = SPMUtils.appendSpmD(spm, spmd);
                            String url = SPMUtils.appendUriQuery(link, spmc);
                            Log.d("IWorkbench_Link", url + ", spmc = " + spmc + ", spmd = " + spmd);

                            if (callback != null) {
                                callback.onLinkClicked(v, spmc, url);
                            } else {
                                Nav.from(mContext).to(Uri.parse(url));
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            if (Global.isDebug()) {
                                throw e;
                            }
                        }
                    }
                });
            }
        }
    }


    /**
     * The tag is resolved once at bind time. callback is called without a null check, so it must
     * not be null.
     */
    public void bindEvent(View view, int targetId, final String tagPath, final OnViewClickCallback callback) {
        if (view != null) {
            View targetView = view.findViewById(targetId);
            if (targetView != null) {

                final Object tag;
                if (TextUtils.isEmpty(tagPath)) {
                    tag = null;
                } else {
                    tag = getObject(tagPath);
                }

                targetView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callback.onViewClicked(v, tag);
                    }
                });
            }
        }
    }

    /**
     * Returns the wrapped object itself rather than a copy, so changes made through it are seen by
     * later reads and binds.
     */
    public JSONObject getData() {
        return mJson;
    }

    /**
     * Gives the JSON text when data is present, otherwise the default Object text.
     */
    @Override
    public String toString() {
        if (mJson != null) {
            return mJson.toJSONString();
        } else {
            return super.toString();
        }
    }
}
