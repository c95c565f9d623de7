/*
 * A two-level tree of areas: each province holds its list of cities, and each city has only an id
 * and a name.
 */
package com.peltelix.drugmanager.entity;

import java.util.List;

/**
 * A province and its cities, as read from the bundled area file (assets/area.json). Ids are
 * strings, the same ids the hospital list is asked for.
 */
public class Area {

    private String Id;
    private String Name;
    private List<CityBean> City;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public List<CityBean> getCity() {
        return City;
    }

    /**
     * A city has no parent id, so its province is known only from the list that holds it.
     */
    public static class CityBean {

        private String Id;
        private String Name;

        public String getId() {
            return Id;
        }

        public String getName() {
            return Name;
        }
    }
}
