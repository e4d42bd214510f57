/*
 * Statistics helpers for location jumps: getSourceType maps a location to a code from 0 to 6, and
 * recordJump logs one event per source and target pair, extra events for large e_2.a values, and a
 * frequent-jump event when ten calls fall within one minute. isSpeedJump and isStraightPath are
 * static tests over the jumpTime values and e_2.a results of two or three locations. The ten-entry
 * time list in jumpTimes is the only state recordJump keeps between calls.
 */
package app.gateway;

import android.os.SystemClock;

import app.locationext.ExtendedLocation;
import logging.Logger2;
import app.misc.Reporter;
import app.util5.CommonUtils;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.LinkedList;

public final class JumpDetector {
    public AmapLocation lastLocation;
    public AmapLocation previousLocation;
    /**
     * payload must be a LinkedList of Long elapsed-realtime values; recordJump keeps at most ten.
     */
    public GnssMonitorHolder jumpTimes;

    public static volatile JumpDetector instance;
    public static final Object lock = new Object();

    public static boolean isSpeedJump(AmapLocation loc1, AmapLocation loc2) {
        long time1 = loc1.e("jumpTime", -1L);
        // Integer division: a difference under 1000 gives 0 and the method returns false, as it
        // does when both jumpTime values are missing and default to -1.
        long timeDiff = (loc2.e("jumpTime", -1L) - time1) / 1000L;  // 转换为秒

        // 仅在 0~15 秒的间隔内判断，速度换算为 km/h
        if (timeDiff <= 15L && timeDiff > 0L) {
            // True when e_2.a times 3.6 over the seconds reaches 1200, e.g. 3000 * 3.6 / 5 = 2160;
            // a NaN also counts as a jump because the test is negated.
            return !(com.bumptech.glide.e_2.a(loc1.g, loc1.f, loc2.g, loc2.f) * 3.6 / timeDiff < 1200.0);
        }

        return false;
    }

    /**
     * Both e_2.a values must reach 1000; then the vectors from loc2 to loc1 and from loc2 to loc3
     * are compared, and true means they point within 10 degrees of each other, so loc3 lies back
     * in nearly the direction of loc1.
     */
    public static boolean isStraightPath(AmapLocation loc1, AmapLocation loc2, AmapLocation loc3) {
        // 条件1：检查两段距离，1000米
        if (com.bumptech.glide.e_2.a(loc1.g, loc1.f, loc2.g, loc2.f) < 1000.0) {
            return false;
        }

        if (com.bumptech.glide.e_2.a(loc2.g, loc2.f, loc3.g, loc3.f) < 1000.0) {
            return false;
        }

        // 计算向量
        double lon1 = Math.toRadians(loc1.g);
        double lat1 = com.bumptech.glide.d_2.a(Math.toRadians(loc1.f));
        double lon2 = Math.toRadians(loc2.g);
        double lat2 = com.bumptech.glide.d_2.a(Math.toRadians(loc2.f));
        double lon3 = Math.toRadians(loc3.g);
        double lat3 = com.bumptech.glide.d_2.a(Math.toRadians(loc3.f));

        double vx1 = lon1 - lon2;
        double vy1 = lat1 - lat2;
        double vx2 = lon3 - lon2;
        double vy2 = lat3 - lat2;

        // 计算夹角
        double len1 = Math.sqrt(vy1 * vy1 + vx1 * vx1);
        double cosAngle = (vy1 * vy2 + vx1 * vx2) / (Math.sqrt(vy2 * vy2 + vx2 * vx2) * len1);
        double angle = Math.toDegrees(Math.acos(cosAngle > 1.0 ? 1.0 : cosAngle));

        // 夹角大于10度，认为不是直线（>180度取补角）
        return !((angle > 180.0 ? 360.0 - angle : angle) > 10.0);
    }

    /**
     * 记录两次定位之间的跳变
     *
     * @param src 源定位
     * @param dst 目标定位
     */
    public final void recordJump(AmapLocation src, AmapLocation dst) {
        // getSourceType never returns 2, so only codes 1 and 3 to 6 reach the event calculation.
        int srcType = getSourceType(src);
        int dstType = getSourceType(dst);

        // 如果任意一个定位类型未知，则跳过埋点
        if (srcType != 0 && dstType != 0) {
            // Example: gps to indoor is 5 and 6, which become 4 and 5, giving event 100120 + 4 * 6
            // + 5 = 100149.
            srcType--;
            dstType--;

            // 公式：(srcType - 1) * 6 + (dstType - 1)
            CommonUtils.logEvent(dstType + srcType * 6 + 100120);

            // 计算两个点之间的距离（米）
            double distance = com.bumptech.glide.e_2.a(src.g, src.f, dst.g, dst.f);

            // 距离超过50公里的特殊事件
            if (distance > 50000.0) {
                CommonUtils.logEvent(100701);
                if (CommonUtils.instance != null) {
                    ((Reporter) CommonUtils.instance.pollIntervalMillis).getClass();
                }
            }
            // 距离超过5公里的一般事件
            else if (distance > 5000.0) {
                CommonUtils.logEvent(100700);
            }

            // 跳变频繁检测：保留最近 10 次跳变的时间
            GnssMonitorHolder jumpTimesList = this.jumpTimes;
            // Removing the oldest before adding keeps the list at ten entries or fewer.
            if (((LinkedList) jumpTimesList.payload).size() == 10) {
                ((LinkedList) jumpTimesList.payload).removeFirst();
            }

            long currentTime = SystemClock.elapsedRealtime();
            ((LinkedList) jumpTimesList.payload).add(Long.valueOf(currentTime));

            // 如果1分钟内有10次跳变，记录频繁跳变事件
            if (((LinkedList) jumpTimesList.payload).size() == 10 && currentTime - (Long) ((LinkedList) jumpTimesList.payload).get(0) < 60000L) {
                Logger2.info("locJumpStatisticsUtil", "jump frequently");
                CommonUtils.logEvent(100702);
            }
        }
    }

    /**
     * 获取定位来源类型
     *
     * @param location 定位信息
     * @return 返回类型分类
     */
    public static int getSourceType(AmapLocation location) {
        int type = 0;
        if (location == null) {
            return 0;
        }

        String provider = location.a_6;

        if ("indoor".equals(provider)) {
            type = 6;
        } else if ("gps".equals(provider)) {
            type = 5;
        } else if ("network".equals(provider)) {
            // The cast requires any "network" location to be an ExtendedLocation; another class
            // throws ClassCastException here, and scene codes other than the four listed leave
            // type 0.
            String sceneCode = ((ExtendedLocation) location).sceneCode;

            if ("new".equals(sceneCode)) {
                type = 1;
            } else if ("mem".equals(sceneCode)) {
                type = 3;
            } else if ("file".equals(sceneCode) || "wifioff".equals(sceneCode)) {
                type = 4;
            }
        } else {
            // Unrecognised providers, including null, return 0 so recordJump skips them.
            Logger2.warn("locJumpStatisticsUtil", "unknow type " + provider);
        }

        return type;
    }
}
