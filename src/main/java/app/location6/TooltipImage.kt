package app.location6

/**
 * The image whose details the info tooltip (TooltipBinding kind 5) shows; MediaInfoBuilder reads
 * it back.
 */
class TooltipImage(@JvmField val first: Any?)
