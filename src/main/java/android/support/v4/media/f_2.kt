/*
 * Small static helpers, exposed to Java through @JvmStatic, that each do one fixed job. They join
 * strings and numbers in a set order, either as a finished String or as a StringBuilder left open
 * for more appends. Others work simple float formulas, read a list from its end, log a warning,
 * restore a canvas or put two map entries. None of them keep state. The helpers that take a
 * StringBuilder append into the caller's own builder, so the builder still holds the added text
 * after the call.
 */
package android.support.v4.media

import android.graphics.Canvas
import androidx.fragment.app.Fragment
import androidx.media3.common.util.Log
import java.util.ArrayList
import java.util.HashMap

abstract class f_2 {
    companion object {
        @JvmStatic
        fun A(prefix: String, message: String, tag: String) {
            // The logged text is prefix followed by message; the tag comes last in the argument
            // list but goes first to Log.w.
            Log.w(tag, "$prefix$message")
        }

        @JvmStatic
        fun B(a: Float, b: Float, c: Float, d: Float): Float {
            // Subtracts a*b from c and divides by d: for a=2, b=3, c=10, d=2 this gives (10-6)/2 =
            // 2. Because the math is in Float, d=0 yields infinity or NaN rather than an
            // exception.
            return (c - (a * b)) / d
        }

        @JvmStatic
        fun C(a: String, b: String): String {
            return StringBuilder(a).append(b).toString()
        }

        @JvmStatic
        fun D(a: String, b: String, c: String): String {
            return a + b + c
        }

        @JvmStatic
        fun a(value: Float, pivot: Float, scale: Float, offset: Float): Float {
            // Moves value relative to pivot, scales it, then shifts it by offset: value 5, pivot
            // 1, scale 2, offset 3 gives 4*2+3 = 11.
            return (value - pivot) * scale + offset
        }

        @JvmStatic
        fun b(seed: Int, multiplier: Int, str: String): Int {
            // The sum and product are Int arithmetic, so large hash codes or multipliers wrap
            // around silently.
            return (seed + str.hashCode()) * multiplier
        }

        @JvmStatic
        fun c(index: Int, list: List<*>): Any? {
            // Counts back from the end of the list: index 1 returns the last element and index
            // equal to size returns the first. Index 0 or any index above size throws
            // IndexOutOfBoundsException.
            return list[list.size - index]
        }

        @JvmStatic
        fun d(list: ArrayList<*>, index: Int): Any? {
            return list[list.size - index]
        }

        @JvmStatic
        fun e(start: Int, end: Int, middle: String, tail: String): String {
            // The order is middle, start, tail, end, so e(1, 5, "[", "..") builds "[1..5".
            return StringBuilder(middle).append(start).append(tail).append(end).toString()
        }

        @JvmStatic
        fun f(value: Int, str: String): String {
            return value.toString() + str
        }

        @JvmStatic
        fun g(n: Int, suffix: String, prefix: String): String {
            // The string named suffix comes first and prefix comes last: g(3, "x", "y") gives
            // "x3y".
            return StringBuilder(suffix).append(n).append(prefix).toString()
        }

        @JvmStatic
        fun h(n: Long, s: String): String {
            return StringBuilder(s).append(n).toString()
        }

        @JvmStatic
        fun i(s: String, n: Int): String {
            return StringBuilder(s).append(n).toString()
        }

        @JvmStatic
        fun j(s: String, fragment: Fragment, suffix: String): String {
            return StringBuilder(s).append(fragment).append(suffix).toString()
        }

        @JvmStatic
        fun k(a: String, b: String): String = a + b

        @JvmStatic
        fun l(a: String, b: String, c: String): String {
            return StringBuilder(a).append(b).append(c).toString()
        }

        @JvmStatic
        fun m(sb: StringBuilder, value: Int, suffix: Char): String {
            // Appends into the caller's builder, so the text stays in sb after the call; m, n, o,
            // p and q all work this way.
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun n(sb: StringBuilder, value: Int, suffix: String): String {
            sb.append(value)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun o(sb: StringBuilder, suffix: String, num: Long): String {
            // The number goes in before suffix, even though suffix comes first in the parameter
            // list.
            sb.append(num)
            sb.append(suffix)
            return sb.toString()
        }

        @JvmStatic
        fun p(sb: StringBuilder, a: String, b: String): String {
            sb.append(a)
            sb.append(b)
            return sb.toString()
        }

        @JvmStatic
        fun q(sb: StringBuilder, a: String, b: String, c: String): String {
            sb.append(a)
            sb.append(b)
            sb.append(c)
            return sb.toString()
        }

        @JvmStatic
        fun r(num: Int, prefix: String, suffix: String): StringBuilder {
            // Returned unfinished so the caller can keep appending before calling toString.
            return StringBuilder(prefix).append(num).append(suffix)
        }

        @JvmStatic
        fun s(num: Long, prefix: String, suffix: String): StringBuilder {
            return StringBuilder(prefix).append(num).append(suffix)
        }

        @JvmStatic
        fun t(str: String): StringBuilder {
            return StringBuilder().append(str)
        }

        @JvmStatic
        fun u(str: String, numA: Int, separator: String, numB: Int, suffix: String): StringBuilder {
            return StringBuilder(str).append(numA).append(separator).append(numB).append(suffix)
        }

        @JvmStatic
        fun v(a: String, b: String): StringBuilder {
            return StringBuilder().append(a).append(b)
        }

        @JvmStatic
        fun w(start: String, middle: String, end: String): StringBuilder {
            return StringBuilder(start).append(middle).append(end)
        }

        @JvmStatic
        fun x(index: Int, savedCount: Int, mode: Int, canvas: Canvas) {
            // Pops every canvas save made after savedCount was recorded.
            canvas.restoreToCount(savedCount)
        }

        @JvmStatic
        fun y(n: Int, prefix: String, tag: String) {
            Log.w(tag, prefix + n)
        }

        @JvmStatic
        fun z(first: Int, map: HashMap<String, Int>, key2: String, second: Int, key1: String) {
            // key2 is written before key1, so if both keys are equal the map ends up holding
            // second.
            map[key2] = first
            map[key1] = second
        }
    }
}
