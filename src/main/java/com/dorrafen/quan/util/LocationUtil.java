/*
 * Converts between Location objects and latitude/longitude strings, and measures and formats the
 * distance between two points. formatDistance builds on distanceMeters, and a negative result for
 * a missing point becomes an empty string.
 */
package com.dorrafen.quan.util;

import android.location.Location;

import java.text.DecimalFormat;

public class LocationUtil {

    private static DecimalFormat integerFormat = new DecimalFormat("#");
    private static DecimalFormat decimalFormat = new DecimalFormat("#.#");

    /**
     * 计算两点之间的距离
     *
     * @param from 起始坐标
     * @param to   结束坐标
     * @return 如果出错，则为负值，否则为大于等于零的值
     */
    public static float distanceMeters(Location from, Location to) {
        if (from == null || to == null) {
            return -1;
        }

        float[] results = new float[3];
        // distanceBetween also writes the initial and final bearings into results[1] and
        // results[2]; only the distance in meters is used.
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), results);

        return results[0];
    }

    /**
     * 由纬度和经度解析Location
     *
     * @param latitude 纬度
     * @param longitude 经度
     */
    public static Location parseLocation(String latitude, String longitude) {
        Location location = null;
        if (latitude != null && !"".equals(latitude)
                && longitude != null && !"".equals(longitude)) {
            // Double.parseDouble throws NumberFormatException for non-numeric text; the empty
            // provider name only tags the object.
            location = new Location("");
            location.setLatitude(Double.parseDouble(latitude));
            location.setLongitude(Double.parseDouble(longitude));
        }
        return location;
    }

    /**
     * 由Location获取到经度
     */
    public static String longitudeToString(Location location) {
        return location == null ? null : String.valueOf(location.getLongitude());
    }

    /**
     * 由Location获取到纬度
     */
    public static String latitudeToString(Location location) {
        return location == null ? null : String.valueOf(location.getLatitude());
    }

    /**
     * 由两个坐标获取到之间的距离文本（不足1000米以m为单位，否则以Km为单位）
     */
    public static String formatDistance(Location from, Location to) {
        String result = "";
        float distance = distanceMeters(from, to);
        // A zero distance, such as two identical points, also gives an empty string, just like the
        // -1 for a missing point.
        if (distance <= 0) {
            result = "";
        } else if (distance >= 1000) {
            // Example: 1234.5 m becomes 1.2345, which "#.#" prints as "约1.2Km"; 850.4 m goes to
            // the else branch and prints as "约850m".
            result = "约" + decimalFormat.format(distance / 1000) + "Km";
        } else {
            result = "约" + integerFormat.format(distance) + "m";
        }
        return result;
    }
}
