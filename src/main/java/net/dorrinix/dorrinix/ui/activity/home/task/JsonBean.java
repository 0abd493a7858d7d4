/*
 * Gson-shaped model of one province. It holds the province name and its cities, each with a name
 * and a list of district names. CityManager flattens these into the picker's columns.
 */
package net.dorrinix.dorrinix.ui.activity.home.task;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * A province of the city picker, with its cities and their districts.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<City> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    /**
     * The picker library calls this for each province entry's text, so the first column shows the
     * name exactly as stored.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * Not picker data itself; CityManager passes on only its name and area list.
     */
    public static class City {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
