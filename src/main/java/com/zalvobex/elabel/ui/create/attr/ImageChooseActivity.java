/*
 * Lets the user pick a gallery image or take a new photo and returns the chosen Uri under the
 * result extra "data". A CursorLoader queries MediaStore images newest first; onLoadFinished
 * rebuilds imageUris with a camera placeholder at index 0 and the PictureAdapter shows them in a
 * four-column grid. Tapping index 0 goes through cameraTask, which requests the camera permission
 * with EasyPermissions and then calls openCamera; the photo's target Uri is kept in
 * cameraImageUri, survives activity recreation, and is returned when the camera reports RESULT_OK.
 * The OK button instead returns whatever the adapter reports as selected.
 */
package com.zalvobex.elabel.ui.create.attr;

import android.Manifest;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalvobex.elabel.R;
import com.zalvobex.elabel.base.BaseActivity;
import com.zalvobex.elabel.base.PresenterFactory;
import com.zalvobex.elabel.base.mvp.BaseView;
import com.zalvobex.elabel.util.CommonUtils;
import com.zalvobex.elabel.ui.create.attr.adapter.PictureAdapter;
import com.zalvobex.elabel.view.ItemClickListener;
import com.zalvobex.elabel.view.SpacingItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class ImageChooseActivity extends BaseActivity<PresenterFactory> implements BaseView, LoaderManager.LoaderCallbacks<Cursor> {
    @BindView(R.id.rv_image)
    RecyclerView recyclerView;
    private PictureAdapter imageAdapter;
    /**
     * Written by openCamera, restored in initData and sent back on a successful capture; a value
     * from a previous capture stays until openCamera replaces it.
     */
    private Uri cameraImageUri;
    /**
     * This instance is handed to PictureAdapter, and onLoadFinished clears and refills it in place
     * rather than assigning a new list.
     */
    private List<Uri> imageUris=new ArrayList<>();
    @Override
    protected PresenterFactory createPresenter() {
        return new PresenterFactory();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_choose_image;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Restoring here lets a photo taken while the activity was destroyed and recreated still
        // be returned in onActivityResult.
        if (savedInstanceState != null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        // The spacing of 5dp is converted to pixels, and the 4 passed here must match the grid's
        // span count of 4.
        recyclerView.addItemDecoration(new SpacingItemDecoration(CommonUtils.dpToPx(getResources(),5),4));
        imageAdapter = new PictureAdapter(this,imageUris);
        recyclerView.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // the first tile opens the camera
                if (position == 0){
                    cameraTask();
                }
            }
        });
        // Loader id 0 with this activity as callbacks; initLoader reuses an existing loader after
        // a configuration change instead of starting a new query.
        LoaderManager.getInstance(this).initLoader(0, null,this);
    }

    /**
     * The 112 here must equal the request code on the permission request below; when the user
     * grants it, EasyPermissions calls this method again and the granted branch opens the camera.
     */
    @AfterPermissionGranted(112)
    public void cameraTask() {
        if (hasCameraPermission()) {
            openCamera();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.perm_camera), 112, Manifest.permission.CAMERA);
        }
    }
    private boolean hasCameraPermission() {
        return EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA);
    }
    /**
     * Every capture writes to the same tempCamera.jpg, so a new photo replaces the previous one.
     */
    public void openCamera() {
        String path = CommonUtils.getFileDirPath(this);
        File file = new File(path,"tempCamera.jpg");
        cameraImageUri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
            cameraImageUri = FileProvider.getUriForFile(getBaseContext(), "com.zalvobex.elabel.provider", file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", false);
        intent.putExtra("showActionIcons", false);
        // startActivityForResult throws when no app handles the capture intent, which is caught
        // and reported through showError.
        try {
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
            showError("不支持该功能");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may outlive this screen; its photo goes to the address kept here.
        outState.putParcelable("cameraImageUri", cameraImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        // Returning from the app settings screen
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE){
            if (hasCameraPermission()){
                cameraTask();
            }else {
                showError("权限申请失败,无法使用拍照功能");
            }
            return;
        }
        switch (requestCode) {
            // camera capture
            case 1:
                // A cancelled capture leaves the chooser open; the Uri returned is the content Uri
                // on N and above, the file Uri below.
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent();
                    intent.putExtra("data",cameraImageUri);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }
    @OnClick({R.id.ib_back, R.id.bt_ok})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_ok:
                Intent intent = new Intent();
                // The OK path uses the same "data" key as the camera path, so the caller reads a
                // single extra either way.
                intent.putExtra("data",imageAdapter.getSelectedUri());
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.ib_back:
                finish();
                break;
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // No selection, so every external image is listed; only _ID and DATA are read, sorted by
        // DATE_ADDED descending.
        return new CursorLoader(this, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID,MediaStore.Images.Media.DATA},
                null,null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // The placeholder is added before the null check so index 0 is always the camera tile;
        // with three images the list holds four entries and the images sit at 1 to 3.
        imageUris.clear();
        // placeholder entry for the camera tile
        imageUris.add(Uri.parse("camera"));
        if (cursor == null){
            return;
        }
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        while (cursor.moveToNext()){
            Uri imgUri = null;
            // From Q, a content Uri is built from _ID, so id 42 gives EXTERNAL_CONTENT_URI with
            // "/42" appended; below Q the raw DATA path is parsed as a Uri and rows whose file no
            // longer exists are skipped.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                long id = cursor.getLong(idColumn);
                imgUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id);
                imageUris.add(imgUri);
            }else {
                String path = cursor.getString(pathColumn);
                File f = new File(path);
                if (f.exists()){
                    imgUri = Uri.parse(path);
                    imageUris.add(imgUri);
                }
            }

        }
        // Notified once after the whole cursor is read rather than per row.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }
}
