/*
 * Unpacks a zip archive into a folder entry by entry, streaming each file through one 8 KB buffer
 * shared by all entries.
 */
package com.alvera.partner.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {

	/**
	 * Extracts every entry of the archive at zipPath under destDir, folders included, replacing
	 * files of the same name. Returns true once all are written.
	 */
	public static boolean unzip(String zipPath, String destDir) throws IOException {
		ZipFile zip = new ZipFile(zipPath);
		try {
			byte[] buffer = new byte[8192];
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Parent folders are made first because an archive may list a file before its
				// folder entry, or with no folder entry at all.
				target.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					// Both streams are closed even when a read or write throws; the IOException
					// then leaves unzip.
					out.close();
					in.close();
				}
			}
			return true;
		} finally {
			zip.close();
		}
	}
}
