package com.alibaba.wireless.home.homepage.industry.data;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The user's subscribed categories as the home page's industry picker keeps them: the preferred and
 * the focused entities, the same strings that an update sends.
 */
public class EntityModel implements IMTOPDataObject {
    public String preferEntity;
    public String focusEntity;
}
