/*
 * Keeps the device's last known position in static fields and offers helpers to format, parse and
 * measure coordinates. init must run first: it stores the LocationManager, creates one shared
 * listener and reads the last known fix. startMonitor then feeds that listener from the network
 * and GPS providers, while stopMonitor or stop detach it. The getters return 0 until a fix
 * arrives.
 */
package com.brabevia.shendoudou.printer;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.text.DecimalFormat;

public class Cloc {
    /**
     * Detaches the listener and drops it, so the next init builds a new one; stopMonitor keeps it
     * instead.
     */
    public static void stop() {
        if (m_locListener != null) {
            m_locmng.removeUpdates(m_locListener);
            m_locListener = null;
        }
    }

    private static Context m_cntxt;
    private static LocationManager m_locmng;
    private static LocationListener m_locListener;

    //API 调用
    public static void init(Context context) {
        m_cntxt = context;
        m_locmng = (LocationManager) m_cntxt.getSystemService(context.LOCATION_SERVICE);
        // The listener is created once and reused; later init calls only replace the context and
        // the manager.
        if (m_locListener == null) {
            //创建LocationListener对象，定位信息改变所触发的动作
            m_locListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location loc) {
                    if (loc != null) {
                        //更新记录纬度,经度
                        m_latitude = loc.getLatitude();//获取纬度
                        m_longitude = loc.getLongitude();//获取经度
                        m_altitude = loc.getAltitude();//海拔
                        m_speed = loc.getSpeed();
                        // Only fixes from the listener set the time; getCurrLocation leaves it
                        // unchanged.
                        m_gps_time = KMString.getNormalTime(loc.getTime());
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    // Records the provider status only when it changes.
                    if (status == laststatus) {
                        return;
                    }
                    laststatus = status;
                }

                @Override
                public void onProviderEnabled(String provider) {

                }

                @Override
                public void onProviderDisabled(String provider) {

                }

            };
        }
        getCurrLocation();
    }

    private static int laststatus;

    //启动监听GPS状态和定位信息。启动监听之后GPS硬件将上电并开始工作
    public static void startMonitor() {
        // Does nothing before init.
        if (m_locmng == null)
            return;

        try {
            //设置每隔60s或每移动200m才触发一次onLocationChanged事件
            m_locmng.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60 * 1000, 200, m_locListener);
            m_locmng.requestLocationUpdates(LocationManager.GPS_PROVIDER, 60 * 1000, 200, m_locListener);
        } catch (SecurityException ce) {
            String s = "GPS 无法启动" + ce.getMessage();
        }
    }

    //停止更新GPS状态和定位信息。停止更新之后GPS硬件将断电之后不工作，有利于省电、省流量。
    public static void stopMonitor() {
        if (m_locmng != null && m_locListener != null) {
            m_locmng.removeUpdates(m_locListener);
        }
    }

    /**
     * Needs init first, since m_locmng is used without a null check. A GPS fix is preferred when
     * that provider is on; otherwise, or when it has none, the network's last fix is used. With
     * neither, the fields keep their values.
     */
    public static void getCurrLocation() {
        Location loc = null;
        try {
            if (m_locmng.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                loc = m_locmng.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (loc == null) {
                loc = m_locmng.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }

        } catch (SecurityException ce) {
        }
        if (loc != null) {
            m_latitude = loc.getLatitude();//获取纬度
            m_longitude = loc.getLongitude();//获取经度
            m_altitude = loc.getAltitude();//海拔
            m_speed = loc.getSpeed();
        }
    }

    private static String m_gps_time = "";

    private static double m_latitude = 0;//纬度
    private static double m_longitude = 0;//经度
    private static double m_altitude = 0;//高度
    private static double m_speed = 0;//速度

    public static double getLatitude() {
        return m_latitude;
    }

    public static double getlongitude() {
        return m_longitude;
    }

    public static double getaltitude() {
        return m_altitude;
    }

    public static double getspeed() {
        return m_speed;
    }

    public static String getxyz() {
        // Four decimals, longitude first. The integer part is optional, so 116.39712 gives
        // 116.3971 and 0 gives .0000.
        DecimalFormat df = new DecimalFormat("####.0000");
        return df.format(m_longitude) + "_" + df.format(m_latitude) + "_" + df.format(m_altitude);
    }

    public static String getlongxyz() {

        String x = String.valueOf(m_longitude);
        String y = String.valueOf(m_latitude);
        String z = String.valueOf(m_altitude);
        return x + "_" + y + "_" + z;
    }

    public static String getxyz(double x, double y, double z) {
        DecimalFormat df = new DecimalFormat("####.0000");
        return df.format(x) + "_" + df.format(y) + "_" + df.format(z);
    }

    //获取经度
    public static double getX(String xyz) {
        // Splits on underscore when one is present and on comma otherwise, so both "116.4_39.9_0"
        // and "116.4,39.9" work. Any parse failure or missing part yields 0.
        String[] arr;
        if (!xyz.contains("_"))
            arr = xyz.split(",");
        else
            arr = xyz.split("_");

        double x = 0;
        try {
            x = Double.valueOf(arr[0]);
        } catch (Exception e) {
        }
        return x;
    }

    /**
     * Same splitting as getX, but takes the second part.
     */
    public static double getY(String xyz) {
        String[] arr;
        if (!xyz.contains("_"))
            arr = xyz.split(",");
        else
            arr = xyz.split("_");

        double y = 0;
        try {
            y = Double.valueOf(arr[1]);
        } catch (Exception e) {
        }
        return y;
    }

    //两点间距离(单位m)
    public static double getDistance(Location from, Location to) {
        // Passes longitude before latitude to match the order of the overload.
        return getDistance(from.getLongitude(), from.getLatitude(), to.getLongitude(), to.getLatitude());
    }

    /**
     * Spherical law of cosines on a 6371 km sphere, giving metres. The clamp at 1.0 stops rounding
     * from handing acos a value above 1, which would give NaN for equal points. Two points on the
     * equator 1 degree apart give acos(cos 1°) = 0.017453 rad, about 111195 m.
     */
    public static double getDistance(double long1, double lat1, double long2, double lat2) {
        double radLat1 = lat1 * (Math.PI / 180.0);
        double radLat2 = lat2 * (Math.PI / 180.0);
        // 地球半径6371km, 结果单位m
        return Math.acos(Math.min(1.0, Math.sin(radLat1) * Math.sin(radLat2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.cos(long2 * (Math.PI / 180.0) - long1 * (Math.PI / 180.0))))
                * 6371.0 * 1000.0;
    }

}
