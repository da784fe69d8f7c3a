/*
 * Holds one entry read from a JSON object: an id, a words string and a style number.
 */
package com.game.motionelf.floating;

import org.json.JSONObject;

public class WordEntry {
    final TrainingHelper owner;
    public int id;
    public String words;
    public int style;
    
    public WordEntry(TrainingHelper owner, JSONObject json) {
        this.owner = owner;
        this.id = 0;
        this.words = "";
        this.style = 0;
        
        // Each field is read in its own try, so a missing or mistyped key leaves only that field
        // at its default while the others still load. For example, {"id":5} gives id 5, empty
        // words and style 0.
        try {
            this.id = json.getInt("id");
        } catch (Exception e) {}
        
        try {
            this.words = json.getString("words");
        } catch (Exception e) {}
        
        try {
            this.style = json.getInt("style");
        } catch (Exception e) {}
    }
}
