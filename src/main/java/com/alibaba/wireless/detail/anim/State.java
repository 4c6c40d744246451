package com.alibaba.wireless.detail.anim;

/** One keyframe of an animation that an evaluator moves between. */
public class State {
}
