/*
 * Moves a new profile photo through a chain of callbacks. A tap checks permissions, the picker
 * dialog starts the camera or gallery picker, and a(List) passes the chosen file on to cropImage.
 * onActivityResult then routes the crop result to handleCropResult, which previews the file and
 * calls uploadProfileImage. A status-true upload answer sends the returned url through
 * apiService.updateProfile, whose answer reaches onResponse. imagePath, imageFile and the two
 * picker fields carry state between these steps, while onCreate fills the screen from PrefsHelper
 * values that onResponse later updates.
 */
package com.pelrevel.app;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.b.a.a.s;
import com.c.a.g_2;
import com.c.a.m;
import com.d.a.r;
import com.google.gson.JsonObject;
import com.karumi.dexter.a.f_2;
import com.karumi.dexter.i_2;
import com.karumi.dexter.k_2;
import com.pelrevel.app.Application.MyApplication;
import com.pelrevel.app.Utils.CacheLimitHelper;
import com.pelrevel.app.adapter.ImagePickerAdapter;
import com.pelrevel.app.api.ApiClient;
import com.pelrevel.app.prefs.PrefsHelper;

import de.hdodenhof.circleimageview.CircleImageView;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile screen. It shows the stored name, gender and photo, and lets the user choose a new photo
 * by camera or gallery, crop it and upload it. onResponse and onFailure below receive the
 * answer of the profile update call.
 */
