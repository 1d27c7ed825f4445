/*
 * Serializable album entry with a name, a photo count, a cover path and a selected flag that a
 * list can toggle.
 */
package cn.pelderix.meetoftuhao.module.base.photoselector.model;

import java.io.Serializable;

public class Album implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private int count;
    private String coverPath;
    private boolean selected;

    /**
     * The three-argument form starts the album unselected.
     */
    public Album(String name, int count, String coverPath)
    {
        this(name, count, coverPath, false);
    }

    public Album(String name, int count, String coverPath, boolean selected)
    {
        this.name = name;
        this.count = count;
        this.coverPath = coverPath;
        this.selected = selected;
    }

    public String getName()
    {
        return name;
    }

    public int getCount()
    {
        return count;
    }

    /**
     * Adds one to the count, letting a caller build up the total photo by photo after creating the
     * album with a starting count.
     */
    public void increaseCount()
    {
        count++;
    }

    public String getCoverPath()
    {
        return coverPath;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
