/*
 * Maps three layout tag strings to their layout resource ids in a raw HashMap filled once at class
 * load; get returns null for any tag not listed.
 */
package app.ui;

import java.util.HashMap;
import com.torreno.cleaner.R;

public abstract class LayoutIds {
    public static final HashMap layoutIds;

    static {
        HashMap ids = new HashMap(3);
        layoutIds = ids;
        ids.put("layout/fragment_country_code_0", R.layout.fragment_country_code);
        ids.put("layout/fragment_login_0", R.layout.fragment_login);
        ids.put("layout/fragment_shuffle_album_0", R.layout.fragment_shuffle_album);
    }
}
