/*
 * Holds one picture's path, a picked flag and a position that the picker can record. compareTo
 * orders later dates first.
 */
package com.brabevia.shendoudou.modules.image.m;

/**
 * One picture of a picker: its path, date, and whether and where it is picked. Sorts newest first.
 */
public class PathModel implements Comparable<PathModel> {

    private String path;
    private long date;
    private String displayName;
    private String mimeType;
    private boolean selected;
    /**
     * Stays -1 until setSelectPos stores a position.
     */
    private int selectPos = -1;

    public PathModel(String path, long date, String displayName, String mimeType) {
        this.path = path;
        this.date = date;
        this.displayName = displayName;
        this.mimeType = mimeType;
    }

    /**
     * Leaves date at 0, so these models sort after any positive date.
     */
    public PathModel(String path, boolean selected) {
        this.path = path;
        this.selected = selected;
    }

    public PathModel(String path, boolean selected, long date) {
        this(path, selected);
        this.date = date;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    @Override
    public int compareTo(PathModel other) {
        // Long.compare with the arguments swapped gives descending order without subtraction
        // overflow: dates 100 and 200 sort as 200, then 100.
        return Long.compare(other.date, date);
    }
}
