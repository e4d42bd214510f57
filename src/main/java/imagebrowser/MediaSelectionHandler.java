package imagebrowser;

import java.util.Collection;

/**
 * Selection state handler used by the image browser.
 */
public interface MediaSelectionHandler {

    /**
     * Takes a raw Collection, so the element type is not checked here.
     */
    void setSelection(Collection items);

    void clear();

    void selectAll();

    void exitSelection();

    boolean hasSelection();
}
