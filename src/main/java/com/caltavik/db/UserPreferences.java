/*
 * Stores the signed-in user, the chosen city and area, and the last location as string entries in
 * the app's default SharedPreferences, and also reports first launch. Each save writes its group
 * of keys with commit. Each getter rebuilds a User, City or Location from the same keys, using
 * empty strings or zero when nothing was saved. getUsefulCity picks a city by falling back step by
 * step from the stored city to the stored location and then to CityDao's default.
 */
package com.caltavik.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caltavik.activity.main.city.City;
import com.caltavik.activity.main.city.CityDao;
import com.caltavik.model.Location;
import com.caltavik.model.User;

public class UserPreferences {

	private static UserPreferences sInstance;

	public synchronized static UserPreferences getInstance() {
		if (sInstance == null) {
			sInstance = new UserPreferences();
		}
		return sInstance;
	}

	/**
	 * 是否首次启动应用
	 * 
	 * @param context
	 * @return
	 */
	public boolean isFirshLaunch(Context context) {
		// The flag defaults to true and the first call writes false. Only the first call on a
		// fresh preferences store returns true, and every later call returns false, so even a call
		// made just to check uses up the flag.
		boolean state = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("firstLaunch", true);
		if (state) {
			PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("firstLaunch", false).commit();
		}
		return state;
	}

	/**
	 * 是否登录过
	 * 
	 * @param context
	 * @return
	 */
	public boolean isLogined(Context context) {
		String credential = getCredential(context);
		// Login is judged only by a non-empty stored credential, so clearUser is enough to count
		// as logged out.
		return !TextUtils.isEmpty(credential);
	}

	/**
	 * 保存用户信息
	 * 
	 * @param context
	 * @param user
	 */
	public void saveUser(Context context, User user) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("user_username", user.username);
		editor.putString("user_mobile", user.mobile);
		editor.putString("user_credential", user.credential);
		editor.putString("user_photo", user.photo);
		editor.commit();
	}

	/**
	 * 清除用户信息
	 * */
	public void clearUser(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()//
				.remove("user_username")//
				.remove("user_mobile")//
				.remove("user_credential")//
				.remove("user_photo")//
				.commit();
	}

	/**
	 * 获取用户信息
	 * */
	public User getUser(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String username = preferences.getString("user_username", "");
		String mobile = preferences.getString("user_mobile", "");
		String credential = preferences.getString("user_credential", "");
		String photo = preferences.getString("user_photo", "");

		// Missing fields come back as empty strings, so this returns a User object even when no
		// user was saved.
		return new User(username, mobile, credential, photo);
	}

	/**
	 * 获取用户信息中的唯一标识
	 * */
	public String getCredential(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("user_credential", "");
	}

	public City getUsefulCity(Context context) {
		// 1.首先判断选中的城市
		City city = getCity(context);
		if (city == null) {
			// 2.其次利用定位到的城市名称和数据库里面的城市数据进行匹配
			Location lc = getLocation(context);
			// Before any saveLocation, the stored city name is the empty string, and that is what
			// gets passed to getCityByName.
			String locationName = lc.getCity();
			city = CityDao.shareInstance(context).getCityByName(locationName);
		}
		if (city == null) {
			// 3.如果还没有。取默认城市
			city = CityDao.shareInstance(context).getDefaultCity();
		}
		return city;
	}

	/**
	 * 保存区域信息
	 * @param context
	 * @param city
	 */
	public void saveArea(Context context, City city) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("area_id", city.id);
		editor.putString("area_pid", city.pid);
		editor.putString("area_name", city.name);
		editor.putString("area_type", city.type);
		editor.putString("area_py", city.py);
		editor.commit();
	}
	
	/**
	 * 获取存储的区域
	 * */
	public City getArea(Context context){
		City city;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String id = preferences.getString("area_id", "");
		// An empty or missing id means no area was saved, and null is returned instead of a City
		// with blank fields.
		if (TextUtils.isEmpty(id)) {
			city = null;
		} else {
			String pid = preferences.getString("area_pid", "");
			String name = preferences.getString("area_name", "");
			String type = preferences.getString("area_type", "");
			String py = preferences.getString("area_py", "");
			city = new City(id, pid, name, type, py);
		}
		return city;
	}
	/**
	 * 清空区域
	 * */
	public void clearArea(Context context){
		PreferenceManager.getDefaultSharedPreferences(context).edit()//
		.remove("area_id")//
		.remove("area_pid")//
		.remove("area_name")//
		.remove("area_type")//
		.remove("area_py")//
		.commit();
	}

	/**
	 * 保存城市信息
	 * @param context
	 * @param city
	 */
	public void saveCity(Context context, City city) {
		// Saving a city first removes any saved area, so an area chosen under the previous city
		// does not survive the change.
		clearArea(context);
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("city_id", city.id);
		editor.putString("city_pid", city.pid);
		editor.putString("city_name", city.name);
		editor.putString("city_type", city.type);
		editor.putString("city_py", city.py);
		editor.commit();
	}

	/**
	 * 获取存储的城市
	 * */
	private City getCity(Context context) {
		City city;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String id = preferences.getString("city_id", "");
		if (TextUtils.isEmpty(id)) {
			city = null;
		} else {
			String pid = preferences.getString("city_pid", "");
			String name = preferences.getString("city_name", "");
			String type = preferences.getString("city_type", "");
			String py = preferences.getString("city_py", "");
			city = new City(id, pid, name, type, py);
		}
		return city;
	}

	public void saveLocation(Context context, Location location) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// Coordinates are kept as strings; String.valueOf here and Double.parseDouble in
		// getLocation give back the exact same double.
		editor.putString("location_latitude", String.valueOf(location.getLatitude()));
		editor.putString("location_longitude", String.valueOf(location.getLongitude()));
		editor.putString("location_city", location.getCity());
		editor.commit();
	}

	public Location getLocation(Context context) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// The defaults of "0" parse to 0.0, so an unsaved location reads as latitude and longitude
		// zero with an empty city.
		String latitude = preferences.getString("location_latitude", "0");
		String longitude = preferences.getString("location_longitude", "0");
		String city = preferences.getString("location_city", "");
		return new Location(Double.parseDouble(latitude), Double.parseDouble(longitude), city);
	}

	// 销毁
	public void destory() {
		// Clearing the reference makes the next getInstance create a new object; the stored
		// preferences are left untouched.
		sInstance = null;
	}
}
