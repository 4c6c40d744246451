/*
 * Holds what an action bar menu item shows: a resource id, an icon font id, a bitmap, a title, a
 * link and an intent. It also fills the icon fields. A base64 icon is decoded into a bitmap scaled
 * to half the activity's action bar height. An icon font name is looked up as a string resource
 * with the prefix uik_icon_.
 */
package com.alibaba.wireless.windvane.pha.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;

import com.taobao.pha.core.utils.LogUtils;

public class ActionBarMenuItem {
  /**
   * -1 here and in iconFontId marks no icon, while getIconFontId returns 0 when a name isn't
   * found.
   */
  int iconResId = -1;
  int iconFontId = -1;
  Bitmap iconBitmap = null;
  String title = "";
  String href = "";

  Intent data = null;

  boolean setIconBitmap(Activity mContext, String base64) {
    boolean isSet = false;
    if(TextUtils.isEmpty(base64)) {
      return isSet;
    }
    // Spaces are turned back into '+', since base64 text loses its '+' characters when it passes
    // through URL form decoding.
    String base64Data = base64.replace(' ', '+');
    try {
      byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);

      Bitmap originBm = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
      iconBitmap = resizeBitmap(originBm, getActionBarHeight(mContext) / 2);
      if (iconBitmap == null) {
        LogUtils.loge(base64Data + "is not a base64 bitmap data");
      }
    } catch (IllegalArgumentException e) {
      LogUtils.loge("base64 to byteArr decode fail");
    }
    // iconBitmap is not cleared first, so if decoding throws, a bitmap from an earlier call still
    // makes this return true.
    if(iconBitmap != null) {
      isSet = true;
    }
    return isSet;
  }

  int setIconResId(String resName) {
    // Ignores resName and always resets the id to -1.
    iconResId = -1;
    return iconResId;
  }

  int setIconFontId(Context context, String fontName) {
    iconFontId = getIconFontId(context, fontName);
    return iconFontId;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  private Bitmap resizeBitmap(Bitmap originBm, int targetHeight) {
    // data that decodes as base64 but not as an image gives no bitmap
    if (originBm == null) {
      return null;
    }
    int originWidth = originBm.getWidth();
    int originHeight = originBm.getHeight();

    // Uniform scale to the target height that keeps the aspect ratio; e.g. a 96px-high image with
    // a 112px bar (target 56) scales by about 0.583.
    float scale = (float)targetHeight / (float)originHeight;

    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    return Bitmap.createBitmap( originBm, 0, 0, originWidth, originHeight, matrix, true);
  }

  private int getIconFontId(Context context, String fontName) {
    int id = 0;
    if(context == null || context.getResources() == null) {
      return id;
    }
    String iconFafontName = "uik_icon_" + fontName;
    id = context.getResources().getIdentifier(iconFafontName, "string", context.getPackageName());
    return id;
  }

  private int getActionBarHeight(Activity activity) {
    int height = 0;
    if (activity != null) {
      TypedArray styledAttributes = activity.obtainStyledAttributes(new int[]{android.R.attr.actionBarSize});
      height = (int) styledAttributes.getDimension(0, 0F);
      styledAttributes.recycle();
    }
    return height;
  }
}
