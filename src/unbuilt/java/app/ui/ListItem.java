/*
 * Holds a mutable label and type, and returns the same label as title, name and display text.
 */
package app.ui;

import picker.LabeledItem;

public final class ListItem implements LabeledItem {
    public String label;
    public int type;

    @Override
    public final String getTitle() {
        return label;
    }

    @Override
    public final String getName() {
        return label;
    }

    @Override
    public final String getDisplayText() {
        return label;
    }

    @Override
    public final int getType() {
        return type;
    }
}
