/*
 * Value pair of a recorded clip's duration in seconds and its file path.
 */
package com.belvotia.cunli.ui.record;

/**
 * 一段录好的语音：时长（秒）和文件路径。
 */
public class Recorder {

	private float time;
	private String filePathString;

	public Recorder(float time, String filePathString) {
		this.time = time;
		this.filePathString = filePathString;
	}

	/**
	 * This setter takes whole seconds; the int is widened into the float field.
	 */
	public void setTime(int time) {
		this.time = time;
	}

	public String getFilePathString() {
		return filePathString;
	}

	public void setFilePathString(String filePathString) {
		this.filePathString = filePathString;
	}
}
