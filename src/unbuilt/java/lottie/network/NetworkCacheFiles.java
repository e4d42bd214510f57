package lottie.network;

import android.content.Context;

import androidx.core.view.inputmethod.DelegatingCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Names and writes cache files under "lottie_network_cache" in the app cache dir.
 */
public final class NetworkCacheFiles {
    public final DelegatingCallback contextHolder;
    public NetworkCacheFiles(DelegatingCallback contextHolder) {
        this.contextHolder = contextHolder;
    }

    /**
     * Builds the cache file name for a url: non-word characters are removed and a name that is too long
     * is replaced by its MD5 hex digest.
     *
     * @param url The url to build the name from
     * @param cacheKey Holds the file extension
     * @param isZip True to prefix the extension with ".temp"
     */
    public static String buildFileName(String url, CacheKey cacheKey, boolean isZip) {
        // Name the file differently based on isZip.
        String extension = cacheKey.extension;
        // A ".temp" marker goes before the extension, e.g. ".json" becomes ".temp.json".
        if (isZip) {
            extension = ".temp" + extension;
        }
        String filenamePrefix = "lottie_cache_";
        String cleanedUrl = url.replaceAll("\\W+", "");
        final int MAX_FILE_NAME_LENGTH = 242;
        // The 242 limit covers the cleaned url plus the extension but not the 13-character prefix.
        // With ".temp.json" (10 chars), up to 232 url characters are kept.
        int maxPrefixLength = MAX_FILE_NAME_LENGTH - extension.length();
        if (cleanedUrl.length() > maxPrefixLength) {
            // The name is too long: use its MD5 hex digest, or cut it if MD5 is unavailable.
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                // Fallback truncation: two urls that agree on their first maxPrefixLength cleaned
                // characters share one file name.
                cleanedUrl = cleanedUrl.substring(0, maxPrefixLength);
                return filenamePrefix + cleanedUrl + extension;
            }
            // The cleaned url holds only ASCII word characters, so the default charset does not
            // change these bytes.
            byte[] bytes = digest.digest(cleanedUrl.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // 16 digest bytes give 32 hex characters, so every hashed name has the same
                // length.
                sb.append(String.format("%02x", b));
            }
            cleanedUrl = sb.toString();
        }
        return filenamePrefix + cleanedUrl + extension;
    }

    /**
     * A plain file sitting at the directory path is deleted so the directory can be created. The
     * results of delete and mkdirs are ignored.
     */
    public final File getNetworkCacheDir() {
        File dir = new File(((Context) contextHolder.value).getCacheDir(), "lottie_network_cache");
        if (dir.isFile()) {
            //noinspection ResultOfMethodCallIgnored
            dir.delete();
        }
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Always writes under the ".temp" name and replaces any file already there. Both streams are
     * closed even on failure, so the caller gives up the input stream. A failed copy can leave a
     * partial file behind.
     */
    public final File writeStream(String url, InputStream stream, CacheKey cacheKey) throws IOException {
        String filename = buildFileName(url, cacheKey, true);
        File file = new File(getNetworkCacheDir(), filename);
        try {
            FileOutputStream output = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];
                int read;
                while ((read = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, read);
                }
                output.flush();
            } finally {
                output.close();
            }
        } finally {
            stream.close();
        }
        return file;
    }
}
