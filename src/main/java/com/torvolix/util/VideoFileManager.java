/*
 * Keeps the folders on external storage that hold recorded videos and temporary video files, and
 * builds the file paths inside them. A singleton is created lazily; its constructor builds three
 * folder paths and creates any directory that is missing. If storage is not mounted, it only shows
 * a toast and leaves those paths unset. getNextFile creates empty files in the temp folder and
 * records their absolute paths. clearTempFile deletes the files in that folder and empties the
 * recorded list. desPath holds the last destination built or set, and clearDesFile deletes that
 * file.
 */
package com.torvolix.util;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VideoFileManager {

	private File storageFolder;

	/**
	 * Absolute paths of the files created by getNextFile. It stays null until the first call, and
	 * getPaths hands out this same list object.
	 */
	private List<String> paths;

	public static final String appFolder = "yylvtu/video";

	private String videoFolderPath;

	private Context ctx;

	/**
	 * Created by the first getInstance call and kept from then on, so the Context passed on later
	 * calls is ignored.
	 */
	private static VideoFileManager instance;

	/**
	 * Must be set by createDesFilePath or setDesFilePath before clearDesFile runs, because new
	 * File(null) throws.
	 */
	private String desPath;

	private String tempFolderPath;
	
	public static final String appTempFolder = "yylvtu/temp";

	public static final String appVideoFolder = "yylvtu/videos";
	
	private String videoPath;
	
	private File videoFolder;
	
	private File tempFolder;

	public static VideoFileManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new VideoFileManager(ctx);
		}
		return instance;
	}

	private VideoFileManager(Context ctx) {
		this.ctx = ctx;
		init();
	}

	private void init() {
		createFloder();
	}

	/**
	 * Each folder path ends with a separator, so callers can append a bare file name. The result
	 * of mkdirs is not checked. When storage is not mounted, all three paths keep their earlier
	 * values, which are null on the first call.
	 */
	public void createFloder() {
		String sdStatus = Environment.getExternalStorageState();
		boolean sdCardExist = sdStatus.equals(Environment.MEDIA_MOUNTED);
		if (sdCardExist) {
			videoFolderPath = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ appFolder
					+ File.separator;
			storageFolder = new File(videoFolderPath);
			if (!storageFolder.exists()) {
				storageFolder.mkdirs();
			}
			tempFolderPath = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ appTempFolder
					+ File.separator;
			tempFolder = new File(tempFolderPath);
			if (!tempFolder.exists()) {
				tempFolder.mkdirs();
			}
			videoPath = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ appVideoFolder
					+ File.separator;
			videoFolder = new File(videoPath);
			if (!videoFolder.exists()) {
				videoFolder.mkdirs();
			}
		} else {
			Toast.makeText(ctx, "SD卡不存在,内存不足", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the name from "yylt", then the current time string, then ".mp4", inside the storage
	 * folder. Calls that get the same time string return the same path.
	 */
	public String createDesFilePath() {
		StringBuilder sb = new StringBuilder(videoFolderPath);
		sb.append("yylt");
		sb.append(timeUtil.getCurrentTimeInString(timeUtil.dateFormat2));
		sb.append(".mp4");
		desPath = sb.toString();
		return desPath;
	}
	
	public String createTempDesFilePath() {
		// Each call returns the same fixed name, so a later write to it replaces the earlier file.
		String path = tempFolderPath + "yyTempMerge.mp4";
		return path;
	}
	
	public String createTempDesFilePath2() {
		String path = tempFolderPath + "yyTempRotate.mp4";
		return path;
	}

	public void setDesFilePath(String path) {
		this.desPath = path;
	}

	public String getDesFilePath() {
		return desPath;
	}

	public List<String> getPaths() {
		return paths;
	}
	
	/**
	 * For example, count 3 yields "0temp.mp4", "1temp.mp4" and "2temp.mp4" in the temp folder.
	 * Count 0 yields an empty array, and a negative count throws NegativeArraySizeException.
	 */
	public String[] getTempFilePaths(int count) {
		String[] paths = new String[count];
		for (int i = 0; i < count; i++) {
			paths[i] = tempFolderPath + i + "temp.mp4";
		}
		return paths;
	}
	
	public String getTempPath() {
		// Only builds a random name and does not create the file.
		return (tempFolderPath + "temp" + UUID.randomUUID().toString() + ".mp4");
	}

	/**
	 * 获取文件地址
	 * 创建文件对象
	 */
	public File getNextFile() {
		if (paths == null)
			paths = new ArrayList<String>();
		File result = null;
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("yylt");
			sb.append(timeUtil.getCurrentTimeInString(timeUtil.dateFormat2));
			sb.append(".mp4");
			// Uses the same naming as createDesFilePath, but inside the temp folder. An existing
			// file with the same name is reused, and its path is added again, so paths can hold
			// duplicates.
			result = new File(tempFolder, sb.toString());
			if (!result.exists())
				result.createNewFile();
			paths.add(result.getAbsolutePath());
		} catch (IOException e) {
			// When createNewFile fails, the File is still returned, but its path is not added to
			// paths.
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only files are removed, and the temp folder and any subfolders stay in place for later use.
	 */
	public void clearTempFile() {
		deleteFile(tempFolder);
		if (paths != null) {
			paths.clear();
		}
	}
	
	public void clearDesFile() {
		deleteFile(new File(desPath));
	}

	/**
	 * Deletes regular files and recurses into directories, but never deletes a directory itself.
	 * If listFiles returns null or an empty array, it returns without doing anything.
	 */
	private void deleteFile(File file) {
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File[] childFile = file.listFiles();
				if (childFile == null || childFile.length == 0) {
					return;
				}
				for (File f : childFile) {
					deleteFile(f);
				}
			}
		}
	}
	
	public String getVideoPath() {
		return videoPath;
	}
	

	public static String getLocPath(String url) {
		// The path has no trailing separator because the substring below supplies the slash.
		String path = Environment.getExternalStorageDirectory() + File.separator + appVideoFolder;
		// This keeps the last segment with its leading slash, so "a/b.mp4" becomes
		// ".../yylvtu/videos/b.mp4". A url with no "/" makes substring(-1) throw.
		return path + url.substring(url.lastIndexOf("/"));
	}
}
