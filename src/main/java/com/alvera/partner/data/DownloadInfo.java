/*
 * Holds a File together with an int status that starts at 0; only the file can be read back.
 */
package com.alvera.partner.data;

import java.io.File;

public class DownloadInfo {
	private File file;
	private int status = 0;

	public void setStatus(int status) {
		this.status = status;
	}

	public void setFile(File file) {
		this.file = file;
	}

	public File getFile() {
		return file;
	}
}
