/*
 * Builds the signature string for request parameters. getPass sorts the entries by key, joins them
 * as key=value& pairs, appends a fixed key entry and hashes the result with UtilsKt.toMD5. Sorting
 * keeps the signature independent of HashMap iteration order.
 */
package net.dorrinix.base.net;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamsUtils {
    /**
     * 获取请求参数的pass字段
     */
    public static String getPass(HashMap<String,String> params){
        // Example: {b=2, a=1} becomes "a=1&b=2&" before the key entry is appended, and that whole
        // string is hashed.
        StringBuilder mStr = new StringBuilder();
        List<Map.Entry<String,String>> list = sortMapToList(params);

        for(Map.Entry<String,String> map : list){
            mStr.append(map.getKey());
            mStr.append("=");
            mStr.append(map.getValue());
            mStr.append("&");
        }
        mStr.append("key=YOUR_SIGN_KEY");
        return UtilsKt.toMD5(mStr.toString());
    }
    /**
     * 升序排列
     */
    private static List<Map.Entry<String,String>> sortMapToList(HashMap<String,String> params){
        List<Map.Entry<String, String>> mSortList = new ArrayList<Map.Entry<String, String>>(params.entrySet());
        // Keys are compared with String.compareTo, so the order is by character code and is
        // case-sensitive, putting "B" before "a".
        Collections.sort(mSortList, new Comparator<Map.Entry<String, String>>() {
            @Override
            public int compare(Map.Entry<String, String> o1, Map.Entry<String, String> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });
        return mSortList;
    }
}
