/*
 * Carries the new search scene string when the scene switches; it is set once and read through the
 * getter.
 */
package com.alibaba.wireless.search.aksearch.inputpage.event;

public class SceneChangeEvent {
    private String searchScene;

    public SceneChangeEvent(String searchScene) {
        this.searchScene = searchScene;
    }

    public String getSearchScene() {
        return this.searchScene;
    }
}
