// Stand-in for com.taobao.android.dinamic.tempate.DinamicTemplate (Dinamic renderer, not served): a
// template's name, version and download url.
package com.taobao.android.dinamic.tempate;

import java.util.Objects;

public class DinamicTemplate {
    public String name;
    public String version;
    public String templateUrl;

    /** Preset templates ship with the app; there are none here. */
    public boolean isPreset() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DinamicTemplate)) {
            return false;
        }
        DinamicTemplate that = (DinamicTemplate) o;
        return Objects.equals(name, that.name) && Objects.equals(version, that.version) && Objects.equals(templateUrl, that.templateUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version, templateUrl);
    }
}
