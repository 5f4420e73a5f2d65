/*
 * Gets a picture from the camera or the gallery and hands the subclass a file path. startCamera or
 * startAlbum records the target ImageView and launches the picker. onActivityResult then either
 * delivers the file directly or, when getCrop() asks for it, runs the system crop and delivers the
 * cropped file. Gallery picks are copied into a cache file first, so every delivered path names a
 * file made by newPhotoFile. Only one request is tracked at a time: each new start overwrites
 * photoView, and a new camera or crop request replaces cameraFile or cropFile.
 */
package com.obveria.yitaob2b.base;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 取图片的页面：拍照或相册，按 getCrop() 决定是否先裁剪，最后把图片文件路径交给 resultPhotoPath
 */
public abstract class BasePictureActivity extends BaseActivity {

    /**
     * Request codes for startActivityForResult. They must differ from each other and from any
     * codes a subclass uses.
     */
    private static final int REQUEST_CAMERA = 101;// 拍照
    private static final int REQUEST_ALBUM = 102;// 相册
    private static final int REQUEST_CROP = 103;// 裁剪

    /** 图片要显示到的控件 */
    private ImageView photoView;
    /** 拍照的输出文件 */
    private File cameraFile;
    /** 裁剪的输出文件 */
    private File cropFile;

    /**
     * 是否裁剪
     */
    protected abstract Crop getCrop();

    /**
     * 得到图片文件的路径
     */
    protected abstract void resultPhotoPath(ImageView view, String photoPath);

    /**
     * 拍照，相机把图片写到缓存目录的文件里
     */
    protected void startCamera(ImageView view) {
        photoView = view;
        // The camera writes the full image into this file through EXTRA_OUTPUT, so the result
        // intent is not read for the camera case.
        cameraFile = newPhotoFile("camera");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选图片
     */
    protected void startAlbum(ImageView view) {
        photoView = view;
        Intent intent = new Intent(Intent.ACTION_PICK);
        // ACTION_PICK on the images collection limits the choice to pictures.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results end here without a callback.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case REQUEST_CAMERA:
            // getCrop is asked when the result arrives, not when the request starts.
            if (getCrop().isCrop()) {
                startCrop(Uri.fromFile(cameraFile));
            } else {
                resultPhotoPath(photoView, cameraFile.getPath());
            }
            break;
        case REQUEST_ALBUM:
            // Some pickers return no data; in that case nothing is delivered.
            if (data == null || data.getData() == null) {
                return;
            }
            if (getCrop().isCrop()) {
                startCrop(data.getData());
            } else {
                // Copying gives a real file path even for content: Uris. On a read error it
                // returns null and the callback is skipped.
                String path = copyToFile(data.getData());
                if (path != null) {
                    resultPhotoPath(photoView, path);
                }
            }
            break;
        case REQUEST_CROP:
            // cropFile was assigned in startCrop before this request was launched.
            resultPhotoPath(photoView, cropFile.getPath());
            break;
        default:
            break;
        }
    }

    /**
     * 交给系统的裁剪，结果写到 cropFile
     */
    private void startCrop(Uri uri) {
        cropFile = newPhotoFile("crop");
        // Asks for a square 1:1 crop scaled to 300x300 pixels and written to cropFile, not
        // returned as bitmap data, since return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // Lets the crop app read gallery content: Uris it could not otherwise open.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 相册给的是 content 或 file 地址：把内容复制到缓存文件，返回它的路径
     */
    private String copyToFile(Uri uri) {
        File file = newPhotoFile("album");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // The path is returned before finally runs, and finally still closes both streams.
            return file.getPath();
        } catch (IOException e) {
            // Open and read errors, including a missing file, are logged with the Uri and become
            // null.
            Log.e("BasePictureActivity", "读取图片失败：" + uri, e);
            return null;
        } finally {
            // Close errors are swallowed so they cannot replace the result already chosen.
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                // 关闭失败不影响结果
            }
        }
    }

    private File newPhotoFile(String name) {
        // Prefers the external cache. getExternalCacheDir returns null when shared storage is
        // unavailable, and the internal cache is used then.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        // The millisecond suffix separates files from different calls, e.g. camera_<millis>.jpg.
        return new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
    }

    /**
     * 裁剪设置
     */
    public static class Crop {
        /**
         * False until setCrop(true). setCrop returns this, so new Crop().setCrop(true) can be
         * returned in one expression.
         */
        private boolean crop;

        public Crop setCrop(boolean crop) {
            this.crop = crop;
            return this;
        }

        public boolean isCrop() {
            return crop;
        }
    }
}
