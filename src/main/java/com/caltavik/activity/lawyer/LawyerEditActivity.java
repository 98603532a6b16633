/*
 * Collects proposed corrections to a lawyer's profile and submits them as a JSON string through
 * ApplyCorrectRequest with type LAWYER. On a submit click, getContent first checks that something
 * was entered, then the login state is checked. If a photo was picked, it is uploaded with
 * QiuniuUtil and the returned URL is submitted. Otherwise the form is submitted at once. Photos
 * arrive through the ImagePickerFragment callback onBitmap. A successful submission shows
 * LawyerEditSubmitDialogView.
 */
package com.caltavik.activity.lawyer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.caltavik.activity.R;
import com.caltavik.activity.personal.ImagePickerFragment;
import com.caltavik.activity.personal.LoginActivity;
import com.caltavik.base.ZdwBaseActivity;
import com.caltavik.db.UserPreferences;
import com.caltavik.model.LawyerDetail;
import com.caltavik.request.ApplyCorrectRequest;
import com.caltavik.util.QiuniuUtil;

import java.util.HashMap;
import java.util.Map;

public class LawyerEditActivity extends ZdwBaseActivity implements ImagePickerFragment.ImagePickerListener {
    //view
    private ImageView mPhoto;
    private Button mSubmit;
    //data
    private LawyerDetail lawyer;
    /**
     * Local file path set by onBitmap. When it is non-null, the photo is uploaded before
     * submitting.
     */
    private String photoPath;
    /**
     * Remote URL, set only after a successful upload.
     */
    private String photoUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The object is passed by LawyerDetailActivity under "lawyer". Its id and username go into
        // every submission.
        lawyer = (LawyerDetail) getIntent().getSerializableExtra("lawyer");
        setContentView(R.layout.activity_lawyer_edit);
        init();
    }

    @Override
    public void initView() {
        mPhoto = (ImageView) findViewById(R.id.photo);
        mSubmit = (Button) findViewById(R.id.submit);
    }

    @Override
    public void initViewData() {
        TextView name = (TextView) findViewById(R.id.name);
        name.setText(lawyer.username);
    }

    @Override
    public void initViewListener() {
        mPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePickerFragment ipp = new ImagePickerFragment();
                ipp.showWithAnim(LawyerEditActivity.this);
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is checked here, and getContent shows a toast and returns null when
                // everything is empty. submit() calls it again to build the body once photoUrl is
                // known.
                if (getContent() != null) {
                    // The login check comes after that check, so an empty form gets the toast
                    // instead of the login screen.
                    if (!UserPreferences.getInstance().isLogined(LawyerEditActivity.this)) {
                        Intent intent = new Intent(LawyerEditActivity.this, LoginActivity.class);
                        startActivityWithAnim(intent);
                        return;
                    }

                    if (photoPath != null) {
                        uploadPath(photoPath);
                    } else {
                        submit();
                    }
                }
            }
        });
    }

    private String getContent() {
        String address = ((EditText) findViewById(R.id.address)).getText().toString();
        String phone = ((EditText) findViewById(R.id.phone)).getText().toString();
        String lawfirms = ((EditText) findViewById(R.id.lawfirms)).getText().toString();
        String introduce = ((EditText) findViewById(R.id.introduce)).getText().toString();

        String content = null;
        // A picked photo counts as content, so a photo with all text fields empty still passes.
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(phone) && TextUtils.isEmpty(lawfirms) && TextUtils.isEmpty(introduce) && TextUtils.isEmpty(photoPath)) {
            Toast.makeText(this, "请输入需要修改的内容...", Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> map = new HashMap<String, String>();
            // Blank text fields are still included, as "".
            map.put("id", lawyer.id);
            map.put("name", lawyer.username);
            map.put("address", address);
            map.put("phone", phone);
            map.put("lawfirms", lawfirms);
            map.put("introduce", introduce);
            // The photo is sent as its uploaded URL, or "" when none was picked. Every value in the
            // JSON object is a string.
            map.put("photo", photoUrl == null ? "" : photoUrl);
            content = new Gson().toJson(map);
        }
        return content;
    }

    private void submit() {
        // getContent is rebuilt at this point, so it reads the current field text and the photoUrl
        // set by a finished upload.
        ApplyCorrectRequest request = new ApplyCorrectRequest(this, ApplyCorrectRequest.ApplyType.LAWYER, getContent());
        request.start("正在提交审核...", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LawyerEditSubmitDialogView submitDialog = new LawyerEditSubmitDialogView(LawyerEditActivity.this);
                // The dialog cannot be cancelled, so the user has to leave through its confirm
                // button.
                submitDialog.setCancelable(false);
                submitDialog.show();
            }
        }, null);
    }

    /*
     *  upload file
     */
    private void uploadPath(String path) {
        QiuniuUtil qu = new QiuniuUtil(this, path, QiuniuUtil.UploadType.IMAGE, new QiuniuUtil.UploadFileCallback() {
            @Override
            public void uploadResult(boolean success, String url) {
                if (success) {
                    photoUrl = url;
                    submit();
                } else {
                    Toast.makeText(LawyerEditActivity.this, "上传失败，请重新尝试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        qu.upload();
    }

    @Override
    public void onBitmap(String path) {
        // Storing the path is what makes the next submit upload the photo.
        photoPath = path;
        // The file is decoded at full size for the preview.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        mPhoto.setImageBitmap(bitmap);
    }
}
