/*
 * Runs the camera picker through Robolectric as a device would. The game Activity asks XnDevice to
 * start the picker, the test builds PickerActivity from that intent, reads the capture intent it
 * fires, writes a picture where that intent says, and feeds back a result code. ShadowXnNative
 * then shows what nativeSetPicture received.
 */
package org.cocos2dx.xn;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XnPicturePickerTest {
	/** The device's media store, which the framework asks for the uri of a file:// camera output. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Answers with a file uri for the given path under EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle uri = new Bundle();
			uri.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return uri;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Writes a blank JPEG of the given size at quality 90 and returns its path; XnDeviceTest uses
	 * it too.
	 */
	static String writePicture(File file, int width, int height) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getPath();
	}

	private Activity startPicker() {
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		XnDevice.init(game);
		ShadowXnNative.reset();
		XnDevice.executePickerStart();
		// Built from the intent XnDevice started; setup runs onCreate with no saved state, which
		// fires the camera intent.
		return Robolectric.buildActivity(XnPicturePicker.PickerActivity.class,
				shadowOf(game).getNextStartedActivity()).setup().get();
	}

	/** Starts the picker as XnDevice does and gives the camera's answer; returns the camera's output. */
	private File pick(int resultCode) throws IOException {
		// Registered under the "media" authority before the picker starts the camera.
		Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
		Activity picker = startPicker();
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		// Writes a 1000x1000 picture where the camera would.
		writePicture(output, 1000, 1000);
		shadowOf(picker).receiveResult(camera, resultCode, null);
		// Every result code finishes the picker.
		assertTrue(picker.isFinishing());
		return output;
	}

	@Test
	public void largePictureIsScaledDownAndSucceeds() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File output = pick(Activity.RESULT_OK);
		assertEquals(Integer.valueOf(XnDefine.PICK_RESULT_SUCCEED), ShadowXnNative.pictureCode);
		assertEquals(output.getPath(), ShadowXnNative.picturePath);
		// The picture was larger than the screen, so it was scaled and written over the same file
		// at width 250.
		assertEquals(250, BitmapFactory.decodeFile(output.getPath()).getWidth());
	}

	@Test
	public void cancelIsReported() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		pick(Activity.RESULT_CANCELED);
		assertEquals(Integer.valueOf(XnDefine.PICK_RESULT_CANCELED), ShadowXnNative.pictureCode);
	}

	@Test
	public void noStorageFails() {
		// Storage isn't marked mounted here, so onCreate finds no directory and finishes at once
		// with PICK_RESULT_FAILED, before any camera intent.
		assertTrue(startPicker().isFinishing());
		assertEquals(Integer.valueOf(XnDefine.PICK_RESULT_FAILED), ShadowXnNative.pictureCode);
	}
}
