/*
 * Builds a fingerprint of the storage folder under the app's files directory: every file found at
 * any depth adds path=MD5; to the result. Entries follow listFiles order, and a missing or
 * unreadable folder yields an empty string.
 */
package com.alibaba.wireless.safemode;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class Witness {

	public static String getFileMD5(Context context) {

		if (context == null) {
			return "";
		}
		
		String path = String.format("%s/%s",
				context.getFilesDir(), "storage");
		File file = new File(path);
		StringBuilder sb = new StringBuilder();

		witness(file, sb);

		return sb.toString();
	}

	private static void witness(File file, StringBuilder sb) {
		if (file == null) {
			return;
		}

		File[] files = file.listFiles();

		if (files == null) {
			return;
		}

		for (File f : files) {
			if (f.isFile()) {
				sb.append(f.getAbsolutePath());
				sb.append("=");
				sb.append(fileToMD5(f.getAbsolutePath()));
				sb.append(";");
			} else {
				witness(f, sb);
			}
		}
	}

	/**
	 * Reads the file in 1024-byte chunks into an MD5 digest. Any failure returns null, which
	 * StringBuilder appends as the text null.
	 */
	private static String fileToMD5(String filePath) {
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
			byte[] buffer = new byte[1024];
			MessageDigest digest = MessageDigest.getInstance("MD5");

			int numRead = 0;
			while (numRead != -1) {
				numRead = inputStream.read(buffer);
				if (numRead > 0) {
					digest.update(buffer, 0, numRead);
				}
			}
			byte[] md5Bytes = digest.digest();
			return convertHashToString(md5Bytes);
		} catch (Exception e) {
			return null;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Adding 0x100 turns each byte into three hex digits, and substring(1) drops the leading 1
	 * while keeping zero padding: byte 0x0a gives 10a, then 0a. The result is 32 uppercase digits.
	 */
	private static String convertHashToString(byte[] md5Bytes) {
		String returnVal = "";
		for (int i = 0; i < md5Bytes.length; i++) {
			returnVal += Integer.toString((md5Bytes[i] & 0xff) + 0x100, 16)
					.substring(1);
		}
		return returnVal.toUpperCase();
	}
}
