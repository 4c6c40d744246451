/*
 * Category entry that inherits from DtoModel. Equality and hashing use only cateId, cateName and
 * imgUrl, so two Cates that differ only in inherited fields such as code or items count as equal.
 */
package com.alibaba.wireless.home.findfactory.dto;

import java.util.Objects;

public class Cate extends DtoModel {
    public String cateId;
    public String cateName;
    public String imgUrl;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj instanceof Cate) {
            Cate model = (Cate) obj;
            return Objects.equals(this.cateId, model.cateId)
                    && Objects.equals(this.cateName, model.cateName)
                    && Objects.equals(this.imgUrl, model.imgUrl);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(cateId, cateName, imgUrl);
    }
}
