/*
 * RecyclerView adapter that shows a copy of the chosen photos. While there are fewer than
 * maxImgCount photos, it adds one extra trailing cell for adding more. setImages rebuilds the list
 * and decides whether that cell is shown. bind draws the add cell with a fixed icon and gives it
 * click position -1, while photo cells are loaded through the image picker's configured loader and
 * report their own index. getImages returns the photos without the add cell.
 */
package com.drarara.kit.vcs.modular.main.view.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.drarara.kit.vcs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片列表适配器：未达到最大张数时末尾多出一个“添加”格，点击它回调的位置为 -1
 */
public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {

    private Activity mContext;
    private List<ImageItem> mData;
    private int maxImgCount;
    /**
     * When true, the last entry of mData is an empty ImageItem used only to draw the add cell.
     */
    private boolean isAdded;//是否显示“添加”格
    private OnRecyclerViewItemClickListener listener;

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public ImageAdapter(Activity context, List<ImageItem> data, int maxImgCount) {
        this.mContext = context;
        this.maxImgCount = maxImgCount;
        // maxImgCount is assigned first because setImages compares against it.
        setImages(data);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置照片（复制一份，避免与外部列表互相影响）
     */
    public void setImages(List<ImageItem> data) {
        mData = new ArrayList<>(data);
        // At this point getItemCount is the number of copied photos. For example, with a maximum
        // of 9, 8 photos give 9 cells including the add cell, while 9 photos give 9 cells without
        // it. data must not be null.
        if (getItemCount() < maxImgCount) {
            mData.add(new ImageItem());
            isAdded = true;
        } else {
            isAdded = false;
        }
        notifyDataSetChanged();
    }

    /**
     * 已选的照片（不含“添加”格）
     */
    public List<ImageItem> getImages() {
        if (isAdded) {
            // Returns a new list without the add cell. When there is no add cell, the internal
            // list itself is returned, so changes to it alter the adapter's data.
            return new ArrayList<>(mData.subList(0, mData.size() - 1));
        }
        return mData;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(mContext).inflate(R.layout.item_image_vcs_kit_drarara, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.bind(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView ivImage;
        private View tvImageAdd;
        private int clickPosition;

        public ImageHolder(View itemView) {
            super(itemView);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            tvImageAdd = itemView.findViewById(R.id.tvImageAdd);
        }

        void bind(int position) {
            // The click listener is set again on each bind because holders are reused across
            // positions.
            itemView.setOnClickListener(this);
            // Only the last position can be the add cell, and only while isAdded is true.
            if (isAdded && position == getItemCount() - 1) {
                ivImage.setImageResource(R.drawable.ic_image_add_vcs_kit_drarara);
                tvImageAdd.setVisibility(View.VISIBLE);
                // -1 tells the listener that the add cell was tapped rather than a photo.
                clickPosition = -1;
            } else {
                // Uses whichever loader was set on ImagePicker, passing 0 for width and height.
                ImagePicker.getInstance().getImageLoader().displayImage(mContext, mData.get(position).path, ivImage, 0, 0);
                tvImageAdd.setVisibility(View.GONE);
                // The index is captured at bind time, not read from the holder when the click
                // happens.
                clickPosition = position;
            }
        }

        @Override
        public void onClick(View v) {
            // Taps are dropped while no listener is set.
            if (listener != null) {
                listener.onItemClick(v, clickPosition);
            }
        }
    }
}
