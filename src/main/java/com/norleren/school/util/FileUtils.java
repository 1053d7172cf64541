/*
 * Finds or creates the app's storage folders, builds timestamped image file names, reads whole
 * files into memory and turns content URIs into file paths. getVoiceDir and getImagesDir build on
 * getMusicDir, so any of them may create the base folder as well as its child. An empty string
 * means external storage is not mounted, and callers have to check for it. The upload helpers use
 * readBytes and getFileName to load a local file and inspect its extension. The instance methods
 * go through a lazily created shared object, while the two naming helpers are static.
 */
package com.norleren.school.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtils {

	private static FileUtils instance;

	private FileUtils() {
	}

	/**
	 * Creates the object on the first call and returns that same object on every later call.
	 */
	public static FileUtils getInstance() {
		if (instance == null) {
			instance = new FileUtils();
		}
		return instance;
	}

	/**
	 * Returns the absolute path of a "music_student" folder under the external storage root,
	 * creating it and any missing parents if absent. Returns "" when AppUtils reports no card
	 * mounted.
	 */
	public String getMusicDir() {

		boolean sdCardExist = AppUtils.isSdCardMounted();

		if (sdCardExist) {

			File sdDir = Environment.getExternalStorageDirectory();// 获取跟目录

			File musicDir = new File(sdDir, "music_student");

			if (!musicDir.exists()) {
				musicDir.mkdirs();
			}
			return musicDir.getAbsolutePath();
		}
		return "";
	}

	public String getVoiceDir() {

		String musicDir = getMusicDir();

		// An empty base path passes straight through as "", so this never builds a relative
		// "voice" path.
		if (!TextUtils.isEmpty(musicDir)) {

			File voiceDir = new File(musicDir, "voice");

			if (!voiceDir.exists()) {
				voiceDir.mkdirs();
			}
			return voiceDir.getAbsolutePath();
		}
		return "";
	}

	public String getImagesDir() {

		String musicDir = getMusicDir();

		if (!TextUtils.isEmpty(musicDir)) {

			File imagesDir = new File(musicDir, "images");

			if (!imagesDir.exists()) {
				imagesDir.mkdirs();
			}
			return imagesDir.getAbsolutePath();
		}
		return "";
	}

	/**
	 * Only builds a File object and does not create the file on disk. The name has one-second
	 * resolution (yyyyMMdd_HHmmss), so two calls in the same second name the same file.
	 */
	public static File createImageFile(Context context) {
		File image;
		// Checks the storage state directly instead of through AppUtils. When storage is
		// unmounted, the file goes in the app cache folder instead of the shared pictures folder.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCardDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			String imageName = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			image = new File(sdCardDir, imageName + ".jpg");
		} else {
			File cacheDir = context.getCacheDir();
			String imageName = "multi_image_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
			image = new File(cacheDir, imageName + ".jpg");
		}
		return image;
	}

	/**
	 * The pattern includes milliseconds through "SS", formatted in the default locale. It gives
	 * the same result as MiscUtils.createFileTimestamp.
	 */
	public static String createTimestampName() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HH_mm_ss_SS");
		String str = formatter.format(new Date());
		return str + ".jpg";
	}

	/**
	 * Reads the file in 1024-byte chunks into a growing buffer and returns all of its bytes.
	 * Returns null for an empty path, a missing file or an I/O error. An existing empty file gives
	 * a zero-length array, not null.
	 */
	public byte[] readBytes(String path) {

		if (!TextUtils.isEmpty(path)) {

			File file = new File(path);

			if (file.exists()) {

				int count = -1;

				byte[] data = null;

				try {
					FileInputStream fis = new FileInputStream(file);

					BufferedInputStream bis = new BufferedInputStream(fis);

					ByteArrayOutputStream baos = new ByteArrayOutputStream();

					byte[] buffer = new byte[1024];

					// read returns -1 at end of file, and only the count actually read is copied,
					// so a short final chunk adds no stale bytes.
					while ((count = bis.read(buffer)) != -1) {

						baos.write(buffer, 0, count);
					}

					bis.close();
					fis.close();

					data = baos.toByteArray();

					baos.close();

					return data;
				} catch (FileNotFoundException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Returns the text after the last separator, for example "/a/b.jpg" gives "b.jpg". With no
	 * separator, lastIndexOf gives -1 and substring(0) returns the whole path. A path ending in a
	 * separator gives "".
	 */
	public String getFileName(String path) {

		if (TextUtils.isEmpty(path)) {
			return "";
		} else {
			return path.substring(path.lastIndexOf(File.separator) + 1);
		}
	}

	/**
	 * Returns the DATA column of the first row the resolver finds for the URI. If the query yields
	 * no cursor, it treats the URI's path as a plain file path. Returns null, and shows a toast,
	 * when nothing usable is found.
	 */
	public String getPathFromUri(Context context, Uri uri) {
		String imagePath = null;
		if (uri != null) {
			/** cursor方式获得 */
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(uri, null, null, null, null);
			if (cursor != null) {
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				// moveToFirst is false for an empty result, and getColumnIndex gives -1 when the
				// column is absent; either case leaves imagePath null.
				if (cursor.moveToFirst() && dataColumn >= 0) {
					imagePath = cursor.getString(dataColumn);
				}
				// 关闭cursor
				cursor.close();
				// Covers both a null column value and the literal text "null".
				if (imagePath == null || imagePath.equals("null")) {
					imagePath = null;
					ToastUtil.showToast(context, "找不到图片");
				}
			} else {
				File file = new File(uri.getPath());
				if (!file.exists()) {
					ToastUtil.showToast(context, "找不到图片");
				} else {
					imagePath = file.getAbsolutePath();
				}
			}
		}
		return imagePath;
	}

}
