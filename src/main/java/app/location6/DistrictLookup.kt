/*
 * Finds the district closest to a coordinate in a bundled SQLite table. It copies the database out
 * of assets if needed and loads every district-level row into DistrictModel objects. It then scans
 * them with the haversine great-circle distance and keeps the closest one. Each call reopens and
 * rereads the whole table.
 */
package app.location6

import android.database.sqlite.SQLiteDatabase
import stats.ResultUtils
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Returns province, city and district of the nearest district-level row. It returns three empty
 * strings when the table has no such rows.
 */
fun findNearestDistrict(
    newLat: Double,
    newLng: Double
): Triple<String, String, String> {
    // An exception from opening the asset or writing the file is not caught and reaches the
    // caller.
    val dbFile = File(ResultUtils.appContext.filesDir, "china_geo.db")
    // The table ships in the app's assets and is copied out on first use.
    if (!dbFile.exists()) ResultUtils.appContext.assets.open("china_geo.db").use { input -> dbFile.outputStream().use { input.copyTo(it) } }
    if (dbFile.exists()) {
        // The connection is closed right after reading, since the rows are copied into
        // districtList.
        val db = SQLiteDatabase.openOrCreateDatabase(dbFile, null)
        if (db != null) {
            // 步骤1：查询区/县级数据
            val districtList = mutableListOf<DistrictModel>()
            val districtCursor = db.rawQuery(
                "SELECT province, city, district, lng, lat FROM china_geo WHERE level='district'",
                null
            )
            // Column order follows the SELECT: province, city, district, lng, lat.
            while (districtCursor.moveToNext()) {
                val model = DistrictModel(
                    province = districtCursor.getString(0),
                    city = districtCursor.getString(1),
                    district = districtCursor.getString(2),
                    lng = districtCursor.getDouble(3),
                    lat = districtCursor.getDouble(4)
                )
                districtList.add(model)
            }
            districtCursor.close()
            db.close()

            if (districtList.isEmpty()) {
                return Triple(
                    "",
                    "",
                    ""
                )
            }

            // 步骤2：计算距离（Haversine公式）
            var nearestProvince = ""
            var nearestCity = ""
            var nearestDistrict = ""
            // Any real distance is below this start value, so the first row always becomes the
            // nearest candidate.
            var minDistance = Double.MAX_VALUE

            for (item in districtList) {
                val lat2 = item.lat
                val lng2 = item.lng
                // Haversine 距离公式（单位：米）
                val R = 6371000.0 // 地球平均半径
                val dLat = Math.toRadians(lat2 - newLat)
                val dLng = Math.toRadians(lng2 - newLng)
                // a is the squared half-chord between the points, and c is their angular distance
                // in radians. Example: one degree of latitude apart at the same longitude gives c
                // ≈ 0.017453 and a distance of about 111,195 m.
                val a =
                    sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(newLat)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
                val c = 2 * atan2(sqrt(a), sqrt(1 - a))
                val distance = R * c

                // Strict less-than keeps the earlier row when two rows are equally close.
                if (distance < minDistance) {
                    minDistance = distance
                    nearestProvince = item.province
                    nearestCity = item.city
                    nearestDistrict = item.district
                }
            }

            // For these four municipalities the city slot is filled with the province name.
            // MediaInfoBuilder compares the two to shorten the location line.
            val municipality =
                listOf<String>("北京市", "上海市", "天津市", "重庆市").contains(nearestProvince)

            var selectCity: String? = null
            if (municipality) {
                selectCity = nearestProvince
            } else { selectCity = nearestCity }

            return Triple<String, String, String>(
                nearestProvince,
                selectCity,
                nearestDistrict
            )
        }
    }

    // Reached only when the file is still absent or no database was opened.
    return Triple(
            "",
            "",
            ""
        )
}
