package com.alibaba.wireless.video.shortvideo;

/** The parameters the short-video list was opened with, kept by VideoListInfoManager. */
public class VideoListParams {
}
