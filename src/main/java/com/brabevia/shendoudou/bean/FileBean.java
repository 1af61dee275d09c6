/*
 * Pairs a path string with an icon resource id in public mutable fields.
 */
package com.brabevia.shendoudou.bean;

public class FileBean {
    public String path;
    public int iconId;

    public FileBean(String path, int iconId) {
        this.path = path;
        this.iconId = iconId;
    }
}
