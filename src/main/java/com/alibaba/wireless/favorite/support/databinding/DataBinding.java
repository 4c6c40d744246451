/*
 * Wraps a JSONObject, reads values from it by dot-separated paths such as "group1.items", and
 * binds those values to child views of a parent. The views can get text, text colour, images
 * through the MVVM image service, spm-tagged click links and generic click events. Every typed
 * getter goes through getObject, which walks the path. getString turns a miss into "", and the
 * other getters fall back to defaults, empty arrays or null. The context is used only to navigate
 * when a link is clicked and no callback was given.
 */
package com.alibaba.wireless.favorite.support.databinding;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.core.util.Global;
import com.alibaba.wireless.favorite.util.SPMUtils;
import com.alibaba.wireless.image.fresco.view.AlibabaImageView;
import com.alibaba.wireless.mvvm.MVVM;
import com.alibaba.wireless.nav.Nav;

import java.util.ArrayList;
import java.util.List;

public class DataBinding {
	private JSONObject mJson;
	private Context mContext;
	/**
	 * Optional label the caller may attach; nothing in this class reads it.
	 */
	private String dataTag;//可以给DataBinding打上一个tag

	public DataBinding(Context ctx,JSONObject json) {
		mContext = ctx;
		mJson = json;
	}

	public void setDataTag(String tag) {
		dataTag = tag;
	}

	public String getDataTag() {
		return dataTag;
	}

	/**
	 * A missing path yields "", which Color.parseColor rejects, so defaultColor is returned; the
	 * same happens for text it cannot parse.
	 */
	public int getColor(String nodePath, int defaultColor) {
		try {
			return Color.parseColor(getString(nodePath));
		} catch (Throwable e) {
			return defaultColor;
		}
	}

