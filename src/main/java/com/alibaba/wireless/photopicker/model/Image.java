/*
 * Describes one picked image by its path, name and timestamp, plus a selection flag. Equality and
 * hashing use only the path, so entries with the same path collapse in hash collections.
 */
package com.alibaba.wireless.photopicker.model;

public class Image {
    public boolean isSelected = false;
    public String mPath;
    public String mName;
    public long mTtime;

    public Image(String path, String name, long time){
        this.mPath = path;
        this.mName = name;
        this.mTtime = time;
    }

    /**
     * True only when the name equals FULL_ITEM. A null name gives false because the literal is the
     * receiver.
     */
    public boolean isFullItem(){
        if("FULL_ITEM".equals(mName)){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public boolean equals(Object o){
        if(o == null){
            return false;
        }
        try{
            Image other = (Image) o;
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
