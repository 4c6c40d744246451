/*
 * MTOP data objects for active recommendations: data holds groups, each with a title and its tag
 * list; RecAdapter treats a tagStatus of "1" as a preselected tag.
 */
package com.alibaba.wireless.guess.activeRec.data;

import java.util.List;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ActiveRecData implements IMTOPDataObject{

    public List<ActiveRecType> data;

    public static class ActiveRecType implements IMTOPDataObject{

        public String title;

        public List<ActiveRecItem> tagList;
    }

    public static class ActiveRecItem implements IMTOPDataObject{

        public String tagNameEncode;
        public String displayTagName;
        public String tagType;
        public String extStr;
        public String expoData;
        public String tagStatus;
        public String tagTrigger;

    }
}
