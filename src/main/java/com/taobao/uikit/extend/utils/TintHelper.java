package com.taobao.uikit.extend.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.alibaba.mro.R;

@SuppressWarnings({"PrivateApi"})
public class TintHelper {
  /**
   * Calls {@link RadioButton#setButtonTintList(ColorStateList)} on API 21+. Otherwise wraps the
   * abc_btn_radio_material drawable, calls {@link DrawableCompat#setTintList(Drawable, ColorStateList)}
   * then calls {@link RadioButton#setButtonDrawable(Drawable)} with the tinted drawable.
   */
  public static void setTint(@NonNull RadioButton radioButton, @ColorInt int tintColor) {
    // Colour for the unchecked state; it is looked up from the theme on every call, so a theme
    // change shows up on the next setTint.
    int disabledColor =
        ResourceUtils.resolveColor(radioButton.getContext(), R.attr.colorControlNormal);
    // Two entries, matched in order: the first covers any unchecked state and the second covers
    // checked. A state that fits neither falls back to the list's default colour.
    ColorStateList tintList =
        new ColorStateList(
            new int[][] {
              new int[] {-android.R.attr.state_checked}, new int[] {android.R.attr.state_checked}
            },
            new int[] {disabledColor, tintColor});
    // Before API 21 RadioButton has no button tint list, so the stock radio drawable is tinted by
    // hand instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      radioButton.setButtonTintList(tintList);
    } else {
      Drawable d =
          ContextCompat.getDrawable(
              radioButton.getContext(), R.drawable.abc_btn_radio_material);
      // Wrapping lets DrawableCompat apply a tint list on older platforms. Any custom button
      // drawable is replaced by the stock one here.
      d = DrawableCompat.wrap(d);
      DrawableCompat.setTintList(d, tintList);
      radioButton.setButtonDrawable(d);
    }
  }
  /**
   * Calls {@link SeekBar#setThumbTintList(ColorStateList)} and {@link
   * SeekBar#setProgressTintList(ColorStateList)} on API 21+. Otherwise manipulate the {@link
   * SeekBar#getProgressDrawable()} and {@link SeekBar#getThumb()} colors.
   */
  public static void setTint(@NonNull SeekBar seekBar, @ColorInt int tintColor) {
    // A single colour for every state, so the thumb and the progress look the same whether pressed
    // or disabled.
    ColorStateList tintList = ColorStateList.valueOf(tintColor);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      seekBar.setThumbTintList(tintList);
      seekBar.setProgressTintList(tintList);
    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
      Drawable progressDrawable = DrawableCompat.wrap(seekBar.getProgressDrawable());
      // The wrapped drawable is set back on the bar before tinting, so the bar draws the wrapper
      // and not the original.
      seekBar.setProgressDrawable(progressDrawable);
      DrawableCompat.setTintList(progressDrawable, tintList);
      // The thumb is only retinted from API 16 on, so on API 11 to 15 the thumb keeps its original
      // colour.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        Drawable thumbDrawable = DrawableCompat.wrap(seekBar.getThumb());
        DrawableCompat.setTintList(thumbDrawable, tintList);
        seekBar.setThumb(thumbDrawable);
      }
    } else {
      // This branch only runs on API 10 and below, so MULTIPLY is always the mode used here.
      PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        mode = PorterDuff.Mode.MULTIPLY;
      }
      if (seekBar.getIndeterminateDrawable() != null)
        seekBar.getIndeterminateDrawable().setColorFilter(tintColor, mode);
      if (seekBar.getProgressDrawable() != null)
        seekBar.getProgressDrawable().setColorFilter(tintColor, mode);
    }
  }
  /**
   * Calls {@link ProgressBar#setProgressTintList(ColorStateList)}, setSecondaryProgressTintList and
   * setIndeterminateTintList on API 21+. Otherwise sets a color filter on the indeterminate/progress
   * drawables.
   */
  public static void setTint(@NonNull ProgressBar progressBar, @ColorInt int tintColor) {
    // Tints the indeterminate drawable as well.
    setTint(progressBar, tintColor, false);
  }
  /**
   * Calls {@link ProgressBar#setProgressTintList(ColorStateList)}, setSecondaryProgressTintList and
   * setIndeterminateTintList on API 21+. Otherwise sets a color filter on the indeterminate/progress
   * drawables.
   */
  public static void setTint(
      @NonNull ProgressBar progressBar, @ColorInt int tintColor, boolean skipIndeterminate) {
    ColorStateList tintList = ColorStateList.valueOf(tintColor);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      progressBar.setProgressTintList(tintList);
      progressBar.setSecondaryProgressTintList(tintList);
      // When skipIndeterminate is true, the indeterminate drawable keeps its existing tint, both
      // here and on the filter path below.
      if (!skipIndeterminate) progressBar.setIndeterminateTintList(tintList);
    } else {
      PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
      // MULTIPLY on API 10 and below and SRC_IN from 11 to 20, so the same colour can look
      // different on the two ranges.
      if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
        mode = PorterDuff.Mode.MULTIPLY;
      }
      if (!skipIndeterminate && progressBar.getIndeterminateDrawable() != null)
        progressBar.getIndeterminateDrawable().setColorFilter(tintColor, mode);
      // The secondary progress gets no separate filter on this path; it only changes if it is part
      // of the progress drawable.
      if (progressBar.getProgressDrawable() != null)
        progressBar.getProgressDrawable().setColorFilter(tintColor, mode);
    }
  }

  @SuppressWarnings("ConstantConditions")
  private static ColorStateList createEditTextColorStateList(
      @NonNull Context context, @ColorInt int color) {
    // Exactly three entries, matched in order. The empty final state set catches everything not
    // matched earlier.
    int[][] states = new int[3][];
    int[] colors = new int[3];
    int i = 0;

    states[i] = new int[] {-android.R.attr.state_enabled};
    colors[i] =
        ResourceUtils.resolveColor(context, R.attr.colorControlNormal);
        i++;

    // Matches only when the field is neither pressed nor focused, so an idle field uses the theme
    // colour and the given colour shows only while pressed or focused.
    states[i] = new int[] {-android.R.attr.state_pressed, -android.R.attr.state_focused};
    colors[i] =
        ResourceUtils.resolveColor(context, R.attr.colorControlNormal);
        i++;

    states[i] = new int[] {};
    colors[i] = color;
    return new ColorStateList(states, colors);
  }

  /**
   * Calls {@link AppCompatEditText#setSupportBackgroundTintList(ColorStateList)} or {@link
   * EditText#setBackgroundTintList(ColorStateList)} on API 21+. Otherwise a plain EditText is left
   * untouched.
   */
  public static void setTint(@NonNull EditText editText, @ColorInt int color) {
    ColorStateList editTextColorStateList = createEditTextColorStateList(editText.getContext(), color);
    // This check comes before the API check, so AppCompatEditText takes this path on every API
    // level.
    if (editText instanceof AppCompatEditText) {
      // If the EditText is an AppCompatEditText, we use a support call which handles tinting for
      // us
      ((AppCompatEditText) editText).setSupportBackgroundTintList(editTextColorStateList);
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Else if we're on L+, we can just call the now tint-aware setBackgroundTintList(...)
      editText.setBackgroundTintList(editTextColorStateList);
    }
  }
  /**
   * Calls {@link CompoundButton#setButtonTintList(ColorStateList)} on API 21+. Otherwise wraps the
   * abc_btn_check_material drawable, calls {@link DrawableCompat#setTintList(Drawable, ColorStateList)}
   * then calls {@link CompoundButton#setButtonDrawable(Drawable)} with the tinted drawable.
   */
  public static void setTint(@NonNull CheckBox checkBox, @ColorInt int tintColor) {

    ColorStateList tintList =
        new ColorStateList(
            new int[][] {
              new int[] {-android.R.attr.state_checked}, new int[] {android.R.attr.state_checked}
            },
            new int[] {
              ResourceUtils.resolveColor(checkBox.getContext(), R.attr.colorControlNormal),
              tintColor
            });
    // Before API 21 the stock check drawable is tinted instead, which also replaces any custom
    // button drawable.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      checkBox.setButtonTintList(tintList);
    } else {
      Drawable d =
          ContextCompat.getDrawable(
              checkBox.getContext(), R.drawable.abc_btn_check_material);
      d = DrawableCompat.wrap(d);
      DrawableCompat.setTintList(d, tintList);
      checkBox.setButtonDrawable(d);
    }
  }
}
