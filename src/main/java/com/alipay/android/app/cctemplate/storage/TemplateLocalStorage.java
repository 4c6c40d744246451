// Stand-in for the pay SDK's template engine (com.alipay.android.app.cctemplate), which can't be had:
// keeps templates as JSON files in the app's files folder.
package com.alipay.android.app.cctemplate.storage;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.app.cctemplate.model.Template;
import com.alipay.android.app.cctemplate.utils.IOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TemplateLocalStorage {
    private static final TemplateLocalStorage INSTANCE = new TemplateLocalStorage();
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public static TemplateLocalStorage getInstance() {
        return INSTANCE;
    }

    private File dir(Context context) {
        File dir = new File(context.getFilesDir(), "cctemplate");
        dir.mkdirs();
        return dir;
    }

    public boolean saveTemplate(Context context, String tplId, Template template) {
        try (FileOutputStream out = new FileOutputStream(new File(dir(context), tplId + ".json"))) {
            out.write(JSON.toJSONString(template).getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public boolean saveTemplateAsync(final Context context, final String tplId, final Template template) {
        writer.execute(new Runnable() {
            @Override
            public void run() {
                saveTemplate(context, tplId, template);
            }
        });
        return true;
    }

    public Template getTemplate(Context context, String tplId) {
        File file = new File(dir(context), tplId + ".json");
        if (!file.exists()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            return JSON.parseObject(new String(IOUtils.toByteArray(in), "UTF-8"), Template.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void clearTemplateDir(Context context) {
        File[] files = dir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
