/*
 * Serializable row of the areas table, which can be passed as an Intent extra. name and type start
 * as empty strings, so calling equals on them from a default-constructed City does not fail.
 */
package com.caltavik.activity.main.city;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class City  implements Serializable {
    public String id;
    public String pid;
    public String name = "";
    public String type = "";
    public String py;

    public City() {
    }

    public City(String name) {
        this.name = name;
    }

    public City(String id, String pid, String name, String type, String py) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.type = type;
        this.py = py;
    }

    /**
     * Gson parses the string as a JSON array of City. When Gson returns null, an empty list is
     * returned, so callers never receive null.
     */
    public static List<City> parserArrayFromJson(String jsonString) {
        Gson gson = new Gson();
        List<City> data = gson.fromJson(jsonString, new TypeToken<List<City>>(){}.getType());
        if (null == data) {
            data = new ArrayList<City>();
        }
        return data;
    }
}
