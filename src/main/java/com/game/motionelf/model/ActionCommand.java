/*
 * Result command that the constructor and setters fill with the code, action, message, silent and
 * params fields declared in NetResult.
 */
package com.game.motionelf.model;

/**
 * 数据层对每个回复（或本地任务）生成的结果命令。
 */
public class ActionCommand extends NetResult {

	/**
	 * Leaves every field at NetResult's defaults, to be filled through the setters.
	 */
	public ActionCommand() {
	}

	public ActionCommand(int code, String action, String message) {
		this.code = code;
		this.action = action;
		this.message = message;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public void setParams(RequestParams params) {
		this.params = params;
	}
}
