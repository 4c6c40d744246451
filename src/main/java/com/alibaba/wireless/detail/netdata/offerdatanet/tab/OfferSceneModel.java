/*
 * Holds a list of scene items, the key of the scene to preselect and where the scene came from,
 * and resolves that key against the list. Both lookups scan the list in order and compare with
 * equals on each item's scene key, so the first match wins.
 */
package com.alibaba.wireless.detail.netdata.offerdatanet.tab;

import android.text.TextUtils;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OfferSceneModel implements IMTOPDataObject {
	private List<SceneItemModel> sceneList;
	private String selectedScene;
	private String sceneFrom;

	public List<SceneItemModel> getSceneList() {
		return sceneList;
	}

	/**
	 * Returns null when the list is null or empty, when the key is empty, or when no item matches.
	 */
	public SceneItemModel getDefaultSelectedScene() {
		if (sceneList == null || sceneList.size() == 0)
			return null;
		if (TextUtils.isEmpty(selectedScene))
			return null;
		else {
			for (int i = 0; i < sceneList.size(); i++) {
				SceneItemModel model = sceneList.get(i);
				if (selectedScene.equals(model.getSceneKey())) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike the item lookup, an empty key gives index 0, the first item, while a missing list or
	 * an unmatched key gives -1; e.g. key b over keys [a, b] returns 1.
	 */
	public int getDefaultSelectedIndex(){
		if (sceneList == null || sceneList.size() == 0)
			return -1;
		if (TextUtils.isEmpty(selectedScene))
			return 0;
		else {
			for (int i = 0; i < sceneList.size(); i++) {
				SceneItemModel model = sceneList.get(i);
				if (selectedScene.equals(model.getSceneKey())) {
					return i;
				}
			}
		}
		return -1;
	}
	
	public void setSceneList(List<SceneItemModel> sceneList) {
		this.sceneList = sceneList;
	}

	public String getSelectedScene() {
		return selectedScene;
	}

	public void setSelectedScene(String selectedScene) {
		this.selectedScene = selectedScene;
	}

	public String getSceneFrom() {
		return sceneFrom;
	}

	public void setSceneFrom(String sceneFrom) {
		this.sceneFrom = sceneFrom;
	}
}
