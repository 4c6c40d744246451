package com.alibaba.wireless.roc.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.wireless.roc.model.CombineDependDO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CombineDependUtilTest {

    private static CombineDependDO inline(String js) {
        CombineDependDO dependDO = new CombineDependDO();
        dependDO.setTemplateStr(js);
        return dependDO;
    }

    @Test
    public void inlineBundlesAreJoinedInDependencyOrder() {
        List<CombineDependDO> list = new ArrayList<CombineDependDO>();
        list.add(inline("var a = 1;"));
        list.add(inline("var b = 2;"));

        assertEquals("var a = 1;\nvar b = 2;\n", CombineDependUtil.getJsBundle(list, null));
        assertEquals("", CombineDependUtil.getJsBundle(new ArrayList<CombineDependDO>(), null));
    }
}
