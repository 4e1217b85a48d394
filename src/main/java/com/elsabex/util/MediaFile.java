/*
 * Classifies a path by its extension. Each isXxxFileType call takes the text after the last dot,
 * lowercases it, and looks it up in one fixed extension table. A null path, a path with no dot, or
 * one ending in a dot yields an empty extension, which no table contains, so every check returns
 * false for it.
 */
package com.elsabex.util;

import java.util.Locale;

/**
 * 按文件扩展名判断文件类型
 */
public class MediaFile {

	private static final String[] AUDIO = {"mp3", "m4a", "wav", "amr", "awb", "wma", "ogg", "aac", "mid", "midi", "flac"};
	private static final String[] VIDEO = {"mp4", "m4v", "3gp", "3gpp", "3g2", "3gpp2", "wmv", "avi", "mkv", "mov", "flv", "rmvb", "rm", "ts", "webm"};
	private static final String[] IMAGE = {"jpg", "jpeg", "gif", "png", "bmp", "wbmp", "webp"};
	private static final String[] WORD = {"doc", "docx", "wps", "rtf"};
	private static final String[] EXCEL = {"xls", "xlsx", "et", "csv"};
	private static final String[] PPT = {"ppt", "pptx", "pps", "dps"};
	private static final String[] PDF = {"pdf"};
	private static final String[] RAR = {"rar", "zip", "7z", "tar", "gz"};

	/**
	 * Takes the text after the last dot. For example "Song.MP3" gives "mp3" and "a.tar.gz" gives
	 * "gz", so a compound extension matches only on its last part. Locale.ROOT keeps the
	 * lowercasing the same whatever the device language.
	 */
	private static String extension(String path) {
		if (path == null) {
			return "";
		}
		int dot = path.lastIndexOf('.');
		if (dot < 0 || dot == path.length() - 1) {
			return "";
		}
		return path.substring(dot + 1).toLowerCase(Locale.ROOT);
	}

	/**
	 * Compares for exact equality with each entry. Since extension() has already lowercased the
	 * input, every table entry must be written in lowercase or it can never match.
	 */
	private static boolean matches(String path, String[] types) {
		String ext = extension(path);
		for (String type : types) {
			if (type.equals(ext)) {
				return true;
			}
		}
		return false;
	}

	public static boolean isAudioFileType(String path) {
		return matches(path, AUDIO);
	}

	public static boolean isVideoFileType(String path) {
		return matches(path, VIDEO);
	}

	public static boolean isImageFileType(String path) {
		return matches(path, IMAGE);
	}

	public static boolean isWordFileType(String path) {
		return matches(path, WORD);
	}

	public static boolean isExcelFileType(String path) {
		return matches(path, EXCEL);
	}

	public static boolean isPPTFileType(String path) {
		return matches(path, PPT);
	}

	public static boolean isPDFFileType(String path) {
		return matches(path, PDF);
	}

	public static boolean isRARFileType(String path) {
		return matches(path, RAR);
	}
}
