/*
 * Supplies the current time in milliseconds through an interface.
 */
package time;

public interface Clock {
  long getTimeMillis();
}
