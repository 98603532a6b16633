/*
 * Groups City entries under one index letter name. Instances compare equal and sort by name alone,
 * so a list of them can be searched by letter and put in alphabetical order.
 */
package com.caltavik.activity.main.city;

import java.util.ArrayList;
import java.util.List;

public class CityLetter implements Comparable<CityLetter> {
	public String name;
	public List<City> cityList;
	
	public CityLetter(String na) {
		name = na;
	}
	
	/**
	 * cityList stays null until the first addCity call creates it.
	 */
	public void addCity(City city) {
		if (cityList == null) {
			cityList = new ArrayList<City>();
		}
		cityList.add(city);
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof CityLetter) {
			CityLetter cl = (CityLetter)o;
			return name.equals(cl.name);
		} else {
			return false;
		}
	}
	
	@Override
	public int compareTo(CityLetter another) {
		if (name == null) {
			return 0;
		}
		return name.compareTo(another.name);
	}
}
