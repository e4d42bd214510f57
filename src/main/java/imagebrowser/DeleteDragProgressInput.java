/*
 * Immutable value holding a vertical translation and the root height it is measured against. It
 * has field-by-field equality and a matching hash.
 */
package imagebrowser;

public final class DeleteDragProgressInput {

    public final float translationY;

    public final float rootHeight;

    public DeleteDragProgressInput(float translationY, float rootHeight) {
        this.translationY = translationY;
        this.rootHeight = rootHeight;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof DeleteDragProgressInput)) {
            return false;
        }
        DeleteDragProgressInput deleteDragProgressInput = (DeleteDragProgressInput) other;
        // Float.compare is used instead of ==, so two NaN values count as equal and 0.0f differs
        // from -0.0f; hashCode agrees with this.
        if (Float.compare(this.translationY, deleteDragProgressInput.translationY) != 0) {
            return false;
        }
        return Float.compare(this.rootHeight, deleteDragProgressInput.rootHeight) == 0;
    }

    public int hashCode() {
        return (Float.hashCode(this.translationY) * 31) + Float.hashCode(this.rootHeight);
    }

    public String toString() {
        return "DeleteDragProgressInput(translationY=" + this.translationY + ", rootHeight=" + this.rootHeight + ")";
    }
}
