/*
 * Reads a whole file into a String, decoding its bytes as UTF-8.
 */
package com.lc.ibps.base.core.util;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 文件工具类。
 */
public class FileUtil {

	/**
	 * 以UTF-8读取文件内容。
	 */
	public static String readFile(String path) {
		try {
			return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			// I/O failures and invalid paths are rethrown as BaseException.
			throw new BaseException(e);
		}
	}
}
