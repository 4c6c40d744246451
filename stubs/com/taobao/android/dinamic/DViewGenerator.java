// Stand-in for com.taobao.android.dinamic.DViewGenerator (Dinamic renderer, not served). It does not
// parse template files: a template the template manager keeps gets an empty container view to bind
// into; any other gets no view and an error.
package com.taobao.android.dinamic;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.dinamic.tempate.DTemplateManager;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

import java.util.List;

public class DViewGenerator {

    private static final DViewGenerator DEFAULT = new DViewGenerator();

    public static DViewGenerator defaultViewGenerator() {
        return DEFAULT;
    }

    public ViewResult preCreateView(Context context, ViewGroup parent, DinamicTemplate template, Object dinamicContext) {
        if (DTemplateManager.defaultTemplateManager().fetchExactTemplate(template) == null) {
            ViewResult result = new ViewResult(null);
            result.getDinamicError().addErrorCodeWithInfo("templateNotFound", String.valueOf(template == null ? null : template.name));
            return result;
        }
        return new ViewResult(new FrameLayout(context));
    }

    /** Nothing is created ahead: views are made when a template is shown. */
    public void preRender(Context context, List<DinamicTemplate> templates) {
    }
}
