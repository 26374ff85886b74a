/*
 * Static file, storage and image helpers used by XnDevice. init must be called first: it caches
 * the activity and the screen size in pixels, which getCustomDirectory and compressPictureSize
 * depend on. writeFile calls createFile, which calls createDirectory, so one call creates missing
 * folders and the file before writing. compressPictureSize downsamples an image to fit the screen
 * and re-encodes it as JPEG, or as PNG if JPEG fails.
 */
package org.cocos2dx.xn;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class XnUtils {
	private static final String TAG = "XnUtils";
	
	//存储状态常量
	public static final int STORAGE_STATE_NULL 	= 0;
	/**
	 * Bit flags combined by getExternalStorageState: mounted gives READ|WRITE = 3, read-only gives
	 * READ = 1, and any other state gives 0.
	 */
	public static final int STORAGE_STATE_READ 	= 0x01;
	public static final int STORAGE_STATE_WRITE = 0x02;
		
	//屏幕尺寸
	private static int mFrameWidth 	= 0;
	/**
	 * Zero until init; compressPictureSize returns null while either is zero.
	 */
	private static int mFrameHeight 	= 0;
				
	private static Activity mContext = null;
	
	public static void init(Activity ctx) {
		mContext = ctx;
		
		DisplayMetrics metrics = new DisplayMetrics();
		mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		mFrameWidth = metrics.widthPixels;
		mFrameHeight = metrics.heightPixels;
	}
	
	//创建目录
	public static boolean createDirectory(String directory) {
		// Only absolute paths count. True when the directory exists or mkdirs creates it; false
		// for null, a relative path, or a path naming an existing regular file.
		boolean result = false;
		if (directory != null) {
			File file = new File(directory);
			if (file.isAbsolute()) {
				if (file.isDirectory()) {
					result = true;
				} else {
					result = file.mkdirs();
				}
			}
		}
				
		return result;
	}
		
	//创建文件
	public static boolean createFile(String directory,String name) {
		// True when the file already exists or createNewFile runs without throwing; only an
		// IOException makes it false.
		boolean result = false;
		if (createDirectory(directory) == false) {

		} else {
			result = true;
			File file = new File(directory + File.separator + name);
			if (file.isFile() == false) {
				result = true;
				try {
					file.createNewFile();
				} catch (IOException e) {
					result = false;
					Log.e(TAG,"Failed to create file, name = " + name);
				}
			}
		}
		
		return result;
	}
	
	//读文件
	public static byte[] readFile(String path) {
		byte[] ret = null;
		File file = new File(path);
		if (file.exists() == false) {

		} else {
			FileInputStream fileInput = null;
			try {
				fileInput = new FileInputStream(path);
				// The array is sized by available(), which for a file stream is the remaining
				// length, and then filled by a single read.
				ret = new byte[fileInput.available()];
				fileInput.read(ret);
				fileInput.close();
			} catch (IOException e) {
				ret = null;
				Log.e(TAG,"Failed to read file, path = " + path);
			} finally {
				// The stream is also closed in the try; closing an already closed stream has no
				// effect.
				if (fileInput != null) try { fileInput.close(); } catch (IOException e) {}
			}
		}
		
		return ret;
	}
	
	//写文件
	public static boolean writeFile(String directory,String name,byte[] data) {
		boolean result = false;
		if (createFile(directory,name) == false) {

		} else {
			result = true;
			FileOutputStream fileOut = null;
			try {
				// FileOutputStream truncates the file that createFile prepared, so old content is
				// replaced, not appended.
				fileOut =new FileOutputStream(directory + File.separator + name);
				fileOut.write(data);
				fileOut.close();
			} catch (IOException e) {
				result = false;
				Log.e(TAG,"Failed to write file, name = " + name);
			} finally {
				if (fileOut != null) try { fileOut.close(); } catch (IOException e) {}
			}
		}
		
		return result;
	}
		
	///////////////////////////////////////////////////////////////////////////////////////////
	//存储设备相关
	///////////////////////////////////////////////////////////////////////////////////////////
	public static int getExternalStorageState() {
		int ret = STORAGE_STATE_NULL;
		String state = Environment.getExternalStorageState();  
		
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			ret = STORAGE_STATE_READ | STORAGE_STATE_WRITE;
		} else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			ret = STORAGE_STATE_READ;
		} else {
			
		}
		
		return ret;
	}
		
	public static String getExternalStorageDirectory() {
		String ret = null;
		// Any non-zero state passes, so a read-only root is still returned, and later writes there
		// fail inside writeFile.
		if (getExternalStorageState() != STORAGE_STATE_NULL) {
			ret = Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return ret;
	}
	
	public static String getCustomDirectory() {
		String ret = mContext.getPackageName();
		if (ret != null) {
			ret = "." + ret;
		}
		return ret;
	}
	
	//按屏幕比例压缩图片
	public static byte[] compressPictureSize(String path) {
		// Returns null for a null or empty path, before init, when the image already fits the
		// screen or cannot be decoded, or when both encodings fail.
		byte[] ret = null;
		if (path == null || path.equals("")) {
			
		} else if (mFrameWidth <= 0 || mFrameHeight <= 0) {

		} else {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This pass fills only outWidth and outHeight and decodes no pixels, so bmp stays null
			// here.
			options.inJustDecodeBounds = true;
			Bitmap bmp = BitmapFactory.decodeFile(path, options);
			
			if (calculateInSampleSize(options,mFrameWidth,mFrameHeight)) {
				options.inJustDecodeBounds = false;
				bmp = BitmapFactory.decodeFile(path, options);
				if (bmp == null) {
					
				} else {
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					// Quality 60 affects only JPEG; PNG is lossless and ignores it.
					boolean succeed = bmp.compress(Bitmap.CompressFormat.JPEG, 60, stream);
					if (succeed == true){
						ret = stream.toByteArray();
					} else {
						stream.reset();
						succeed = bmp.compress(Bitmap.CompressFormat.PNG, 60, stream);
						if (succeed == true) {
							ret = stream.toByteArray();
						}
					}
				}
			}
		}
		
		return ret;
	}
		
	private static boolean calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Matches short side to short side and long side to long side, so orientation does not
		// matter. Example: picture 4000x3000, screen 1080x1920. The ratios are 1080/3000 = 0.36
		// and 1920/4000 = 0.48, so the minimum is 0.36. Then 1/0.36 = 2.78 rounds up to 3, and the
		// next power of two is 4, decoding at 1000x750.
		boolean result = false;
		
		int pictureShortSide,pictureLongSide;
		int screenShortSide,screenLongSide;
		
		if (options.outWidth < options.outHeight) {
			pictureShortSide = options.outWidth;
			pictureLongSide = options.outHeight;
		} else {
			pictureShortSide = options.outHeight;
			pictureLongSide = options.outWidth;
		}
		
		if (reqWidth < reqHeight) {
			screenShortSide = reqWidth;
			screenLongSide = reqHeight;
		} else {
			screenShortSide = reqHeight;
			screenLongSide = reqWidth;
		}
		
		// A picture no larger than the screen on both sides returns false and leaves inSampleSize
		// unchanged.
		if (screenShortSide < pictureShortSide || screenLongSide < pictureLongSide) {
			result = true;
			
			float shortSideRatio = (float)screenShortSide / pictureShortSide;
			float longSideRatio = (float)screenLongSide / pictureLongSide;
			float fRatio = Math.min(shortSideRatio, longSideRatio);
			
			int ratio = (int)Math.ceil(1.0f / fRatio);
			
			//向上取整到2的幂
			ratio--;
			// After the decrement, these shifts copy the highest set bit into every lower bit,
			// giving 2^k - 1, and adding one yields the smallest power of two at or above the
			// original value. Examples: 3 becomes 2, then 3, then 4; 4 becomes 3, then 3, then 4.
			ratio |= ratio >>> 16;
			ratio |= ratio >>> 8;
			ratio |= ratio >>> 4;
			ratio |= ratio >>> 2;
			ratio |= ratio >>> 1;

			options.inSampleSize = ratio + 1;
		}
		
		return result;
	}
}
