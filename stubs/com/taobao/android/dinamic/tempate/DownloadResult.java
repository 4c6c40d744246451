// Stand-in for com.taobao.android.dinamic.tempate.DownloadResult (Dinamic renderer, not served).
package com.taobao.android.dinamic.tempate;

import java.util.ArrayList;
import java.util.List;

public class DownloadResult {
    public List<DinamicTemplate> finishedTemplates = new ArrayList<>();
    public List<DinamicTemplate> failedTemplates = new ArrayList<>();
}
