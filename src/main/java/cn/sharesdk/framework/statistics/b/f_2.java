package cn.sharesdk.framework.statistics.b;

import android.text.TextUtils;
import android.util.Base64;

/**
 * 分享统计类
 */
public class f_2 extends c_2 {
	public String b;
	public int a;
	public String c;
	public String[] o;
	public f$a d = new f$a();
	public String n;

	private static int p = 0;
	private static long q = 0;

	@Override
	protected String a() {
		return "[SHR]";
	}

	@Override
	protected void a(long time) {
		q = time;
	}

	@Override
	protected int b() {
		return 5 * 1000;
	}

	@Override
	protected int c() {
		return 30;
	}

	@Override
	protected long d() {
		return p;
	}

	@Override
	protected long e() {
		return q;
	}

	@Override
	protected void f() {
		p++;
	}

	/**
	 * Appends pipe-separated fields after the base record: a, b, c, tags, encrypted content, m,
	 * encrypted n.
	 */
	public String toString() {
		StringBuilder stash = new StringBuilder(super.toString());

		stash.append('|').append(a);
		stash.append('|').append(b);

		stash.append('|');
		if (TextUtils.isEmpty(c)) {
			stash.append("");
		} else {
			stash.append(c);
		}

		// Tags as a JSON string array
		stash.append('|');
		String stringTags = "";
		if (o != null && o.length > 0) {
			// Tags {"x","y"} become ["x","y"]; quotes inside a tag are not escaped.
			stringTags = "[\"" + TextUtils.join("\"" + "," + "\"", o) + "\"]";
		}
		stash.append(stringTags);

		// encrypted with the first 16 characters of f, then Base64 without line breaks
		stash.append('|');
		if (d != null) {
			String stringShareContent = d.toString();
			try {
				// Needs f to hold at least 16 characters; a shorter f throws, the error is logged
				// and the field stays empty.
				byte[] values = com.mob.tools.b.b_2.a(f.substring(0, 16), stringShareContent);
				// Base64.DEFAULT wraps lines, so the newlines are removed to keep the record on
				// one line.
				String content = Base64.encodeToString(values, Base64.DEFAULT);
				if (content.contains("\n")) {
					content = content.replace("\n", "");
				}
				stash.append(content);
			} catch (Throwable t) {
				cn.sharesdk.framework.utils.d_2.a().w(t);
			}
		}

		stash.append('|');
		if (!TextUtils.isEmpty(m)) {
			stash.append(m);
		}

		stash.append('|');
		if (!TextUtils.isEmpty(n)) {
			try {
				// Same key and encoding as the share content; an empty n leaves only the
				// separator.
				byte[] values = com.mob.tools.b.b_2.a(f.substring(0, 16), n);
				String content = Base64.encodeToString(values, Base64.DEFAULT);
				if (!TextUtils.isEmpty(content)) {
					if (content.contains("\n")) {
						content = content.replace("\n", "");
					}
				}
				stash.append(content);
			} catch (Throwable t) {
				cn.sharesdk.framework.utils.d_2.a().w(t);
			}
		}
		return stash.toString();
	}

}
