/*
 * Maps a parsed positioning response onto a new ExtendedLocation. Strings are copied only when
 * they are non-empty, so empty response values leave the location's defaults. Numeric fields that
 * fail to read fall back to fixed values and set parseError. Semantic entries are serialized into
 * a JSON array string with SemanticsJson. The method also writes the response's session bytes into
 * a static field of RequestDataBuilder.
 */
package app.response;

import com.autonavi.aps.protocol.aps.common.enums.Status;
import com.autonavi.aps.protocol.aps.response.model.vo.fields.Semantics;

import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.aps.RequestDataBuilder;
import app.location.ExtendedLocation;
import logging.Logger2;
import app.util3.AppUtils;

/** Converts a parsed APS response into the internal
 *  {@link ExtendedLocation} used by the rest of the app. */
public final class ResponseConverter {

    public ExtendedLocation result;

    public static ExtendedLocation convert(
            com.autonavi.aps.protocol.aps.response.model.a.a_2 parsed) {
        ExtendedLocation loc = null;

        // A null input or any status other than SUCCESS yields null, so callers must handle a null
        // result.
        if (parsed != null
                && parsed.a() == Status.SUCCESS) {
            loc = new ExtendedLocation();
            if (parsed.b() != null) {
                // Appending "" turns the value into a string, so 5 becomes "5". When parsing
                // fails, retypeCode keeps its default.
                loc.retype = parsed.b().d() + "";
                try {
                    // The retype is also kept as an int.
                    loc.retypeCode = Integer.parseInt(loc.retype);
                } catch (Exception parseEx) {
                }
            }
            // An empty retype, including the case where b() was null, is only logged; conversion
            // continues.
            if (AppUtils.isEmpty(loc.retype)) {
                Logger2.logWarning("locres", "get retype is null:"
                        + AppUtils.locationToString(loc));
            }
            if (parsed.b() != null) {
                loc.resultDesc = parsed.b().c() + "";
            }
            com.autonavi.aps.protocol.aps.response.model.vo.fields.c resp = parsed
                    .f();
            if (resp != null) {
                // Each non-empty string is copied to its field. Null or empty values leave the
                // field as ExtendedLocation initialized it.
                if (!AppUtils.isEmpty(resp.b())) {
                    loc.country = resp.b();
                }

                if (!AppUtils.isEmpty(resp.e())) {
                    loc.province = resp.e();
                }

                if (!AppUtils.isEmpty(resp.a())) {
                    loc.city = resp.a();
                }

                if (!AppUtils.isEmpty(resp.f())) {
                    loc.district = resp.f();
                }

                if (!AppUtils.isEmpty(resp.c())) {
                    loc.cityCode = resp.c();
                }

                if (!AppUtils.isEmpty(resp.d())) {
                    loc.adCode = resp.d();
                }
                if (resp.h() != null
                        && !AppUtils.isEmpty(resp.h()
                        .a())) {
                    loc.road = resp.h().a();
                }
                if (!AppUtils.isEmpty(resp.k())) {
                    loc.street = resp.k();
                }
                if (!AppUtils.isEmpty(resp.j())) {
                    loc.streetNumber = resp.j();
                }
                if (!AppUtils.isEmpty(resp.l())) {
                    loc.poiName = resp.l();
                }
                // Only the first list element is used for aoiName. An empty list or an empty name
                // leaves aoiName unset.
                if (resp.i() != null
                        && resp.i().size() > 0
                        && !AppUtils.isEmpty(((com.autonavi.aps.protocol.aps.response.model.vo.fields.a_2) resp.i()
                        .get(0)).a())) {
                    loc.aoiName = ((com.autonavi.aps.protocol.aps.response.model.vo.fields.a_2) parsed.f().i()
                            .get(0)).a();
                }
                if (!AppUtils.isEmpty(resp.g())) {
                    loc.description = resp.g();
                }
            }
            if (parsed.g() != null
                    && parsed.g().size() > 0) {
                // Only the first element of g() is read. Accuracy, longitude and latitude are read
                // in separate try blocks, so one failure does not lose the others. Each failure
                // stores its fixed fallback and sets parseError.
                try {
                    loc.accuracy = ((com.autonavi.aps.protocol.aps.response.model.vo.fields.b) parsed.g().get(0))
                            .c();
                } catch (Exception e) {
                    loc.accuracy = 3891.0f;
                    loc.parseError = true;
                }
                try {
                    loc.setLongitude(((com.autonavi.aps.protocol.aps.response.model.vo.fields.b) parsed.g().get(0))
                            .b());
                } catch (Exception e) {
                    loc.setLongitude(-9999999.0d);
                    loc.parseError = true;
                }

                try {
                    loc.setLatitude(((com.autonavi.aps.protocol.aps.response.model.vo.fields.b) parsed.g().get(0))
                            .a());
                } catch (Exception e) {
                    loc.setLatitude(-9999999.0d);
                    loc.parseError = true;
                }
            }
            if (!AppUtils.isEmpty(parsed.j())) {
                loc.buildingId = parsed.j();
            }
            if (!AppUtils.isEmpty(parsed.h())) {
                try {
                    // Every F is removed before parsing, so "12F" gives 12. A value that is still
                    // non-numeric afterwards leaves floor unchanged.
                    loc.floor = Integer
                            .parseInt(parsed.h().replace("F", ""));
                } catch (Exception ignored) {
                }
            }
            // sessionBytes is static and shared by all conversions. It is overwritten only when a
            // value is present, so a response without one keeps the previous bytes.
            if (parsed.d() != null) {
                RequestDataBuilder.sessionBytes = parsed.d();
            }
            if (!AppUtils.isEmpty(parsed.i())) {
                loc.extraInfo = parsed.i();
            }
            byte[] parkInfo = parsed.o();
            if (parkInfo != null) {
                loc.putExtra("parkInfo", parkInfo);
            }
            List poiList = parsed.n();
            if (poiList != null) {
                // Null entries are skipped. A JSONException while filling an entry stops filling
                // that entry, but the partial object is still added to the array.
                JSONArray poiArray = new JSONArray();
                Iterator iterator = poiList.iterator();
                while (iterator.hasNext()) {
                    Semantics info = (Semantics) iterator.next();

                    if (info != null) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("lon", info.getLon());
                            obj.put("lat", info.getLat());
                            obj.put("confidence", info.getConfidence());
                            obj.put("scenes", info.getScenes());
                            obj.put("poi", SemanticsJson.poiToJson(info.getPoi()));
                            obj.put("building",
                                    SemanticsJson.buildingToJson(info
                                            .getBuilding()));
                            obj.put("block", SemanticsJson.blockToJson(info.getBlock()));
                            obj.put("area", SemanticsJson.areaToJson(info.getArea()));
                            obj.put("scode", info.getScode());
                        } catch (JSONException e) {

                        }
                        poiArray.put(obj);
                    }
                }
                // semantics holds the whole array serialized as a single string.
                String poiStr = poiArray.toString();

                if (!AppUtils.isEmpty(poiStr)) {
                    loc.semantics = poiStr;
                }
            }
            // The status flag is the string "0" when e() is true and "1" otherwise. resultFlag
            // maps c() to 1 or 0.
            loc.setStatusFlag(parsed.e() ? "0" : "1");
            loc.resultFlag = parsed.c() ? 1 : 0;
            loc.resultLevel = parsed.l();
            loc.resultCode = parsed.m() + "";
            if (parsed.k() != null) {
                loc.extension = parsed.k();
            }

            // The timestamp marks when this conversion ran, not a time taken from the response.
            loc.time = System.currentTimeMillis();
        }
        return loc;
    }
}
