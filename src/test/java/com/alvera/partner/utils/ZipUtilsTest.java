package com.alvera.partner.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtilsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void unzipsFoldersAndFiles() throws Exception {
		File zip = tmp.newFile("5.alvera");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("apps/"));
		out.putNextEntry(new ZipEntry("apps/one.apk"));
		out.write("one".getBytes("UTF-8"));
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.write("two".getBytes("UTF-8"));
		out.close();
		File dest = new File(tmp.getRoot(), ".alvera");

		assertTrue(ZipUtils.unzip(zip.getAbsolutePath(), dest.getPath() + "/"));
		assertEquals("one", new String(Files.readAllBytes(new File(dest, "apps/one.apk").toPath()), "UTF-8"));
		assertEquals("two", new String(Files.readAllBytes(new File(dest, "readme.txt").toPath()), "UTF-8"));
	}

	@Test
	public void notAZipThrows() throws Exception {
		File bad = tmp.newFile("10.alvera");
		Files.write(bad.toPath(), "not a zip".getBytes("UTF-8"));
		try {
			ZipUtils.unzip(bad.getAbsolutePath(), tmp.getRoot().getPath());
			fail();
		} catch (IOException expected) {
		}
	}
}
