/*
 * 替身: com.lzy.imagepicker.ui.ImageGridActivity, 属 ImagePicker 库 (在此不可得)。
 * 把选择交给平台: 设置了 EXTRAS_TAKE_PICKERS 时用相机 (MediaStore.ACTION_IMAGE_CAPTURE,
 * 其缩略图存为 JPEG), 否则用系统图片选择器 (ACTION_GET_CONTENT, 可一次多选)。
 * 以 ImagePicker.RESULT_CODE_ITEMS 返回所选图片, 至多为选择器的选择上限;
 * 选择器给出的无文件内容会复制到应用的图片目录。
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {

    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private static final int REQUEST_PICK = 1001;

    private boolean takePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        takePicture = getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent;
        if (takePicture) {
            // No EXTRA_OUTPUT is given, so the camera returns only a small bitmap; the library's
            // ImageGridActivity has the camera write a full-size photo to a file.
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                    .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, ImagePicker.getInstance().getSelectLimit() > 1);
        }
        startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        ArrayList<ImageItem> items = new ArrayList<>();
        try {
            if (resultCode == RESULT_OK && data != null) {
                if (takePicture) {
                    Bitmap bitmap = data.getParcelableExtra("data");
                    if (bitmap != null) {
                        items.add(saveBitmap(bitmap));
                    }
                } else {
                    for (Uri uri : chosenUris(data)) {
                        if (items.size() < ImagePicker.getInstance().getSelectLimit()) {
                            items.add(toItem(uri));
                        }
                    }
                }
            }
        } catch (IOException e) {
            items.clear();
        }
        if (items.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        }
        finish();
    }

    private static List<Uri> chosenUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private ImageItem toItem(Uri uri) throws IOException {
        // Only path is set, whereas the library fills name, size, width, height, MIME type and add
        // time from the media store.
        ImageItem item = new ImageItem();
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            item.path = uri.getPath();
            return item;
        }
        File file = newImageFile();
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("no content: " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        item.path = file.getAbsolutePath();
        return item;
    }

    private ImageItem saveBitmap(Bitmap bitmap) throws IOException {
        File file = newImageFile();
        OutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    private File newImageFile() throws IOException {
        File dir = getExternalFilesDir("Pictures");
        if (dir == null) {
            dir = new File(getFilesDir(), "Pictures");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return File.createTempFile("IMG_", ".jpg", dir);
    }
}
