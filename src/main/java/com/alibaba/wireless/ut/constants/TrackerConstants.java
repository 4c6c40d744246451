package com.alibaba.wireless.ut.constants;

import com.alibaba.mro.R;

/**
 * The view tag keys under which tracking marks a view: its unique tracking name (plain or from a
 * bound layout), its tracking parameters, the end of a tracked component's views and the hash of
 * the component that owns a view.
 */
public class TrackerConstants {
    public static final int VIEW_TAG_UNIQUE_NAME = R.id.tracker_view_tag_unique_name;
    public static final int VIEW_TAG_UNIQUE_NAME_MVVM = R.id.tracker_view_tag_unique_name_mvvm;
    public static final int VIEW_TAG_PARAM = R.id.tracker_view_tag_param;
    public static final int VIEW_TAG_UNIQUE_END = R.id.tracker_view_tag_unique_end;
    public static final int VIEW_TAG_COMPONENT_HASHCODE = R.id.tracker_view_tag_component_hashcode;
}
