/*
 * Holds a name, description and URL, set by setters or read from a JSON object, plus a selected
 * flag that the JSON never sets.
 */
package com.game.motionelf.floating;

import org.json.JSONException;
import org.json.JSONObject;

public class InfoItem {
   private String name = "";
   private String desc = "";
   private String url = "";
   private boolean selected = false;

   public InfoItem() {
   }

   /**
    * Each key is read in its own try, so a missing "name" keeps its empty default while desc and
    * url still load. desc has no setter, so this constructor is its only source.
    */
   public InfoItem(JSONObject object) {
      try {
         this.name = object.getString("name");
      } catch (JSONException e) {
         e.printStackTrace();
      }

      try {
         this.desc = object.getString("desc");
      } catch (JSONException e) {
         e.printStackTrace();
      }

      try {
         this.url = object.getString("url");
      } catch (JSONException e) {
         e.printStackTrace();
      }
   }

   public void setName(String name) {
      this.name = name;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isSelected() {
      return this.selected;
   }

   public String getName() {
      return this.name;
   }

   public void setUrl(String url) {
      this.url = url;
   }

   public String getDesc() {
      return this.desc;
   }

   public String getUrl() {
      return this.url;
   }
}
