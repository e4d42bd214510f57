/*
 * Static helpers for file and stream I/O, gzip, MD5, hex parsing, zip extraction, reflection,
 * manufacturer checks and text dumps of locations. Most I/O helpers swallow their errors and
 * release resources through closeQuietly, so callers get null, an empty result or partial data
 * rather than an exception. gzipCompress, the gzip setup in gzipDecompress and the reflection
 * helpers let failures out instead. formatTime and getCachedValue keep process-wide static state:
 * a shared formatter guarded by the class lock, and a value refreshed at most every two seconds.
 */
package app.util3;

import android.os.SystemClock;
import android.telephony.CellIdentityNr;

import app.device.DeviceInfo;
import app.gnss2.MergeSoftRgm;
import logging.Logger2;
import app.modem.ModemProvider;
import app.platform.Platform;
import app.position.ExtendedLocation;
import app.signal.SignalProvider;

import com.amap.location.support.bean.location.AmapLocation;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public abstract class AppUtils {

    /**
     * Ordered like the platform's network type constants, so a type code from 0 to 20 indexes its
     * name directly; 21 entries, with 0 as the unknown type.
     */
    public static final String[] NETWORK_TYPE_NAMES = {
        "UNKWN", "GPRS", "EDGE", "UMTS", "CDMA", "EVDO_0", "EVDO_A", "1xRTT", "HSDPA",
        "HSUPA", "HSPA", "IDEN", "EVDO_B", "LTE", "EHRPD", "HSPAP", "GSM",
        "TD_SCDMA", "IWLAN", "LTE_CA", "NR"
    };
    /**
     * Pattern last applied to dateFormat; formatTime compares against it to decide whether the
     * cached formatter must be re-patterned.
     */
    public static String datePattern;
    /**
     * Created lazily by formatTime and shared by all callers, which is why formatTime is
     * synchronized: SimpleDateFormat is not thread-safe.
     */
    public static SimpleDateFormat dateFormat = null;
    public static String sdRootDir = "sdcard/";
    /**
     * Value last fetched by getCachedValue; it is returned unchanged until more than 2000 ms have
     * passed since lastUpdateMillis.
     */
    public static int cachedValue;
    /**
     * SystemClock.elapsedRealtime() of the last refresh. It starts at 0, so the first call
     * refreshes once the device has been up for more than two seconds.
     */
    public static long lastUpdateMillis;

    /**
     * Replaces the file's contents rather than appending. A null file is skipped, and write errors
     * are swallowed, so the file may be left partly written.
     */
    public static void writeText(File file, String data) {
        FileWriter writer = null;
        if (file != null) {
            try {
                writer = new FileWriter(file.getAbsolutePath(), false);
                writer.write(data);
            } catch (Exception ignored) {
            } finally {
                closeQuietly(writer);
            }
        }
    }

    /**
     * A null file throws inside the try and is swallowed like any other failure, so nothing is
     * written and no error reaches the caller.
     */
    public static void writeBytes(File file, byte[] data) {
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(file.getAbsolutePath(), false);
            stream.write(data);
        } catch (Exception ignored) {
        } finally {
            closeQuietly(stream);
        }
    }

    /**
     * 编码为MD5（16进制）
     */
    public static String md5Hex(byte[] input) {
        // Returns an empty string if MD5 is unavailable. Otherwise each of the 16 digest bytes
        // becomes two uppercase hex digits, for 32 characters in all; for example, byte 0x0A gives
        // "0A" and byte -1 gives "FF".
        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }

        if (messageDigest == null) {
            return "";
        } else {
            byte[] bAry = messageDigest.digest(input);

            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < bAry.length; i++) {
                sb.append(String.format("%02X", bAry[i]));
            }
            return sb.toString().toUpperCase();
        }
    }

    /**
     * close流
     */
    public static void closeQuietly(Closeable closeable) {
        // Catches Throwable, not just IOException, so no close failure of any kind escapes the
        // finally blocks that call this.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
                // ignore
            }
        }
    }

    /**
     * A null or empty input is logged and returns null. An IOException from the stream is passed
     * to the caller.
     */
    public static byte[] gzipCompress(byte[] data) throws IOException {
        if (data != null && data.length != 0) {
            ByteArrayOutputStream bos = null;
            GZIPOutputStream gzip = null;

            byte[] result;
            try {
                bos = new ByteArrayOutputStream();
                gzip = new GZIPOutputStream(bos);
                gzip.write(data);
                // finish() writes the gzip trailer into bos; calling toByteArray before it would
                // return a truncated stream.
                gzip.finish();
                result = bos.toByteArray();
            } finally {
                closeQuietly(bos);
                closeQuietly(gzip);
            }

            return result;
        } else {
            Logger2.log("GZipUtils", "compress input bytes is null");
            return null;
        }
    }

    /**
     * Loops until read returns -1; a zero-length read just loops again. Any error is swallowed, so
     * out can silently end with only part of the input.
     */
    public static void copyStream(InputStream in, OutputStream out) {
        try {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) >= 0) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } catch (Throwable ignored) {

        }
    }

    /**
     * A null or empty input is logged and returns null. Errors while copying are swallowed by
     * copyStream, so a corrupt body can yield partial output instead of an exception.
     */
    public static byte[] gzipDecompress(byte[] byteAry) {
        if (byteAry != null && byteAry.length != 0) {
            ByteArrayInputStream inBao = null;
            GZIPInputStream in = null;
            ByteArrayOutputStream out = null;

            byte[] result;

            try {
                inBao = new ByteArrayInputStream(byteAry);
                in = new GZIPInputStream(inBao);
                out = new ByteArrayOutputStream();

                copyStream(in, out);
                out.flush();
                result = out.toByteArray();
            } catch (IOException e) {
                // A bad gzip header makes the GZIPInputStream constructor throw IOException; it is
                // rethrown unchanged even though this method declares no checked exception.
                throw sneakyThrow(e);
            } finally {
                closeQuietly(inBao);
                closeQuietly(in);
                closeQuietly(out);
            }

            return result;
        } else {
            Logger2.log("GZipUtils", "decompress input bytes is null");
            return null;
        }
    }


    /**
     * 删除目录，包括很多个子文件
     */
    public static void deleteRecursively(File rootDirectory) {
        // A plain file is deleted directly. For a directory, a breadth-first walk records each
        // directory and deletes files as it meets them. Empty directories are removed afterwards,
        // and the first failed delete stops everything.
        if (!rootDirectory.exists()) {
            return;
        }

        if (rootDirectory.isFile()) {
            rootDirectory.delete();
            return;
        }

        boolean failed = false;
        List<File> fileList = new ArrayList<>();
        List<File> tmpList = new ArrayList<>();
        tmpList.add(rootDirectory);
        while (tmpList.size() > 0) {
            File directory = tmpList.remove(0);
            fileList.add(directory);
            File[] files = directory.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        //添加到暂存list
                        tmpList.add(file);
                    } else if (file.exists()) {
                        failed = !file.delete();
                        if (failed) {
                            return;
                        }
                    }
                }
            }
        }

        // Every directory is recorded after its parent, so walking the list backwards deletes
        // children before parents. For root/a/b the order is b, a, root.
        for (int i = fileList.size() - 1; i >= 0; i--) {
            File file = fileList.get(i);
            if (file.exists()) {
                failed = !file.delete();
                if (failed) {
                    return;
                }
            }
        }
    }

    /**
     * 使用三角函数计算两个位置之间的距离
     */
    public static double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
        // Flat-plane approximation for short distances. The longitude difference is scaled by
        // cos(lat1) and both differences are multiplied by a radius that depends on lat1. The
        // degree-to-radian factors are float literals, so they carry float precision.
        double avgRadius = 6356725.0d;
        // The radius runs linearly from 6356725 m at the pole to 6356725 + 21412 = 6378137 m at
        // the equator. At lat1 = 0, a 1° longitude difference gives about 111319 m.
        double earthRadius = 21412 * (90d - lat1) / 90d + avgRadius;
        double width1 = 0.0174532925f * lng2 - 0.0174532925f * lng1;
        width1 = width1 * (earthRadius * Math.cos(3.14159265f * lat1 / 180));
        double height1 = 0.0174532925f * lat2 - 0.0174532925f * lat1;
        width1 = Math.pow(width1, 2.0d) + Math.pow(height1 * earthRadius, 2.0d);
        return Math.pow(width1, 0.5d);
    }

    /**
     * 格式化时间
     *
     * @param tm_savedms 格式化的时间，毫秒
     * @return 返回格式化后的时间
     */
    public static synchronized String formatTime(long tm_savedms) {
        if (null == dateFormat) {
            try {
                dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.CHINA);
                datePattern = "yyyy-MM-dd HH:mm:ss:SSS";
            } catch (Exception ignored) {
                // ignore
            }
        } else if (!"yyyy-MM-dd HH:mm:ss:SSS".equals(datePattern)) {
            dateFormat.applyPattern("yyyy-MM-dd HH:mm:ss:SSS");
            datePattern = "yyyy-MM-dd HH:mm:ss:SSS";
        }

        SimpleDateFormat tm_fmt = dateFormat;
        Date dt = null;
        String tm_strret = "NULL";

        // Zero or negative input means "now", so formatTime(0) prints the current time.
        if (tm_savedms <= 0) {
            tm_savedms = System.currentTimeMillis();
        }

        long msec = tm_savedms;
        if (null != tm_fmt) {
            dt = new Date(msec);
            tm_strret = tm_fmt.format(dt);
        }

        return tm_strret;
    }

    /**
     * 获取缓存的值，距上次更新超过2秒（2000L）时重新获取
     */
    public static int getCachedValue() {
        // Avoids calling the modem provider more than once per 2000 ms; elapsedRealtime is
        // monotonic, so clock changes do not affect the interval.
        if (SystemClock.elapsedRealtime() - AppUtils.lastUpdateMillis > 2000L) {
            AppUtils.cachedValue = ((ModemProvider) Platform.cacheStore.getModemProvider()).getNetworkType4();
            AppUtils.lastUpdateMillis = SystemClock.elapsedRealtime();
        }
        return AppUtils.cachedValue;
    }

    /**
     * Returns "null" for a null location. Otherwise it joins the fields with commas, with a
     * constant false in the fourteenth position.
     */
    public static String locationToString(AmapLocation location) {
        String last = "null";
        if (location == null) {
            return last;
        }

        if (location instanceof ExtendedLocation) {
            ExtendedLocation gps = (ExtendedLocation) location;
            // The extra field appears only for ExtendedLocation, as three parts joined by "#"; for
            // other locations it stays "null".
            last = gps.extraInfo() + "#" + gps.extraCode + "#" + gps.extraDetail;
        }

        return "Location["
            + location.a_6 + "," + location.f + ","
            + location.g + "," + location.k + ","
            + location.j + "," + location.i + ","
            + location.d + "," + location.o + ","
            + location.p + "," + location.q + ","
            + location.b_3 + "," + location.c + ","
            + location.s + ","
            + false + ","
            + location.t + "," + location.u + ","
            + location.w + "," + location.x + ","
            + last + "," + location.f()
            + "]";
    }

    /**
     * 将Location转换成可读型字符串
     *
     * @return String
     */
    public static String locationToRecord(AmapLocation location, String additionFeatures) {
        // Returns an empty string for a null location. Otherwise it builds a "#"-separated record
        // with coordinates to 5 decimals and two other values to 1 decimal, and uses -1 for mnc if
        // the signal provider fails. Locale.US keeps '.' as the decimal mark whatever the device
        // locale is.
        if (null == location) {
            return "";
        }
        int mnc = -1;
        try {
            mnc = ((SignalProvider) Platform.cacheStore.getSignalProvider()).getMnc();
        } catch (Exception ignored) {

        }
        StringBuilder builder = (new StringBuilder())
            .append(location.a_6).append("#")
            .append(String.format(Locale.US, "%.5f", location.f)).append("#")
            .append(String.format(Locale.US, "%.5f", location.g)).append("#")
            .append(String.format(Locale.US, "%.1f", location.i)).append("#")
            .append(String.format(Locale.US, "%.1f", location.k)).append("#")
            .append(location.d).append("#")
            .append(location.e).append("#")
            .append(location.s).append("#").append(mnc).append("#")
            .append(location.b_3).append("#")
            .append(location.c).append("#")
            .append(location.f()).append("#")
            .append(location.e("gnss_first_rec_time", 0L)).append("#")
            .append(SystemClock.elapsedRealtime()).append("#");

        // The builder already ends in "#", so one more "#" leaves an empty field before the
        // extras: features "x" gives "...#<elapsed>##x". Null or empty features leave the single
        // trailing "#".
        if (!isEmpty(additionFeatures)) {
            builder.append("#").append(additionFeatures);
        }
        return builder.toString();
    }

    /**
     * 堆栈输出
     */
    public static String stackTraceToString(Throwable e) {
        // Frames are joined with no separator, and the exception's message and cause are not
        // included.
        if (e.getStackTrace() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                stringBuffer.append(element.toString());
            }
            return stringBuffer.toString();
        }
        return "";
    }

    /**
     * 反射调用CellIdentityNr类的 getHwTac方法
     *
     * @return int
     */
    public static int invokeHwTac(CellIdentityNr cellIdentityNr, Object... args)
        throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int result = -1;
        Class<?> tClass = cellIdentityNr.getClass();
        // Parameter types come from the runtime classes of args, with Integer mapped to int so
        // that getHwTac(int) matches. Other boxed types are not unboxed, and a null argument
        // throws.
        Class<?>[] argTypes = new Class[args.length];
        int length = args.length;
        for (int i = 0; i < length; ++i) {
            argTypes[i] = args[i].getClass();
            if (argTypes[i] == Integer.class) {
                argTypes[i] = int.class;
            }
        }
        // getDeclaredMethod searches only the runtime class itself, not its superclasses, and
        // throws NoSuchMethodException if the method is absent.
        Method method = tClass.getDeclaredMethod("getHwTac", argTypes);
        if (!method.isAccessible()) {
            method.setAccessible(true);
        }
        // The result is unboxed from Integer; a null result or a non-Integer result throws.
        result = (Integer) method.invoke(cellIdentityNr, args);
        return result;
    }

    /**
     * 反射调用无参静态方法
     *
     * @param className  类名
     * @param methodName 静态方法名
     * @return 方法结果
     * @throws IllegalAccessException    被拦截
     * @throws NoSuchMethodException     方法不存在
     * @throws InvocationTargetException 调用异常
     */
    public static Object invokeStaticMethod(String className, String methodName)
        throws ClassNotFoundException, IllegalAccessException,
        NoSuchMethodException, InvocationTargetException {
        // 获得类
        Class<?> aClass = Class.forName(className);
        // 获得方法
        Method method = aClass.getDeclaredMethod(methodName);
        // 执行方法
        if (!method.isAccessible()) {
            // getDeclaredMethod also finds private methods, and those can be invoked only after
            // setAccessible. invoke(null) works only because the method must be static.
            method.setAccessible(true);
        }
        // 获取执行结果
        return method.invoke(null);
    }

    /**
     * Only null or zero length counts as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String s) {
        if (s == null || s.length() == 0) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是HONOR
     *
     * @return boolean true表示成功
     */
    public static boolean isHonor() {
        // Case-insensitive match, so "Honor" and "HONOR" both pass. Any exception from DeviceInfo
        // is logged and reported as false, and the three checks below follow the same pattern.
        boolean result = false;
        try {
            result = "HONOR".equalsIgnoreCase(DeviceInfo.getManufacturer());
        } catch (Exception e) {
            Logger2.logThrowable("ManuUtil", e);
        }
        return result;
    }

    /**
     * 判断是否是Huawei
     *
     * @return boolean true表示成功
     */
    public static boolean isHuawei() {
        boolean result = false;
        try {
            result = "HUAWEI".equalsIgnoreCase(DeviceInfo.getManufacturer());
        } catch (Exception e) {
            Logger2.logThrowable("ManuUtil", e);
        }
        return result;
    }

    /**
     * 判断是否是VIVO
     *
     * @return boolean true表示成功
     */
    public static boolean isVivo() {
        boolean result = false;
        try {
            result = "VIVO".equalsIgnoreCase(DeviceInfo.getManufacturer());
        } catch (Exception e) {
            Logger2.logThrowable("ManuUtil", e);
        }
        return result;
    }

    /**
     * 判断是否是小米
     *
     * @return boolean true表示成功
     */
    public static boolean isXiaomi() {
        boolean result = false;
        try {
            result = "XIAOMI".equalsIgnoreCase(DeviceInfo.getManufacturer());
        } catch (Exception e) {
            Logger2.logThrowable("ManuUtil", e);
        }
        return result;
    }

    /**
     * Reads characters right to left, 4 bits each. ':' and '|' are skipped as separators, and any
     * other non-hex character makes the result 0.
     */
    public static long parseHex(String hexStr) {
        if (hexStr == null || hexStr.length() == 0) {
            return 0;
        }
        long lb = 0;
        int bits = 0;
        for (int i = hexStr.length() - 1; i >= 0; i--) {
            long curChar = (long) hexStr.charAt(i);
            long tmpInt;
            // ASCII ranges: '0'-'9', then 'a'-'f' below and 'A'-'F' in the else branch.
            if (curChar >= 48 && curChar <= 57) {
                tmpInt = curChar - 48;
            } else if (curChar >= 97 && curChar <= 102) {
                tmpInt = curChar - 97 + 10;
            } else {
                if (curChar < 65 || curChar > 70) {
                    if (curChar != 58 && curChar != 124) {
                        return 0;
                    } else {
                        continue;
                    }
                }
                tmpInt = curChar - 65 + 10;
            }
            tmpInt <<= bits;
            lb += tmpInt;
            bits += 4;
        }
        // Exactly 12 hex digits (48 bits) are required, otherwise 0: "01:23:45:67:89:ab" gives
        // 0x0123456789AB, while 11 or 13 digits give 0.
        if (bits != 48) {
            return 0;
        }
        return lb;
    }

    /**
     * 将java对象序列化为byte数组
     *
     * @param object java对象
     * @return 序列化后的byte数组
     */
    public static byte[] serialize(MergeSoftRgm object) {
        // Any failure, including a NotSerializableException, is logged and returns null. Both
        // streams are closed in finally, and their close errors are ignored.
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            //objectOutputStream写入byteArrayOutputStream
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            //把java对象写入字节
            objectOutputStream.writeObject(object);
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable t) {
            Logger2.logThrowable("IOUtils", t);
            return null;
        } finally {
            //关闭资源
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * The caller keeps ownership of fileInputStream; it is not closed here. If any read fails, the
     * bytes read so far are dropped and null is returned.
     */
    public static byte[] readAllBytes(FileInputStream fileInputStream) {

        ByteArrayOutputStream byteArrayOutputStream = null;
        byte[] array = null;
        try {
            //创建存放文件内容的数组
            byte[] buff = new byte[1024];
            //所读取的内容使用byteArrayOutputStream操作
            byteArrayOutputStream = new ByteArrayOutputStream();
            int rc = 0;
            while ((rc = fileInputStream.read(buff)) != -1) {
                byteArrayOutputStream.write(buff, 0, rc);
            }
            //获取文件内容
            array = byteArrayOutputStream.toByteArray();
        } catch (Throwable ignore) {
        } finally {
            //关闭资源
            closeQuietly(byteArrayOutputStream);
        }
        return array;
    }

    /**
     * A null or missing file gives an empty list. A read error stops reading and returns the lines
     * collected so far.
     */
    public static ArrayList<String> readLines(File file) {
        ArrayList<String> lines = new ArrayList<>();
        BufferedReader bufferedReader = null;
        try {
            if (file == null || !file.exists()) {
                return lines;
            }
            bufferedReader = new BufferedReader(new FileReader(file));
            String readLine = null;

            while ((readLine = bufferedReader.readLine()) != null) {
                lines.add(readLine);
            }
        } catch (IOException ignored) {
            //ignore
        } finally {
            closeQuietly(bufferedReader);
        }
        return lines;
    }

    /**
     * Returns null if the file cannot be opened; read errors inside readStreamText yield partial
     * text instead of null.
     */
    public static String readFileText(File file) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            return readStreamText(fileInputStream);
        } catch (IOException ignored) {

        } finally {
            closeQuietly(fileInputStream);
        }
        return null;
    }

    /**
     * Decodes as UTF-8 and does not close in. Errors are swallowed, so the result may hold only
     * part of the stream.
     */
    public static String readStreamText(InputStream in) {
        StringBuilder builder = new StringBuilder();
        try {
            Reader reader = new InputStreamReader(in, "utf-8");
            char[] buffer = new char[1024];
            int len;
            while ((len = reader.read(buffer)) >= 0) {
                builder.append(buffer, 0, len);
            }
        } catch (Throwable ignored) {

        }

        return builder.toString();
    }

    /**
     * Extracts every entry under targetDir, creating parent directories and overwriting existing
     * files. Any exception, including the path check's SecurityException, silently ends
     * extraction, and entries already written stay in place.
     */
    public static void unzip(String zipFile, String targetDir) {
        ZipInputStream zis = null;
        try {
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze;
            while ((ze = zis.getNextEntry()) != null) {
                String fileName = ze.getName();

                File newFile = new File(targetDir, fileName);
                String canPath = newFile.getCanonicalPath();
                // The entry's canonical path must start with targetDir's canonical path plus a
                // separator. An entry such as "../x" resolves outside, fails this check and stops
                // the whole extraction.
                if (!canPath.startsWith(new File(targetDir).getCanonicalPath() + File.separator)) {
                    throw new SecurityException("error: " + canPath);
                }
                if (ze.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    // An existing file is truncated by FileOutputStream and then refilled from the
                    // current entry.
                    if (newFile.exists()) {
                        FileOutputStream fos = new FileOutputStream(newFile);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            fos.close();
                        } finally {
                            closeQuietly(fos);
                        }
                    } else {
                        // A new file gets its parent directories first, because an archive may
                        // list a file before, or without, an entry for its directory.
                        newFile.getParentFile().mkdirs();
                        newFile.createNewFile();
                        FileOutputStream fos = new FileOutputStream(newFile);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            while ((len = zis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                            fos.close();
                        } finally {
                            closeQuietly(fos);
                        }
                    }
                }
            }
            zis.close();
        } catch (Exception ignored) {
            //ignore
        } finally {
            closeQuietly(zis);
        }

    }

    // 不声明受检异常地重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the cast is unchecked and the
        // original exception is thrown as is. The method never returns; its return type only lets
        // callers write throw sneakyThrow(e).
        throw (T) thrown;
    }

}
