/*
 * A bottom dialog that offers camera, gallery and cancel, and returns an image file path to its
 * host activity. The camera button fixes a cache file path before launching. A gallery result is
 * turned into a path by FileHelper. Both results pass through onActivityResult, which may send the
 * path to CropViewActivity before handing it to the host and dismissing.
 */
package com.caltavik.activity.personal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.base.ZdwBaseDialogFragment;
import com.caltavik.util.FileHelper;

import java.io.File;
import java.io.IOException;

/**
 * 选择图片: 拍照或从相册选取, 参数"crop"为true时再裁剪; 图片路径交给宿主的ImagePickerListener
 */
public class ImagePickerFragment extends ZdwBaseDialogFragment {

	private static final int REQUEST_CAMERA = 1000;
	private static final int REQUEST_GALLERY = 1001;

	/**
	 * The image path shared by the click handlers and onActivityResult. This one value goes to the
	 * cropper and then to the host.
	 */
	private String path;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_image_picker, container, false);
	}

	public void showWithAnim(ZdwBaseActivity activity) {
		FragmentManager fragmentMgr = activity.getSupportFragmentManager();
		show(fragmentMgr, null);
		// Runs the show transaction now, so getView() already returns the inflated layout when the
		// pop-up animation starts.
		fragmentMgr.executePendingTransactions();
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.pop_upward);
		getView().findViewById(R.id.layout).startAnimation(animation);
	}

	@Override
	public void initView() {
	}

	@Override
	public void initViewData() {
	}

	@Override
	public void initViewListener() {
		getView().findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				File dir = getActivity().getExternalCacheDir();
				// Falls back to the internal cache when no external cache is available. The
				// millisecond timestamp keeps each capture's file name distinct.
				File file = new File(dir == null ? getActivity().getCacheDir() : dir,
						"IMG" + System.currentTimeMillis() + ".jpg");
				path = file.getAbsolutePath();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// With EXTRA_OUTPUT the camera writes the full image into that file, so its result
				// needs nothing from the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				startActivityForResult(intent, REQUEST_CAMERA);
			}
		});
		getView().findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent, REQUEST_GALLERY);
			}
		});
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		getView().findViewById(R.id.cancel).setOnClickListener(dismiss);
		// Tapping the root view outside the panel dismisses the dialog, just as the cancel button
		// does.
		getView().setOnClickListener(dismiss);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled camera, gallery or crop step leaves the dialog open and path unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		if (requestCode == REQUEST_GALLERY) {
			try {
				path = FileHelper.getPathByUri(getActivity(), data.getData());
			} catch (IOException e) {
				Toast.makeText(getActivity(), "图片读取失败", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		boolean crop = getArguments() != null && getArguments().getBoolean("crop");
		// The returning crop result skips this branch, so the image is not cropped twice. With
		// crop true, a camera pick runs in this order: camera result, CropViewActivity, crop
		// result, then onBitmap(path) and dismiss.
		if (requestCode != CropViewActivity.REQUEST_CROP && crop) {
			Intent intent = new Intent(getActivity(), CropViewActivity.class);
			intent.putExtra("pathFile", path);
			startActivityForResult(intent, CropViewActivity.REQUEST_CROP);
			return;
		}
		((ImagePickerListener) getActivity()).onBitmap(path);
		dismiss();
	}

	public interface ImagePickerListener {
		public void onBitmap(String path);
	}
}
