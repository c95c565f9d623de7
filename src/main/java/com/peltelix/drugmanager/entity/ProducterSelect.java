/*
 * Holds a single name value, set and read through its accessors.
 */
package com.peltelix.drugmanager.entity;

public class ProducterSelect {
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Package-private, so classes in the same package can also read or write it directly.
     */
    String name;
}
