/*
 * Writes a byte array to, and reads it back from, a file in the app's private files area via
 * Context.openFileOutput and openFileInput. Both methods log I/O failures instead of throwing them
 * and close their stream in a finally block.
 */
package com.lanrelor.orion.hx.storage;

import android.content.Context;

import com.lanrelor.sdk.core.utils.LogHelper;
import com.lanrelor.sdk.core.utils.StreamHelper;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileHelper {
	/**
	 * 缓存数据
	 */
	public static void writeFile(String fileName, byte[] bytes, Context context, int ... mode) {
		// Only the first optional mode is used; without one, MODE_PRIVATE replaces any existing
		// content of the file.
		int realMode = Context.MODE_PRIVATE;
		if (mode != null && mode.length > 0) {
			realMode = mode[0];
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = context.openFileOutput(fileName, realMode);
			
			fileOutputStream.write(bytes);
			fileOutputStream.flush();
		} catch (IOException e) {
			// Write failures are only logged, so the caller cannot tell whether the data was
			// stored.
			LogHelper.printStackTrace(e);
		} finally {
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 读取缓存数据
	 */
	public static byte[] readFile(String fileName, Context context) {
		byte[] result = null;
		FileInputStream fileInputStream = null;
		try {
			fileInputStream = context.openFileInput(fileName);
			// A missing file raises FileNotFoundException, an IOException, so result stays null.
			result = StreamHelper.readBytes(fileInputStream, true);
		} catch (IOException e) {
			LogHelper.printStackTrace(e);
		} finally {
			if (null != fileInputStream) {
				try {
					fileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null on any read failure, so callers must check for null before use.
		return result;
	}
}
