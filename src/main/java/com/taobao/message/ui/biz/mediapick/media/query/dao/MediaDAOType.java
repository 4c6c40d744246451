package com.taobao.message.ui.biz.mediapick.media.query.dao;

/**
 * What a media DAO reads from the device's media store: the items of all media, pictures or videos,
 * or the albums (buckets) of all media, pictures or videos.
 */
public enum MediaDAOType {
    MEDIA_ALL,
    IMAGE,
    VIDEO,
    ALLBUCKET,
    IMAGEBUCKET,
    VIDEOBUCKET
}
