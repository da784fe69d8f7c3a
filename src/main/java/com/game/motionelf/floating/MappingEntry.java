/*
 * Mutable holder for a label, two optional strings, a checked flag and an index that starts at -1.
 */
package com.game.motionelf.floating;

public class MappingEntry {
   public String label = "";
   public String value = null;
   public String extra = null;
   public boolean checked = false;
   public int index = -1;
}
