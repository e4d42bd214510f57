package html;

public abstract class HtmlEntities {
	/**
	 * Always 0; assigned in the static initializer below.
	 */
	public static final int ZERO;

	// The entity character arrays are created at class load but not kept.
	static {
		ZERO = 0;
		"&quot;".toCharArray();
		"&apos;".toCharArray();
		"&amp;".toCharArray();
		"&lt;".toCharArray();
		"&gt;".toCharArray();
	}
}
