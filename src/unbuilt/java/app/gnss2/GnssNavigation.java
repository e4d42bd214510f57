/*
 * Serializable holder for one GNSS navigation message's ids, status, type and raw bytes.
 */
package app.gnss2;

import android.support.v4.media.StringBuildHelper;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Plain data holder for a GNSS navigation message.
 */
public final class GnssNavigation implements Serializable {
    public int type;
    public byte[] data;
    public int submessageId;
    public int status;
    public int messageId;
    public int svid;

    @Override
    
    public final String toString() {
        // data goes through Arrays.toString, so a null array prints as null and a filled one lists
        // each signed byte, e.g. [1, -2].
        return StringBuildHelper.appendIntChar(new StringBuilder("AmapGnssNavigation{data=")
                .append(Arrays.toString(data))
                .append(", messageId=")
                .append(messageId)
                .append(", status=")
                .append(status)
                .append(", submessageId=")
                .append(submessageId)
                .append(", svid=")
                .append(svid)
                .append(", type="), type, '}');
    }
}
