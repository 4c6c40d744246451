/*
 * Carries the scene list and the selected scene for the tab row, along with a lookup of the
 * selected scene's index.
 */
package com.alibaba.wireless.detail_dx.component.tab;

import com.alibaba.wireless.detail.netdata.offerdatanet.tab.SceneItemModel;
import com.alibaba.wireless.roc.data.ComponentData;

import java.util.List;

public class TabComponentData implements ComponentData {

	public String componentType;
	public Data data;
	public static class Data {
        public List<SceneItemModel> sceneList;
        public SceneItemModel selectedScene;

        /**
         * Returns the index of the first scene whose key equals the selected scene's key, so keys
         * a, b, c with b selected give 1. No match, a null list, a null selected scene or a null
         * key among the scanned items all give 0, the null cases through the caught
         * NullPointerException.
         */
        public int getCurrentSelectedTabIndex() {
            int result = 0;
            try {
                for (int i = 0; i < sceneList.size(); i++) {
                    if (sceneList.get(i).getSceneKey().equals(selectedScene.getSceneKey())) {
                        result = i;
                        break;
                    }
                }
                return result;
            } catch (NullPointerException e) {
            }
            return 0;
        }
    }
}
