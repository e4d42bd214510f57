/*
 * Wraps a click receiver as a no-argument function that calls its onClick.
 */
package imagebrowser

class ReceiverInvoker(
    private val receiver: ClickReceiver
) : () -> Unit {
    override fun invoke() {
        receiver.onClick()
    }
}
