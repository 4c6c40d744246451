/*
 * Turns text tokens such as "[name]" in a TextView into inline drawable images. At construction it
 * derives one token for each drawable resource ID and compiles a single regex that alternates over
 * all tokens. The addSmileySpans variants then scan the view's text and return a new spannable
 * copy with image spans; the view itself is not changed. The three variants differ only in how
 * they size each image.
 */
package com.taobao.uikit.utils.text;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TTextParser {
	public static final String TAG = "com.taobao.uikit.utils.text.MyTextParser";

	private final Context mContext;
	/**
	 * The markers are read only while the constructor builds the token map and pattern, so setters
	 * called later change no token.
	 */
	private String mLeftMarker = "[";
	private String mRightMarker = "]";

	private final Pattern mSmileyPattern;

	/**
	 * Maps each token to its drawable ID; if two resources give the same token, the later ID wins.
	 */
	private HashMap<String, Integer> mSmileyToRes = null;


	public TTextParser(Context context, int[] smileyImageRess) {
		this.mContext = context;
		buildSmileyToRes(smileyImageRess);
		mSmileyPattern = buildSmileyPattern();
	}


	private String[] getSmileyText(int[] smileyImageRess) {
		String[] smileyTexts = new String[smileyImageRess.length];

		StringBuilder builder = new StringBuilder();
		int id;
		for (int i = 0, len = smileyImageRess.length; i < len; i++) {
			if (builder.length() != 0) {
				builder.delete(0, builder.length());
			}
			id = smileyImageRess[i];
			String smileyName = mContext.getResources().getResourceEntryName(id); // 获取资源名称,取最后一个'_'之后的内容做表情名称
			// Uses the entry name after its last underscore, so a resource named "emoji_smile"
			// gives "[smile]" with the default markers; a name with no underscore is used whole.
			smileyName = smileyName.substring(smileyName.lastIndexOf('_') + 1);
			builder.append(smileyName);
			if (!TextUtils.isEmpty(mLeftMarker)) {
				builder.insert(0, mLeftMarker);
			}
			if (!TextUtils.isEmpty(mRightMarker)) {
				builder.append(mRightMarker);
			}
			smileyTexts[i] = builder.toString();
		}

		return smileyTexts;
	}

	private void buildSmileyToRes(int[] smileyImageRess) {
		String[] smileyTexts = getSmileyText(smileyImageRess);
		mSmileyToRes = new HashMap<String, Integer>(smileyTexts.length);
		for (int i = 0, len = smileyTexts.length; i < len; i++) {
			mSmileyToRes.put(smileyTexts[i], smileyImageRess[i]);
		}
	}

	private Pattern buildSmileyPattern() {
		// Set the StringBuilder capacity with the assumption
		// that the average smiley is 3 characters long
		StringBuilder patternString = new StringBuilder(mSmileyToRes.keySet().size() * 3);

		// Build a regex that looks like (:-)|:-(|...), but escaping the smilies
		// properly so they will be interpreted literally by the regex matcher.
		patternString.append('(');
		for (String s : mSmileyToRes.keySet()) {
			// Quoting makes marker characters such as '[' and ']' match literally instead of
			// forming a character class.
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Replace the extra '|' with a ')'
		patternString.replace(patternString.length() - 1, patternString.length(), ")");

		return Pattern.compile(patternString.toString());

	}

	public CharSequence addSmileySpans(TextView text) {
		CharSequence charSequence = text.getText();
		SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
		Matcher matcher = mSmileyPattern.matcher(charSequence);
		String match;
		int i = 0;
		while (matcher.find()) {
			match = matcher.group();
			// Every match comes from the pattern built from the map's keys, so the lookup finds an
			// ID.
			i = mSmileyToRes.get(match);
			
			builder.setSpan(new ImageSpan(mContext, i), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	public CharSequence addSmileySpans(TextView text, float bounds) {
		CharSequence charSequence = text.getText();
		SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
		Matcher matcher = mSmileyPattern.matcher(charSequence);
		String match;
		int i = 0;
		while (matcher.find()) {
			match = matcher.group();
			i = mSmileyToRes.get(match);
			Drawable drawable = mContext.getResources().getDrawable(i);
			// Scales the drawable's own size by the factor, truncating to int. Example: 48 by 40
			// with bounds 0.5 gives 24 by 20.
			int width = (int)(drawable.getIntrinsicWidth() * bounds);
			int height = (int)(drawable.getIntrinsicHeight() * bounds);
			drawable.setBounds(0, 0, width, height);
			
			builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}
	
	/**
	 * Note the parameter order: height comes before width, and both are fixed pixel sizes applied
	 * to every image.
	 */
	public CharSequence addSmileySpans(TextView text, int height, int width) {
		CharSequence charSequence = text.getText();
		SpannableStringBuilder builder = new SpannableStringBuilder(charSequence);
		Matcher matcher = mSmileyPattern.matcher(charSequence);
		String match;
		int i = 0;
		while (matcher.find()) {
			match = matcher.group();
			i = mSmileyToRes.get(match);
			Drawable drawable = mContext.getResources().getDrawable(i);
			drawable.setBounds(0, 0, width, height);
			
			builder.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}


	public void setLeftMarker(String leftMarker) {
		mLeftMarker = leftMarker;
	}

	public void setRightMarker(String rightMarker) {
		mRightMarker = rightMarker;
	}
}
