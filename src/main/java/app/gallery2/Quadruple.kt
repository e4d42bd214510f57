/*
 * Immutable holder for four values, read as first through fourth.
 */
package app.gallery2

data class Quadruple<out A, out B, out C, out D>(
    val first: A,
    val second: B,
    val third: C,
    val fourth: D
)
