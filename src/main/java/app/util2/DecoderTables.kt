package app.util2

/**
 * The lookup tables AppUtils.initDecoder keeps: tags, integer and double values, and the start
 * and end index of each entry.
 */
class DecoderTables(
    @JvmField val tags: IntArray?,
    @JvmField val integers: IntArray?,
    @JvmField val doubles: DoubleArray?,
    @JvmField val starts: IntArray?,
    @JvmField val ends: IntArray?
)
