package com.game.motionelf.model;

/**
 * 一次请求或本地任务的结果：动作名、错误码（0 成功）、附加信息。
 * 交给 ActivityMotionelf.handleNetworkResult，再以 message 10 转给各页面。
 */
public class NetResult {
	protected int code = 0;
	protected String action = null;
	protected String message = "";
	/** silent: parsed from the cache slots or the built-in defaults, not a fresh server reply */
	protected boolean silent = false;
	protected RequestParams params = null;

	public String getAction() {
		return action;
	}

	public int getErrorCode() {
		return code;
	}

	/**
	 * A silent result (cache or defaults) counts as no fresh data, so the hall asks the server
	 * again on its next sync.
	 */
	public boolean hasData() {
		return !silent;
	}

	public String getMessage() {
		return message;
	}

	public RequestParams getParams() {
		return params;
	}
}
