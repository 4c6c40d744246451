/*
 * Maps one View to an Element subtype by testing the view's type in a fixed order and copying one
 * value from it: text, image source, URL, progress, or a describing string. Base info comes from
 * BaseElementFactory in every branch. TextView is tested before the name-based WXTextView match,
 * and any view that matches nothing becomes an OtherElement.
 */
package com.taobao.monitor.terminator.ui.uielement;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ElementTransferImpl implements ElementTransfer<View, Element> {
    @Override
    public Element ui2Description(View view) {
        BaseElement.BaseInfo baseInfo = BaseElementFactory.createBaseInfo(view);
        BaseElement element;
        String viewName = view.getClass().getSimpleName();

        // Button and EditText extend TextView, so they also become text elements here.
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            element = new TextElement(baseInfo);
            ((TextElement) element).setText(textView.getText().toString());
        } else if (viewName.contains("WXTextView")) {
            element = new TextElement(baseInfo);
            CharSequence contentDescription = view.getContentDescription();
            String text = viewName;
            if (!TextUtils.isEmpty(contentDescription)) {
                text = contentDescription.toString();
            }
            ((TextElement) element).setText(text.trim());
        } else if (view instanceof ImageView) {
            element = new ImageElement(baseInfo);
            ImageView imageView = (ImageView) view;

            // src is set only when a drawable exists; a view without one keeps whatever default
            // ImageElement has.
            if (imageView.getDrawable() != null) {
                ((ImageElement) element).setSrc(imageUrl(imageView));
            }
        } else if (view instanceof WebView) {
            element = new WebElement(baseInfo);
            ((WebElement) element).setUrl(((WebView) view).getUrl());
        } else if (view instanceof com.uc.webview.export.WebView) {
            element = new WebElement(baseInfo);
            ((WebElement) element).setUrl(((com.uc.webview.export.WebView) view).getUrl());
        } else if (view instanceof ProgressBar) {
            element = new ProgressElement(baseInfo);
            ((ProgressElement) element).setProgress(((ProgressBar) view).getProgress() + "");
        } else {
            element = new OtherElement(baseInfo);
            CharSequence contentDescription = view.getContentDescription();
            // Same fallback as the name-matched text branch: content description when present,
            // else the simple class name, e.g. "FrameLayout".
            String text = viewName;
            if (!TextUtils.isEmpty(contentDescription)) {
                text = contentDescription.toString();
            }
            ((OtherElement) element).setExtend(text.trim());
        }
        return element;
    }

    private String imageUrl(ImageView imgView) {
        // Returns the same constant for every image, so every ImageView with a drawable gets an
        // identical src.
        return "IMAGE_ICON_TOKEN";
    }
}
