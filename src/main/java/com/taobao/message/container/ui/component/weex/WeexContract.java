package com.taobao.message.container.ui.component.weex;

import com.taobao.message.container.common.event.NotifyEvent;
import com.taobao.weex.WXSDKInstance;

/**
 * A Weex view in the page: its props (the bundle, data, page name, size, whether it resizes, the
 * template cache time) and what other layers ask of it.
 */
public interface WeexContract {

    class WeexProps {
        public WeexVO weexVO;
        public String weexUrl;
        public String weexData;
        public String pageName;
        public int height = -1;
        public int width = -1;
        public boolean sizeable;
        public int cacheTime;

        public WeexVO getWeexVO() { return weexVO; }

        public void setWeexVO(WeexVO weexVO) { this.weexVO = weexVO; }

        public String getWeexUrl() { return weexUrl; }

        public String getWeexData() { return weexData; }

        public String getPageName() { return pageName; }

        public int getHeight() { return height; }

        public int getWidth() { return width; }

        public boolean isSizeable() { return sizeable; }

        public int getCacheTime() { return cacheTime; }

        public void setCacheTime(int cacheTime) { this.cacheTime = cacheTime; }
    }

    interface Interface {
        String getInstanceId();

        WXSDKInstance getInstance();

        void render(WeexVO weexVO);

        void render(WeexVO weexVO, String templateStr);

        void render(WeexVO weexVO, int time);

        void fireEvent(NotifyEvent event);

        void resize(int width, int height, int time);
    }
}
