/*
 * Resolves a storage directory for the app and writes streams into files. findStorageDirectory
 * uses the external storage root when it is mounted, otherwise the app's internal files directory,
 * then appends a fixed subfolder and the given name. writeFile copies an InputStream to a path,
 * such as one built inside that directory.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 
 * @Description: 本地文件工具类
 * @ClassName: LocalStorageUtil
 */
public class LocalStorageUtil {

	/**
	 * 
	 * @Description:创建目录
	 * @param context
	 * @param directoryName
	 * @return String
	 */
	public static String findStorageDirectory(Context context, String directoryName) {
		File picturesFile = null;

		/*
		 * 判断内存卡是否可用 先判断手机是否安装内存卡 Environment.getExternalStorageState() 方法获取状态码
		 * 与Environment.MEDIA_MOUNTED相等
		 */
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			picturesFile = Environment.getExternalStorageDirectory(); // 获取这个目录
		} else {
			/**
			 * 内存卡不可用，获取内部存储存在的文件或者目录 context.getFilesDir() 内部内存中存储的文件
			 */
			picturesFile = context.getFilesDir();
		}
		// For directoryName "img", the result is the chosen root followed by "/wanghe/img".
		String picturesDirectoryName = picturesFile.getAbsolutePath() + "/wanghe/" + directoryName;
		File picturesDirectory = new File(picturesDirectoryName);

		if (!picturesDirectory.exists()) {
			Log.d("pictures", "创建目录");
			// The result of mkdirs is not checked, and the path string is returned either way.
			picturesDirectory.mkdirs();// 创建目录
		}
		return picturesDirectoryName;
	}

	/**
	 * 
	 * @Description:保存文件
	 * @param path
	 * @param is
	 * @return String
	 */
	public static String writeFile(String path, InputStream is) {
		File file = new File(path);
		OutputStream os = null;
		try {
			os = new FileOutputStream(file);
			byte[] buffer = new byte[1024];
			// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
			while (true) {
				int length = is.read(buffer);
				if (length == -1) {
					break;
				}
				os.write(buffer, 0, length);
			}
			os.flush();
		} catch (Exception e) {
			// Errors are only printed, and the absolute path is returned in either case.
			e.printStackTrace();
		} finally {
			try {
				// Only the output stream is closed; the caller keeps ownership of the input
				// stream.
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file.getAbsolutePath();// 绝对路径
	}
}
