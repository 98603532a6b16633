/*
 * Crops the image at the "pathFile" path. The file is loaded scaled to the screen and shown in
 * ImageViewCrop. OK captures the crop on a worker thread, writes it back over the same file, and
 * hands success or failure to a main-thread Handler that sets the result and finishes. Cancel and
 * back set RESULT_CANCELED. REQUEST_CROP is a request code for callers that start this page.
 */
package com.caltavik.activity.personal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.caltavik.activity.R;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.util.BitmapUtil;
import com.caltavik.view.ImageViewCrop;

public class CropViewActivity extends ZdwBaseActivity {

    // 图片截取
    public static final int REQUEST_CROP = 2000;

    private TextView mOk;
    private TextView mCancel;

    private String pathFile;
    private ImageViewCrop imageViewCrop;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_img);
        pathFile = getIntent().getStringExtra("pathFile");
        init();
    }

    @Override
    public void initView() {
        imageViewCrop = (ImageViewCrop) findViewById(R.id.iv_crop_img);
        mOk = (TextView) findViewById(R.id.ok);
        mCancel = (TextView) findViewById(R.id.cancel);
    }

    @Override
    @SuppressLint("NewApi")
    public void initViewData() {
        // 按屏幕尺寸加载图片
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Bounded by the display's pixel width and height, so a large photo is not loaded at full
        // size.
        Bitmap bitmap = BitmapUtil.getBestBitmapFromFile(pathFile, dm.widthPixels, dm.heightPixels);
        imageViewCrop.setBitmap(bitmap);
    }

    @Override
    public void initViewListener() {
        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOk();
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                clickCancel();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    private void clickOk() {
        // Created in a click handler, so it runs on the main thread. what 0 means the file was
        // saved, 1 means no crop was produced.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        setResult(RESULT_OK);
                        finish();
                        break;
                    case 1:
                        Toast.makeText(CropViewActivity.this, "剪切图片失败！请重试", Toast.LENGTH_SHORT).show();
                        setResult(RESULT_CANCELED);
                        finish();
                        break;
                }
            }
        };

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The capture and the file write run off the UI thread. The crop replaces the
                // original at pathFile, so the caller reads the result from the path it passed in.
                Bitmap result = imageViewCrop.takeScreenShot(CropViewActivity.this);
                if (null != result) {
                    BitmapUtil.saveBitmapToPath(result, pathFile);
                    handler.sendEmptyMessage(0);
                } else {
                    handler.sendEmptyMessage(1);
                }
            }
        }).start();
    }

    private void clickCancel() {
        setResult(RESULT_CANCELED, getIntent());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clickCancel();
    }
}
