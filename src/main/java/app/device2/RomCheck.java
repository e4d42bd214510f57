/*
 * Lazily answers one ROM question chosen by kind: 0 checks whether the build display id contains
 * "flyme", 1 checks the board against the Meizu board names and otherwise falls back to the shared
 * kind-0 result, and any other kind checks whether the lowercased brand contains "essential".
 */
package app.device2;

import android.os.Build;
import android.text.TextUtils;

public final class RomCheck extends LazyValue {
    public final int kind;

    public RomCheck(final int kind) {
        super();
        this.kind = kind;
        this.computed = false;
    }

    @Override
    public Boolean compute() {
        switch (this.kind) {
            case 0:
                RomUtils.loadSystemProperties();
                return !TextUtils.isEmpty((CharSequence)RomUtils.displayId) && RomUtils.displayId.contains("flyme");
            case 1:
                RomUtils.loadSystemProperties();
                final String[] meizuBoards = RomUtils.meizuBoards;
                RomUtils.loadSystemProperties();
                final String board = Build.BOARD;
                if (board != null) {
                    // The bound 4 matches the four entries in meizuBoards, and a null board skips
                    // the loop and goes straight to the fallback.
                    for (int i = 0; i < 4; ++i) {
                        if (board.equals(meizuBoards[i])) {
                            return true;
                        }
                    }
                }
                return (boolean)RomUtils.flymeCheck.get();
            default:
                return RomUtils.brand.contains("essential");
        }
    }
}
