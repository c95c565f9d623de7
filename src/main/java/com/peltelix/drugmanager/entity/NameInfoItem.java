/*
 * A row model filled only through its constructors; the two-argument constructor sets type to 0,
 * so rows built with it show their info as text.
 */
package com.peltelix.drugmanager.entity;

/**
 * One label/value row of a detail list. type 0 shows info as text, type 1 uses it as an image
 * address. gravity places the text: 0 left, 1 center, 2 right. clazz is the screen a tap opens;
 * none is set by the rows built today.
 */
public class NameInfoItem {

    private String name;
    private String info;
    private int type;
    /**
     * No constructor sets this field, so every row reads 0 here and gets the left placement.
     */
    private int gravity;
    private Class<?> clazz;

    public NameInfoItem(String name, String info) {
        this(name, info, 0);
    }

    public NameInfoItem(String name, String info, int type) {
        this.name = name;
        this.info = info;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public int getType() {
        return type;
    }

    public int getGravity() {
        return gravity;
    }

    public Class<?> getClazz() {
        return clazz;
    }
}
