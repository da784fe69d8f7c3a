/*
 * Mutable record of one unzip job; status and progress start at 0.
 */
package com.game.motionelf.model;

/**
 * 一个解压任务：压缩包路径、状态、进度（百分比）。
 */
public class UnzipTask {
	public String path = "";
	public int status = 0;
	public int progress = 0;
}
