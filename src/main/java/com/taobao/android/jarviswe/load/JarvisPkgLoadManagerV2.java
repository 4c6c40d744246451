package com.taobao.android.jarviswe.load;

import java.util.ArrayList;
import java.util.List;

/**
 * The second generation of the package loader: keeps the names of the Python jobs it loaded.
 */
public class JarvisPkgLoadManagerV2 {

    private static JarvisPkgLoadManagerV2 instance;

    private final List<String> mPythonJobList = new ArrayList<>();

    public static synchronized JarvisPkgLoadManagerV2 getInstance() {
        if (instance == null) {
            instance = new JarvisPkgLoadManagerV2();
        }
        return instance;
    }

    public List<String> getPythonJobList() {
        return mPythonJobList;
    }
}
