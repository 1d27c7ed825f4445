/*
 * Holds one image path and a selection flag. It is Serializable, so it can travel inside a Bundle,
 * and its equality and hash depend on the path alone.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import cn.meetoftuhao.StringHelper;

import java.io.Serializable;

public class PhotoModel implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String path;
    private boolean selected;

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        // Prints the new flag and the path to standard output before storing the flag.
        System.out.println(StringHelper.lookup("")+selected+StringHelper.lookup("")+path);
        this.selected = selected;
    }

    @Override
    public int hashCode()
    {
        final int prime =31;
        int result =1;
        // Only path feeds the hash, matching equals. A null path hashes to 31, and any other path
        // hashes to 31 + path.hashCode().
        result = prime * result +((path ==null)?0: path.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(this== obj)
            return true;
        if(obj ==null)
            return false;
        if(!(obj instanceof PhotoModel))
            return false;
        PhotoModel other =(PhotoModel) obj;
        // Two models are equal when both paths are null or the strings match. The selected flag is
        // ignored, so a selected and an unselected model for the same path compare equal.
        if(path ==null)
        {
            if(other.path !=null)
                return false;
        }else if(!path.equals(other.path))
            return false;
        return true;
    }
}
