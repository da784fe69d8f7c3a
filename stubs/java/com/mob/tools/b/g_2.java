/*
 * Stand-in for Mob tools' hash-map/JSON helper (Mob tools are not available):
 * a(HashMap) gives the map, with nested maps and lists, as JSON text.
 */
package com.mob.tools.b;

import org.json.JSONObject;

import java.util.HashMap;

public class g_2 {

	public String a(HashMap map) {
		if (map == null) {
			return "{}";
		}
		return new JSONObject(map).toString();
	}
}
