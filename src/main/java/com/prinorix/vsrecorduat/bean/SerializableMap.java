package com.prinorix.vsrecorduat.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Carries a map in an Intent's bundle. Java, so that callers reach the map both as the property and through setMap().
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
