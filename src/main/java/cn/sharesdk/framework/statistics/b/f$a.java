package cn.sharesdk.framework.statistics.b;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class f$a{
	public String a = "";
	public String b;// text
	public ArrayList<String> c = new ArrayList<String>();// url
	public ArrayList<String> d = new ArrayList<String>();// imgs
	public ArrayList<String> e = new ArrayList<String>();
	public ArrayList<String> f = new ArrayList<String>();

	public HashMap g;// other attachment

	/**
	 * Serializes text, url list, images when non-empty and the attachment map through g_2; b must
	 * be non-null or trim() throws.
	 */
	public String toString() {
		HashMap<String, Object> r = new HashMap<String, Object>();
		//text delete string "\r\n"
		if (!TextUtils.isEmpty(b.trim())) {
			// Stripping "\r" then "\n" already removes every "\r\n", so the third replace never
			// changes anything.
			b = b.trim().replaceAll("\r", "");
			b = b.trim().replaceAll("\n", "");
			b = b.trim().replaceAll("\r\n", "");
		}
		
		r.put("text", b);
		r.put("url", c);
		if (d != null && d.size() > 0) {
			r.put("imgs", d);
		}
		
		if (g != null) {
			r.put("attch", new com.mob.tools.b.g_2().a(g));
		}
		return new com.mob.tools.b.g_2().a(r);
	}
}
