/*
 * 替身: com.lzy.imagepicker.ui.ImagePreviewDelActivity, 属 ImagePicker 库 (在此不可得)。
 * 显示 EXTRA_IMAGE_ITEMS 中位于 EXTRA_SELECTED_IMAGE_POSITION 的图片 (经选择器的图片加载器);
 * 点击图片显示下一张; 删除按钮 (id android.R.id.button1) 删除当前显示的图片。
 * 返回, 或删除最后一张图片时, 以 ImagePicker.RESULT_CODE_BACK 返回剩余的图片。
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.util.ArrayList;

/**
 * The library's preview pages through the images by swiping and asks for confirmation before a
 * delete; this stub shows one image at a time in a plain vertical layout.
 */
public class ImagePreviewDelActivity extends Activity {

    private ArrayList<ImageItem> mImageItems;
    private int mCurrentPosition;
    private TextView mTitleCount;
    private ImageView mImageView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mImageItems = (ArrayList<ImageItem>) getIntent().getSerializableExtra(ImagePicker.EXTRA_IMAGE_ITEMS);
        if (mImageItems == null) {
            mImageItems = new ArrayList<>();
        }
        mCurrentPosition = getIntent().getIntExtra(ImagePicker.EXTRA_SELECTED_IMAGE_POSITION, 0);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleCount = new TextView(this);
        Button delete = new Button(this);
        delete.setId(android.R.id.button1);
        delete.setText("删除");
        mImageView = new ImageView(this);
        root.addView(mTitleCount);
        root.addView(delete);
        root.addView(mImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown image is removed at once, with no confirmation dialog as in the
                // library.
                mImageItems.remove(mCurrentPosition);
                if (mImageItems.isEmpty()) {
                    onBackPressed();
                } else {
                    mCurrentPosition = Math.min(mCurrentPosition, mImageItems.size() - 1);
                    showCurrent();
                }
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap steps to the next image and wraps from the last one back to the first.
                mCurrentPosition = (mCurrentPosition + 1) % mImageItems.size();
                showCurrent();
            }
        });
        showCurrent();
    }

    private void showCurrent() {
        if (mImageItems.isEmpty()) {
            return;
        }
        mCurrentPosition = Math.max(0, Math.min(mCurrentPosition, mImageItems.size() - 1));
        mTitleCount.setText((mCurrentPosition + 1) + "/" + mImageItems.size());
        if (ImagePicker.getInstance().getImageLoader() != null) {
            ImagePicker.getInstance().getImageLoader().displayImage(this,
                    mImageItems.get(mCurrentPosition).path, mImageView, 0, 0);
        }
    }

    @Override
    public void onBackPressed() {
        setResult(ImagePicker.RESULT_CODE_BACK, new Intent().putExtra(ImagePicker.EXTRA_IMAGE_ITEMS, mImageItems));
        finish();
    }
}
