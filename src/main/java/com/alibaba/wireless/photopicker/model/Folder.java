/*
 * Holds an album folder's name, path, cover image and image list. Equality and hashing use the
 * path alone, so folders with the same path match in sets and maps.
 */
package com.alibaba.wireless.photopicker.model;

import java.util.ArrayList;
import java.util.List;

public class Folder {

    public String mName = "";
    public String mPath = "";

    public Image mCover = new Image("", "", 0);

    public List<Image> mImages = new ArrayList<Image>();

    public Folder(){
    }

    /**
     * An argument that is not a Folder falls back to Object identity.
     */
    @Override
    public boolean equals(Object o){
        if(o == null){
            return false;
        }
        try{
            Folder other = (Folder) o;
            return this.mPath.equals(other.mPath);
        }catch(ClassCastException e){
            e.printStackTrace();
        }
        return super.equals(o);
    }

    @Override
    public int hashCode(){
        return mPath.hashCode();
    }
}
