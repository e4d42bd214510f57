/*
 * Abstract unchecked exception base that declares no members of its own.
 */
package error;

public abstract class AbstractRuntimeFailure extends RuntimeException {
}
