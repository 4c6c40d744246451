package com.alibaba.wireless.container.cache.cybert.data;

import java.util.List;

/**
 * The part of a Cybertron layout protocol the layout cache reads: its components.
 */
public class SimpleLayoutDo {

    public List<SimpleComponentDo> components;
}
