/*
 * Declares an empty public class in this package, with no members.
 */
package com.game.motionelf.floating;

public class FloatingHelper {
}