    /**
     * @param jsonPath 例如：group1.items
     * @return 可能为JSONArray或者JSONObject等
     */
	public Object getObject(String jsonPath) {
		// Walks the path one object at a time: the first segment is read from the root, each
		// middle segment from the object before it, and the last one from the final object. For
		// "a.b.c", index 0 sets json to a, index 1 sets json to a.b, and the loop stops at index
		// 2, so a.b.c is returned. Any missing segment gives null.
		try {

			if (mJson != null) {
				String[] nodeNames = path2chain(jsonPath);
				if (nodeNames.length == 1) {
					if (mJson.containsKey(nodeNames[0])) {
						return mJson.get(nodeNames[0]);
					}
				} else {
					JSONObject json = null;
					int index = 0;
					for (; index < nodeNames.length - 1; index++) {
						if (index == 0) {
							Object subJson = mJson.get(nodeNames[index]);
							if (subJson instanceof JSONObject) {
								json = (JSONObject) subJson;
								continue;
							} else {
								break;
							}
						} else {
							if (json != null) {
								if (json.containsKey(nodeNames[index])) {
									json = json.getJSONObject(nodeNames[index]);
								} else {
									break;
								}
							} else {
								break;
							}
						}
					}
					// If the first segment was not an object, the loop broke at index 0, and this
					// check makes the method return null.
					if (index > 0 && index == nodeNames.length - 1) {
						if (json != null) {
							if (json.containsKey(nodeNames[index])) {
								return json.get(nodeNames[index]);
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			// Errors are printed; debug builds rethrow them, release builds fall through and
			// return null.
			e.printStackTrace();
			if (Global.isDebug()) {
				throw e;
			}
		}
		return null;

	}

	/**
	 * "12" gives 12, while "", a missing path or text such as "1.5" that parseInt rejects gives
	 * defaultValue.
	 */
	public int getInteger(String jsonPath, int defaultValue) {
		try {
			String value = getString(jsonPath);
			if (!TextUtils.isEmpty(value)) {
				return Integer.parseInt(value);
			}
		} catch (Throwable e) {

		}
		return defaultValue;
	}

	/**
	 * Non-null values go through toString, so a number 5 becomes "5" and a nested object becomes
	 * its JSON text.
	 */
	public String getString(String jsonPath) {
		Object value = getObject(jsonPath);
		if (value == null) {
			return "";
		}
		return value.toString();
	}

	public JSONArray getArr(String jsonPath) {
		Object value = getObject(jsonPath);
		// A miss or a non-array value gives a fresh empty array that is not attached to mJson, so
		// callers can iterate without a null check.
		if (value != null && value instanceof JSONArray) {
			return (JSONArray) value;
		} else {
			return new JSONArray();
		}
	}

	public List<JSONObject> getList(String jsonPath) {
		JSONArray arr = getArr(jsonPath);
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = 0; i < arr.size(); i++) {
			// Only JSONObject elements are kept; nulls, strings and numbers are dropped, so list
			// positions can differ from array positions.
			if (arr.get(i) != null && arr.get(i) instanceof JSONObject) {
				list.add(arr.getJSONObject(i));
			}
		}
		return list;
	}

    /**
     * @param jsonPath 例如：group1
     */
	public JSONObject getJSONObject(String jsonPath) {
		Object value = getObject(jsonPath);
		// Unlike getArr, a miss here returns null.
		if (value != null && value instanceof JSONObject) {
			return (JSONObject) value;
		} else {
			return null;
		}
	}



	public void bindText(View parent, int areaViewId, String fieldName) {
		bindText(parent, areaViewId, fieldName, null);
	}


    /**
     * @param areaViewId 子控件ID
     */
	public void bindText(View parent, int areaViewId, String fieldName,
			StringFormat format) {
		if (parent != null) {
			// The view at areaViewId must be a TextView, or the cast throws.
			TextView textView = (TextView) parent.findViewById(areaViewId);
			if (textView != null) {
				if (format == null) {
					textView.setText(getString(fieldName));
				} else {
					// The formatter gets the view, the whole root JSON and the resolved string,
					// and its result is shown as-is.
					textView.setText(format.format(textView, mJson,
							getString(fieldName)));
				}
			}
		}
	}

	public void bindTextColor(View parent, int areaViewId, String fieldName,
			int defaultColor) {
		if (parent != null) {
			TextView textView = (TextView) parent.findViewById(areaViewId);
			if (textView != null) {
				textView.setTextColor(getColor(fieldName, defaultColor));
			}
		}
	}

	public void bindImage(View parent, int areaViewId, String fieldName) {
		if (parent != null) {
			AlibabaImageView iv = (AlibabaImageView) parent
					.findViewById(areaViewId);
			if (iv != null) {
				MVVM.instance().getImageService()
						.bindImage(iv, getString(fieldName));
			}
		}
	}

	public void bindLink(View parent, int areaViewId, String fieldName, String spmc) {
		bindLink(parent, areaViewId, fieldName, spmc, null);
	}

	public void bindLink(View parent, int areaViewId, String fieldName,
			String spmc, final OnLinkClickCallback callback) {
		// An empty fieldName leaves the view without a click listener.
		if (parent != null && !TextUtils.isEmpty(fieldName)) {
			View view = parent.findViewById(areaViewId);
			if (view != null) {
				// The link is resolved once at bind time; later changes to the JSON do not reach
				// this listener.
				final String link = getString(fieldName);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							if (TextUtils.isEmpty(link)) {
								return;
							}
							// The spmd value is read from the sibling "spmd" key of the link's
							// parent: for fieldName "item.link" it reads "item.spmd", and for
							// "link" it reads root "spmd".
							StringBuffer spmd = new StringBuffer();
							String[] nodeNames = path2chain(fieldName);
							if (nodeNames != null && nodeNames.length > 1) {
								for (int i = 0; i < nodeNames.length - 1; i++) {
									spmd.append(nodeNames[i]).append(".");
								}
							}
							// This replaces the last segment of spmc, so "a.b.c" with spmd "d"
							// gives "a.b.d"; if spmd is empty, spmc is kept unchanged.
							final String finalSpmd = SPMUtils.appendSpmD(spmc,
									getString(spmd.append("spmd").toString()));
							final String finalLink = SPMUtils.appendUriQuery(
									link, finalSpmd);

							if (callback != null) {
								callback.onLinkClicked(v, finalSpmd, finalLink);
							} else {
								// Without a callback, navigation uses finalLink with the spm
								// appended.
								Nav.from(mContext)
										.to(Uri.parse(finalLink));
							}

						} catch (Throwable e) {
                            // Any failure while building the link or navigating is printed and
                            // swallowed, so a bad link only makes the click do nothing.
                            e.printStackTrace();
						}
					}
				});
			}
		}
	}

    public interface OnLinkClickCallback {
        void onLinkClicked(View view, String finalSpm, String finalLink);
    }

	public interface StringFormat {
		String format(TextView textView, JSONObject json, String oriText);
	}
	public void bindEvent(View parent,int areaViewId, String fieldName, final OnViewClickCallback callback) {
		if (parent != null) {
			View eventView = parent.findViewById(areaViewId);
			if (eventView != null) {
				// The parameter is resolved at bind time, and an empty fieldName passes null.
				final Object param = !TextUtils.isEmpty(fieldName) ? getObject(fieldName) : null;
				eventView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The callback is invoked without a null check, so callers must pass one.
						callback.onViewClicked(v, param);
					}
				});
			}
		}
	}

	/**
	 * Splits on a literal dot; jsonPath must be non-null. String.split drops trailing empty
	 * segments, so "a.b." gives {a, b}.
	 */
	private String[] path2chain(String jsonPath) {
		String[] nodeNames;
		if (jsonPath.contains(".")) {
			nodeNames = jsonPath.split("[.]");
		} else {
			nodeNames = new String[] { jsonPath };
		}
		return nodeNames;
	}

	public JSONObject getData() {
		return mJson;
	}

	@Override
	public String toString() {
		if (mJson != null) {
			// Returns the JSON text when data is present, otherwise falls back to Object's default
			// text.
			return mJson.toJSONString();
		}
		return super.toString();
	}

	public interface OnViewClickCallback {

		void onViewClicked(View view, Object params);
	}
}
