/*
 * Reads an areas database that ships as a raw resource. The file is copied into the app directory
 * before the helper opens it, and onCreate and onUpgrade are empty, so the tables come entirely
 * from that file. Queries select rows by type: '1' for provinces, '2' for cities and '3' for
 * areas, linked through pid. Each row becomes a City through curcorToCity. Callers reach one
 * shared instance through shareInstance.
 */
package com.caltavik.activity.main.city;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.caltavik.activity.R;
import com.caltavik.util.FileHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 查询地址数据(SqlLite)
 */
public class CityDao extends SQLiteOpenHelper {

    /**
     * onUpgrade does nothing, so raising this number only changes the stored version and leaves
     * the copied file as it is.
     */
    private static final int DATABASE_VERSION = 3;

    private static CityDao sInstance;

    /**
     * Synchronized lazy creation, so all callers share one helper created with the first caller's
     * context.
     */
    public static synchronized CityDao shareInstance(Context context) {
        if (sInstance == null) {
            sInstance = new CityDao(context);
        }
        return sInstance;
    }

    public CityDao(Context context) {
        // getUserDatabaseName runs while the constructor's arguments are evaluated, so the copy is
        // finished before the helper can open the path.
        super(context, getUserDatabaseName(context), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // copies the bundled areas database to the app directory on first use
    private static String getUserDatabaseName(Context context) {
        File file = new File(FileHelper.getAppPath(context), "zd_areas.db");
        // Copies only when the file is missing; an existing file is opened as it is.
        if (!file.exists()) {
            InputStream is = context.getResources().openRawResource(R.raw.areas);
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                int count = 0;
                // Copies in 1024-byte chunks until read returns 0 or less at the end of the
                // stream.
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.close();
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
                // A partial copy is removed, so the next start copies the file again.
                file.delete();
            }
        }

        return file.getAbsolutePath();
    }

    public List<CityLetter> fetchCityLetters() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<CityLetter> cityData = new ArrayList<>();
        // Rows come sorted by py. Each row joins the CityLetter for its py value, and a new group
        // is created the first time a value appears. Groups are therefore added in letter order.
        Cursor cp = db.rawQuery("SELECT * FROM areas WHERE type='2' ORDER BY py;", null);
        for (int i = 0; i < cp.getCount(); i++) {
            cp.moveToPosition(i);
            String letter = cp.getString(cp.getColumnIndex("py"));
            CityLetter cl = new CityLetter(letter);
            int index = cityData.indexOf(cl);
            if (-1 != index) {
                cityData.get(index).addCity(curcorToCity(cp));
            } else {
                cl.addCity(curcorToCity(cp));
                cityData.add(cl);
            }
        }
        cp.close();
        db.close();
        return cityData;
    }

    public City getDefaultCity() {
        // Fixed fallback city built from literal values, without a database lookup.
        return new City("310100", "310000", "上海市", "2", "S");
    }

    public City getCityByName(String cityName) {
        City city = null;
        if (!TextUtils.isEmpty(cityName)) {
            // Drops a trailing 市 before the LIKE match, so 上海市 is searched as %上海%. Only the first
            // matching type '2' row is returned; an empty name or no match gives null.
            if (cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length()-1);
            }
            SQLiteDatabase db = getWritableDatabase();
            Cursor cp = db.rawQuery("SELECT * FROM areas WHERE type='2' and name like ?;", new String[] {"%" + cityName + "%"});
            if (cp.moveToFirst()) {
                city = curcorToCity(cp);
            }
            cp.close();
        }
        return city;
    }

    public List<City> getProvinces() {
        List<City> provinces = new ArrayList<City>();
        SQLiteDatabase db = getWritableDatabase();
        Cursor cp = db.rawQuery("SELECT * FROM areas WHERE type='1';", null);
        Cursor cp2 = db.rawQuery("SELECT * FROM areas WHERE type='2';", null);

        // Drops four type '1' entries by name. Their type '2' city rows, found in the next loop,
        // go first in the result instead.
        for (int i = 0; i < cp.getCount(); ++i) {
            cp.moveToPosition(i);
            City p = curcorToCity(cp);
            if (!p.name.equals("北京") && !p.name.equals("上海") && !p.name.equals("天津") && !p.name.equals("重庆")) {
                provinces.add(p);
            }
        }

        City beijing = new City();
        City shanghai = new City();
        City tianjin = new City();
        City chongqing = new City();
        // If one of the four city rows is missing, its slot keeps the empty City created above,
        // whose name is "".
        for (int i = 0; i < cp2.getCount(); ++i) {
            cp2.moveToPosition(i);
            City p = curcorToCity(cp2);
            if (p.name.equals("北京市")) {
                p.name = "北京市";
                beijing = p;
            } else if (p.name.equals("上海市")) {
                p.name = "上海市";
                shanghai = p;
            } else if (p.name.equals("天津市")) {
                p.name = "天津市";
                tianjin = p;
            } else if (p.name.equals("重庆市")) {
                p.name = "重庆市";
                chongqing = p;
            }
        }


        // The result is the four cities in fixed order, followed by the remaining provinces in
        // cursor order.
        List<City> data = new ArrayList<City>();
        data.add(beijing);
        data.add(shanghai);
        data.add(tianjin);
        data.add(chongqing);
        data.addAll(provinces);
        cp.close();
        cp2.close();
        db.close();
        return data;
    }

    public List<City> getCitysByProvince(City province) {
        List<City> citys = new ArrayList<City>();
        SQLiteDatabase db = getWritableDatabase();
        // Returns every row whose pid is the given id, of any type, so a city's id can return its
        // areas directly.
        Cursor cc = db.rawQuery("SELECT * FROM areas WHERE pid = " + province.id + ";", null);

        for (int i = 0; i < cc.getCount(); ++i) {
            cc.moveToPosition(i);
            City c = curcorToCity(cc);
            citys.add(c);
        }

        cc.close();
        return citys;
    }

    public List<City> getAreasByCity(City city) {
        SQLiteDatabase db = getWritableDatabase();
        // Returns only type '3' children, sorted by py.
        Cursor cc = db.rawQuery("SELECT * FROM areas WHERE pid = " + city.id + " and type='3' ORDER BY py;", null);
        List<City> citys = new ArrayList<City>();

        for (int i = 0; i < cc.getCount(); ++i) {
            cc.moveToPosition(i);
            citys.add(curcorToCity(cc));
        }

        cc.close();
        db.close();
        return citys;
    }


    public List<City> getHotCitys() {
        // The result always has one entry per name, in this order. Each entry comes from
        // getCityByName, so a name with no match adds null.
        String[] hotCitys = {"上海", "北京", "广州", "深圳", "武汉", "天津", "西安", "南京", "杭州", "成都", "重庆"};
        List<City> citys = new ArrayList<City>();
        for (int i = 0; i < hotCitys.length; ++i) {
            citys.add(getCityByName(hotCitys[i]));
        }
        return citys;
    }


    /**
     * Columns are read by name, so their order in the table does not matter.
     */
    private City curcorToCity(Cursor cursor) {
        String id = cursor.getString(cursor.getColumnIndex("id"));
        String pid = cursor.getString(cursor.getColumnIndex("pid"));
        String name = cursor.getString(cursor.getColumnIndex("name"));
        String type = cursor.getString(cursor.getColumnIndex("type"));
        String py = cursor.getString(cursor.getColumnIndex("py"));
        return new City(id, pid, name, type, py);
    }
}
