/*
 * Holds one cached entry made of a value, a numeric code, an expiry and a type tag fixed at
 * construction. The URL constructor always tags type 2. The int constructor leaves code and
 * expireAt at 0 and value null. toString expects value to be a String for type 1.
 */
package app.collect;

import java.io.Serializable;
import java.net.URL;

public final class CacheValue {
    @Override
    public String toString() {
        // Only type 1 gets the detailed text; any other type falls back to Object.toString.
        switch (type) {
            case 1:
                return "ValueData{" +
                        "value='" + (String) value + '\'' +
                        ", code=" + code +
                        ", expired=" + expireAt +
                        '}';
        }
        return super.toString();
    }
    public int code;
    public long expireAt;
    public Serializable value;
    public final int type;

    public CacheValue(int code, URL value, long expireAt) {
        this.type =2;

        this.code = code;
        this.value = value;
        this.expireAt = expireAt;
    }
    public CacheValue(int type) {
       this.type = type;
    }
}
