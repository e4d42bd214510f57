/*
 * Abstract type whose one method gives back a Throwable from its subclass.
 */
package failure;

public abstract class FastPathFailure {
  public abstract Throwable tryInternalFastPathGetFailure();
}
