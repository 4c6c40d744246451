// Stand-in for the PHA SDK's swiper (com.taobao.pha.core.phacontainer.viewpagerx): only its page
// change listener types.
package com.taobao.pha.core.phacontainer.viewpagerx;

public class ViewPager {

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }

    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }
    }
}
