package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the Stand-in for the Baidu search SDK (served by no registry reached here): the places the searches answer from, kept in memory (no search reaches the
 * network). Places are added with add(); answers come on the main thread, as the SDK's do.
 */
public final class Places {
    private static final List<PoiInfo> PLACES = new ArrayList<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Places() {
    }

    public static synchronized void add(String name, String address, String city, LatLng location) {
        PoiInfo place = new PoiInfo();
        place.name = name;
        place.address = address;
        place.city = city;
        place.location = location;
        PLACES.add(place);
    }

    public static synchronized void clear() {
        PLACES.clear();
    }

    /**
     * The places within radius metres of the point (any distance when radius is 0 or less) whose
     * name, address or city holds the keyword (any, when it is empty), nearest first, with their
     * distance; one page of pageSize from page pageNum.
     */
    public static synchronized List<PoiInfo> near(LatLng point, int radius, String keyword, int pageNum, int pageSize) {
        List<PoiInfo> found = new ArrayList<>();
        for (PoiInfo place : PLACES) {
            PoiInfo at = place.copyAt(point);
            if ((radius <= 0 || at.distance <= radius) && matches(place, keyword)) {
                found.add(at);
            }
        }
        Collections.sort(found, Comparator.comparingInt(p -> p.distance));
        int from = Math.max(0, pageNum) * pageSize;
        return from >= found.size() ? new ArrayList<>() : new ArrayList<>(found.subList(from, Math.min(found.size(), from + pageSize)));
    }

    /** The first place in the city (any city when empty) whose name or address holds the address. */
    public static synchronized PoiInfo find(String city, String address) {
        for (PoiInfo place : PLACES) {
            boolean inCity = city == null || city.isEmpty() || city.equals(place.city);
            if (inCity && matches(place, address)) {
                return place.copyAt(null);
            }
        }
        return null;
    }

    private static boolean matches(PoiInfo place, String keyword) {
        if (keyword == null || keyword.isEmpty()) {
            return true;
        }
        return contains(place.name, keyword) || contains(place.address, keyword) || contains(place.city, keyword);
    }

    private static boolean contains(String text, String keyword) {
        return text != null && text.contains(keyword);
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }
}
