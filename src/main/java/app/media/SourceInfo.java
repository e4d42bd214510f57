/*
 * Describes a media source as either a MIME type alone (kind 0) or a URL, byte length and MIME
 * type (kind 1). Only kind 1 gets a custom toString.
 */
package app.media;

import android.support.v4.media.f_2;

public final class SourceInfo {
    /**
     * Set once by the constructor that was used: 0 for MIME-only, 1 for the full form. toString
     * switches on it.
     */
    public final int kind;
    /**
     * For kind 0 these stay at their defaults, null and 0, unless assigned later, since both
     * fields are public and mutable.
     */
    public String url;
    public long length;
    public final String mimeType;

    public SourceInfo(String mimeType) {
        this.kind = 0;
        this.mimeType = mimeType;
    }

    public SourceInfo(long length, String url, String mimeType) {
        this.kind = 1;
        this.url = url;
        this.length = length;
        this.mimeType = mimeType;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            case 1:
                return f_2.p(new StringBuilder("SourceInfo{url='").append(url).append("', length=").append(length)
                        .append(", mime='"), mimeType, "'}");
            // Kind 0, or any other value, falls back to Object.toString.
            default:
                return super.toString();
        }
    }
}
