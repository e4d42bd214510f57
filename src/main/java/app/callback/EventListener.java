/*
 * Callback that receives an event code with flags, a payload and an arbitrary data object.
 */
package app.callback;

public interface EventListener {

    void onEvent(int event, int flags, int payload, Object data);

}
