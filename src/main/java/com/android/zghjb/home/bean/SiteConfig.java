/*
 * Site configuration holding the root column ID and a city map kept as a raw Object. The two city
 * getters turn that object into parallel lists of keys and values by re-parsing it with Gson.
 */
package com.android.zghjb.home.bean;

import com.android.zghjb.base.BaseBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class SiteConfig extends BaseBean {

    /**
     * rootColumnID : 1
     * citys : {"920":"孝义"}
     */

    private int rootColumnID;
    /**
     * Kept as Object, so the city map is only interpreted when a getter parses it.
     */
    private Object citys;//城市列表

    public int getRootColumnID() {
        return rootColumnID;
    }

    public void setRootColumnID(int rootColumnID) {
        this.rootColumnID = rootColumnID;
    }

    public Object getCitys() {
        return citys;
    }

    /**
     * Returns null when citys is null; otherwise it returns a new list on every call.
     */
    public ArrayList<String> getCitysKey() {
        if (getCitys() != null) {
            Gson gson = new Gson();
            String s = citys.toString();
            // citys is turned into a string and parsed again as a Map, so its string form must be
            // readable by Gson as an object.
            Map<String, String> maps = gson.fromJson(s, Map.class);
            ArrayList<String> list = new ArrayList<>();
            Set<String> strings = maps.keySet();
            list.addAll(strings);
            return list;
        } else {
            return null;
        }
    }

    /**
     * Both getters parse the same string the same way, so index i of the keys pairs with index i
     * of the values; for example {"920":"孝义"} gives keys ["920"] and values ["孝义"].
     */
    public ArrayList<String> getCitysValue() {
        if (getCitys() != null) {
            Gson gson = new Gson();
            String s = citys.toString();
            Map<String, String> maps = gson.fromJson(s, Map.class);
            ArrayList<String> list = new ArrayList<>();
            for (String key : maps.keySet()) {
                list.add(maps.get(key));
            }
            return list;
        } else {
            return null;
        }
    }

    public void setCitys(Object citys) {
        this.citys = citys;
    }
}
