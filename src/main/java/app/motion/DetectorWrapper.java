package app.motion;

/**
 * Holds a single delegate object; the image browser keeps its pet badge here, and terminated
 * tells whether the badge's one-time play has run. (The SDK roles moved to DetectorWrapperSdkRoles.)
 */
public final class DetectorWrapper
{
    /**
     * terminated means something different per role: a type-1 location was seen, recycling is
     * under way, a response failed, or type 13 shut the session.
     */
    public boolean terminated;
    /**
     * Its type depends on the role in use. Calling a method of another role throws
     * ClassCastException.
     */
    public Object delegate;

    /**
     * Leaves delegate null, as the browser sets it after construction.
     */
    public DetectorWrapper()
    {
    }
}
