/*
 * Holds two eagerly created shared instances, a Constants and a Fallback.
 */
package app.constants;

public final class Constants {

    public static final Constants INSTANCE = new Constants();

    public static final Fallback FALLBACK = new Fallback();
}
