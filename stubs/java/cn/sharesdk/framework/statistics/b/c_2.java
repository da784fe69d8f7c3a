/*
 * Stand-in for ShareSDK's base statistics record (ShareSDK is not available): a record is
 * its kind tag, the time it was made and the app key, joined by '|'. Subclasses (f_2, the share record) add their own fields after these.
 */
package cn.sharesdk.framework.statistics.b;

public abstract class c_2 {
	// app key (f_2 takes its first 16 chars as the content key)
	protected String f = "";
	// device id
	protected String m = "";
	protected long time;

	public c_2() {
		time = System.currentTimeMillis();
	}

	/** Record kind, e.g. "[SHR]". */
	protected abstract String a();

	/** Stores the time of the last upload of this kind. */
	protected abstract void a(long time);

	/** Minimum interval between uploads, in ms. */
	protected abstract int b();

	/** Maximum records of this kind per interval. */
	protected abstract int c();

	/** Records made since the last upload. */
	protected abstract long d();

	/** Time of the last upload. */
	protected abstract long e();

	/** Counts one more record. */
	protected abstract void f();

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(a());
		sb.append('|').append(time);
		sb.append('|').append(f == null ? "" : f);
		return sb.toString();
	}
}
