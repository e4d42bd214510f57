/*
 * Holds two fixed int arrays of numeric ids for other player code to read.
 */
package app.player;

public abstract class PlayerAttrIds {

    public static final int[] attrsFirst = {2130969087, 2130969088, 2130969089,
            2130969090, 2130969091, 2130969092};
    public static final int[] attrsSecond = {2130969768, 2130969769, 2130969771,
    2130969772};
}
