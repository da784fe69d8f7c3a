/*
 * Empty final class with no fields or methods.
 */
package com.game.motionelf;

public final class PlaceholderHolder {
}
