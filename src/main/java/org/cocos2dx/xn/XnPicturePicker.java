package org.cocos2dx.xn;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

/**
 * Has the camera take a picture into the custom directory on external storage, and hands the
 * result to XnNative.nativeSetPicture.
 */
public class XnPicturePicker {
	private static final String mPictureName = "picture.jpg";
	
	private Activity mContext = null;
	
	public XnPicturePicker(Activity ctx) {
		mContext = ctx;
	}
	
	public void startPickerActivity() {
		mContext.startActivity(new Intent(mContext, PickerActivity.class));
	}
	
	/**
	 * Gets the camera's result itself, as nothing forwards the game Activity's results.
	 */
	public static class PickerActivity extends Activity {
		private String mDirectory = null;
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			String dir = XnUtils.getExternalStorageDirectory();
			if (dir != null) {
				dir += File.separator + XnUtils.getCustomDirectory();
				if (XnUtils.createDirectory(dir)) {
					mDirectory = dir;
				}
			}
			
			if (mDirectory == null) {
				finishWithResult(XnDefine.PICK_RESULT_FAILED);
			} else if (savedInstanceState == null) {
				// Not again when recreated while the camera is open: its result still comes here.
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getPicturePath())));
				try {
					startActivityForResult(intent, 0);
				} catch (ActivityNotFoundException e) {
					finishWithResult(XnDefine.PICK_RESULT_FAILED);
				}
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (resultCode == RESULT_OK) {
				// Scaled down to the screen only where the picture is larger than it.
				byte[] picture = XnUtils.compressPictureSize(getPicturePath());
				if (picture != null) {
					XnUtils.writeFile(mDirectory, mPictureName, picture);
				}
				finishWithResult(XnDefine.PICK_RESULT_SUCCEED);
			} else if (resultCode == RESULT_CANCELED) {
				finishWithResult(XnDefine.PICK_RESULT_CANCELED);
			} else {
				finishWithResult(XnDefine.PICK_RESULT_FAILED);
			}
		}
		
		private String getPicturePath() {
			return mDirectory + File.separator + mPictureName;
		}
		
		private void finishWithResult(int resultCode) {
			String path = resultCode == XnDefine.PICK_RESULT_SUCCEED ? getPicturePath() : "";
			XnNative.nativeSetPicture(resultCode, path);
			finish();
		}
	}
}
