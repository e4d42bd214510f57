/*
 * Abstract callback with onStart and onStop hooks, tagged by a name fixed at construction.
 */
package app.settings;

public abstract class CloudListener {
    public final String name;

    public abstract void onStart();

    public abstract void onStop();

    public CloudListener(String oName) {
        this.name = oName;
    }
}
