// Stand-in for com.taobao.android.dinamicx.template.download.DXTemplateItem (DinamicX renderer, not
// served): a template's name, version and download url; equal when all three are.
package com.taobao.android.dinamicx.template.download;

import java.util.Objects;

public class DXTemplateItem {
    public String name;
    public long version;
    public String templateUrl;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem that = (DXTemplateItem) o;
        return version == that.version && Objects.equals(name, that.name) && Objects.equals(templateUrl, that.templateUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version, templateUrl);
    }

    @Override
    public String toString() {
        return "DXTemplateItem{name=" + name + ", version=" + version + ", templateUrl=" + templateUrl + "}";
    }
}