public class UserProfileActivity extends BaseAdActivity implements com.kbeanie.multipicker.a.a.b_2, Callback<JsonObject> {
    /**
     * Both permissions are requested together. checkPermissions opens the picker dialog only when
     * the callback's response.a() returns true.
     */
    private static final String[] requiredPermissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    ImagePickerAdapter optionsAdapter;
    @BindView(R.id.profile_image)
    CircleImageView profileimage;
    @BindView(R.id.editbutton)
    TextView editbutton;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.coordinatorlayout)
    CoordinatorLayout coordinatorlayout;
    com.b.a.a.a_2 httpClient;
    com.c.a.a_2 dialog;
    private final String logTag = "UserProfileActivity";
    /**
     * Set by captureImageFromCamera and by a(List). A camera picker rebuilt in onActivityResult
     * gets this value back through a(imagePath), so it must still hold the camera's path when that
     * result arrives.
     */
    String imagePath = "";
    /**
     * Holds the picked file, then any file that the a(File) callback delivers. handleCropResult
     * and uploadProfileImage read it, so it must be set before the crop result comes in.
     */
    File imageFile = null;
    com.kbeanie.multipicker.a.a_2 cameraPicker;
    com.kbeanie.multipicker.a.b_2 galleryPicker;
    /**
     * Filled from data.url of a status-true upload answer and sent as profile_pic in the update
     * request.
     */
    String uploadedUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userprofile);
        ButterKnife.bind(this);
        httpClient = new com.b.a.a.a_2();
        // Each of a, b and c receives 60 * 2000 = 120000.
        httpClient.a(60 * 2000);
        httpClient.b(60 * 2000);
        httpClient.c(60 * 2000);
        optionsAdapter = new ImagePickerAdapter(UserProfileActivity.this);
        // profile_pic_v1 decides both the button text and where the photo comes from. An empty
        // value leaves the default picture and shows the add-photo text.
        if (!PrefsHelper.getDecryptedString("profile_pic_v1").equalsIgnoreCase("")) {
            editbutton.setText(getResources().getString(R.string.edit_photo));
            if (PrefsHelper.getDecryptedString("profile_pic_v1").contains("https://")) {
                r.a(this)
                        .a(PrefsHelper.getDecryptedString("profile_pic_v1")).a((int) getResources().getDimension(R.dimen.dim_120), (int) getResources().getDimension(R.dimen.dim_120))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(profileimage);
            } else {
                r.a(this)
                        .a(ApiClient.getBaseUrl() + "images/UserImage/"+PrefsHelper.getDecryptedString("profile_pic_v1")).a((int) getResources().getDimension(R.dimen.dim_120), (int) getResources().getDimension(R.dimen.dim_120))
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(profileimage);
            }
        } else {
            editbutton.setText(getResources().getString(R.string.add_photo));
        }
        username.setText(PrefsHelper.getDecryptedString("user_name_v1"));
        // Only "M", in either case, shows Male. Any other value, including an empty one, shows
        // Female.
        if (PrefsHelper.getDecryptedString("gender_v1").equalsIgnoreCase("M")) {
            gender.setText("Male");
        } else {
            gender.setText("Female");
        }

    }

    /**
     * Only called from handleCropResult after it has checked that imageFile is non-null. The
     * loading dialog shown here stays up until the second request answers, or until this upload
     * fails, reports status false or answers with something that cannot be read.
     */
    private void uploadProfileImage() {
        MyApplication.showLoadingDialog(this);
        final com.b.a.a.o params = new com.b.a.a.o();
        // If the file cannot be opened, the exception is only printed. The request is still sent,
        // carrying just the parameters added before the failing line.
        try {
            params.a("type", "IMAGE");
            params.a("media", new File(imageFile.getPath()));
            params.a("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        httpClient.a(this, ApiClient.getBaseUrl() + "upload/upload_userprofile", params,
                new s() {
                    @Override
                    public void a(int i, c.a.a.a.e_2[] headers, String response, Throwable t) {
                        // The callback that receives a Throwable ends the flow here: the dialog is
                        // hidden and the retry snackbar is shown.
                        MyApplication.logInfo("Api", "call api failure response:" + response + " throwable:" + t.getMessage());
                        MyApplication.hideLoadingDialog();
                        MyApplication.showSnackbar(UserProfileActivity.this, coordinatorlayout, getResources().getString(R.string.please_try_again));

                    }

                    @Override
                    public void a(int i, c.a.a.a.e_2[] headers, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // On status true the dialog stays up, because the update request
                            // started here hides it in onResponse or onFailure.
                            if (jsonObject.getBoolean("status")) {
                                uploadedUrl = jsonObject.getJSONObject("data").getString("url");
                                JsonObject params = new JsonObject();
                                params.addProperty("user_auth", PrefsHelper.getDecryptedString("user_auth_v1"));
                                params.addProperty("gender", PrefsHelper.getDecryptedString("gender_v1"));
                                params.addProperty("user_name", PrefsHelper.getDecryptedString("user_name_v1"));
                                params.addProperty("profile_pic", uploadedUrl);
                                // buildSignature's text is split on "###". The part after the
                                // first separator goes in the first argument and the part before
                                // it in the third, so the text must contain at least one "###".
                                String signature[] = MyApplication.getInstance().buildSignature().split("###");
                                apiService.updateProfile(signature[1], MyApplication.androidId, signature[0], params).enqueue(UserProfileActivity.this);
                            } else {
                                MyApplication.hideLoadingDialog();
                                MyApplication.showSnackbar(UserProfileActivity.this, coordinatorlayout, getResources().getString(R.string.please_try_again));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyApplication.hideLoadingDialog();
                            MyApplication.showSnackbar(UserProfileActivity.this, coordinatorlayout, getResources().getString(R.string.please_try_again));
                        }
                        // Logged on every path: after success, after status false and after a
                        // parse error.
                        MyApplication.logInfo("Api", "call api response:" + response);
                    }
                });
    }

    /**
     * Reached only on API 23 and up, from onViewClicked. When response.a() is false nothing
     * further happens, and the error listener ignores every error, so the user has to tap again.
     */
    private void checkPermissions() {
        com.karumi.dexter.b_2.a(this)
                .a(requiredPermissions) // permission you want to ask
                .a(new com.karumi.dexter.a.a.b_2() {
                    @Override
                    public void a(i_2 response) {
                        // check if all permissions are granted
                        if (response.a()) {
                            showPickerDialog();
                        }
                    }

                    @Override
                    public void a(List<com.karumi.dexter.a.e_2> list, k_2 token) {
                        token.a(); // retry permission flow
                    }
                })
                .a(new f_2() {
                    @Override
                    public void a(com.karumi.dexter.a.a_2 error) {

                    }
                })
                .a();
    }

    public void pickImageFromGallery() {
        // Kept in a field so onActivityResult can hand the result to this same picker. If the
        // field is null there, a new picker is made and given this activity as its callback.
        galleryPicker = new com.kbeanie.multipicker.a.b_2(this);
        galleryPicker.b(1234);
        galleryPicker.b(true);
        galleryPicker.a(true);
        galleryPicker.a(this);
        galleryPicker.a(CacheLimitHelper.getCacheLocation(this));
        galleryPicker.a();
    }

    public void captureImageFromCamera() {
        cameraPicker = new com.kbeanie.multipicker.a.a_2(this);
        cameraPicker.a(this);
        cameraPicker.b(true);
        cameraPicker.a(true);
        // The returned path is stored so that a picker rebuilt after the camera returns can be
        // given it back.
        imagePath = cameraPicker.a();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes of the gallery picker, the camera picker and the crop screen
        if (requestCode == 3111) {
            // The gallery result is passed on whatever its resultCode. The camera branch needs
            // RESULT_OK. The crop result always goes to handleCropResult, which checks the code
            // itself.
            if (galleryPicker == null) {
                galleryPicker = new com.kbeanie.multipicker.a.b_2(this);
                galleryPicker.a(this);
            }
            galleryPicker.a(data);
        } else if (requestCode == 4222 && resultCode == RESULT_OK) {
            if (cameraPicker == null) {
                cameraPicker = new com.kbeanie.multipicker.a.a_2(this);
                cameraPicker.a(this);
                cameraPicker.a(imagePath);
            }
            cameraPicker.a(data);
        } else if (requestCode == 6709) {
            handleCropResult(resultCode, data);
        }
    }

    private void handleCropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (imageFile != null) {
                r.a(this)
                        .a("file:///" + imageFile.getAbsolutePath())
                        .a((int) getResources().getDimension(R.dimen.dim_120), (int) getResources().getDimension(R.dimen.dim_120))
                        .b()
                        .a(R.mipmap.ic_profile_pic_defualt)
                        .b(R.mipmap.ic_profile_pic_defualt)
                        .a(profileimage);
                uploadProfileImage();

            }
        }
    }

    private void showPickerDialog() {
        dialog = com.c.a.a_2.a(this)
                .a(new g_2())
                .a(R.layout.header)
                .a(true)
                .b(Gravity.BOTTOM)
                .a(optionsAdapter)
                .a(new m() {
                    @Override
                    public void a(com.c.a.a_2 dialog, Object item, View view, int position) {
                        // dialog.c() runs on every click. Position 0 starts the camera, 1 starts
                        // the gallery, and any other position only runs c().
                        dialog.c();
                        if (position == 0) {
                            captureImageFromCamera();
                        } else if (position == 1) {
                            pickImageFromGallery();
                        }
                    }
                })
                .b(false)
                .a();

        dialog.a();
    }

    @Override
    public void a(List<com.kbeanie.multipicker.a.b.b_2> list) {
        // Only the first item of the list is used, so the list must hold at least one. Both the
        // success callback and the error callback below end in cropImage, on the new file or on
        // the picked one.
        imagePath = list.get(0).d();
        if (imagePath != null) {
            imageFile = new File(imagePath);
            if (imageFile != null) {
                me.b.a.a_2.a(this, imageFile)
                        .a(3)
                        .a(new me.b.a.d_2() {
                            @Override
                            public void a() {
                            }

                            @Override
                            public void a(File file) {
                                imageFile = file;
                                cropImage(imageFile);
                            }

                            @Override
                            public void a(Throwable error) {
                                // fall back to the uncompressed file
                                cropImage(imageFile);
                            }
                        });
            }

        }
    }

    private void cropImage(File f) {
        Uri imageURI = Uri.fromFile(f);

        // handleCropResult later reads imageFile, which still points at the file whose Uri is
        // given here.
        new com.soundcloud.android.crop.a_2(imageURI).a(imageURI).a(1, 1).a(this);
    }

    @Override
    public void a(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @OnClick({R.id.backbtn, R.id.editbutton,R.id.profile_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.editbutton:
            case R.id.profile_image:
                // Below API 23, permissions are granted at install time, so the picker opens
                // directly.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    showPickerDialog();
                } else {
                    checkPermissions();
                }
                break;
            case R.id.backbtn:
                finish();
                break;
        }
    }

    @Override
    public void onResponse(retrofit2.Call<JsonObject> call, Response<JsonObject> response) {
        // The request URL shows which call is answering, and only a URL containing
        // "user/update_profile" is handled. The dialog is hidden first, whatever the outcome.
        String url = response.raw().request().url().toString();
        MyApplication.hideLoadingDialog();

        if (response != null && response.body() != null) {
            MyApplication.logInfo(logTag, response.body().toString());
            if (url.contains("user/update_profile")) {
                try {
                    JSONObject jsonObject = new JSONObject(response.body().toString());
                    if (jsonObject.getBoolean("status")) {
                        // The server's profile_pic is stored, not uploadedUrl, and onCreate reads
                        // it the next time the screen opens. A JSON error here is only printed,
                        // with no message shown to the user.
                        PrefsHelper.putEncryptedString("profile_pic_v1", jsonObject.getJSONObject("data").getString("profile_pic"));
                        MyApplication.showSnackbar(UserProfileActivity.this, coordinatorlayout, getString(R.string.profile_updated_successfully));
                    } else {
                        MyApplication.showSnackbar(UserProfileActivity.this, coordinatorlayout, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void onFailure(retrofit2.Call<JsonObject> call, Throwable t) {
        MyApplication.hideLoadingDialog();

        MyApplication.showSnackbar(UserProfileActivity.this, coordinatorlayout, getResources().getString(R.string.please_try_again));

    }


}
