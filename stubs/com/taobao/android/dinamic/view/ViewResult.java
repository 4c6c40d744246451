// Stand-in for com.taobao.android.dinamic.view.ViewResult (Dinamic renderer, not served): the view an
// engine step produced, with its errors.
package com.taobao.android.dinamic.view;

import android.view.View;

public class ViewResult {
    private final View view;
    private final DinamicError dinamicError = new DinamicError();

    public ViewResult(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }

    public DinamicError getDinamicError() {
        return dinamicError;
    }
}
