/*
 * Binds a list of image items, each with a title, an optional image loaded from a path, and an
 * action button whose text and visibility come from the model. The item list can be replaced or
 * cleared from outside, and neither call notifies the RecyclerView.
 */
package com.caltetra.wfq.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.caltetra.wfq.R;
import com.caltetra.wfq.model.RealNameImageItemModel;
import com.caltetra.wfq.utils.common.GlideManager;

import java.util.ArrayList;

/**
 * 实名认证图片列表 adapter
 */

public class RealNameImageAdapter extends RecyclerView.Adapter<RealNameImageAdapter.ImageListViewHolder> {

    private Context mContext;
    private ArrayList<RealNameImageItemModel> mList;
    private LayoutInflater mInflater;

    /**
     * Empties the current list in place when there is one; the caller must refresh the view.
     */
    public void clearList() {
        if (mList != null) {
            mList.clear();
        }
    }

    /**
     * Returns the live list, so changes made through it affect the rows shown.
     */
    public ArrayList<RealNameImageItemModel> getList() {
        return mList;
    }

    /**
     * Replaces the list reference, which may be null; getItemCount then reports 0.
     */
    public void setList(ArrayList<RealNameImageItemModel> mList) {
        this.mList = mList;
    }

    public RealNameImageAdapter(Context mContext, ArrayList<RealNameImageItemModel> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public ImageListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot set to false keeps the root layout params
        // from the XML.
        return new ImageListViewHolder(mInflater.inflate(R.layout.real_name_image_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageListViewHolder holder, int position) {
        RealNameImageItemModel model = mList.get(position);

        holder.press.setText(model.getButtonText());
        holder.itemTitle.setText(model.getItemTitle());
        // The image is loaded only when a path is set. An empty or null path clears the ImageView,
        // so a reused holder does not keep the previous row's image.
        if (!TextUtils.isEmpty(model.getImagePath())) {
            GlideManager.glideLoader(mContext, model.getImagePath(), holder.image);
        } else {
            Glide.clear(holder.image);
        }
        // Both branches set visibility because a reused holder may still carry the state of
        // another row.
        if (model.isNeedShowButton()) {
            holder.press.setVisibility(View.VISIBLE);
        } else {
            holder.press.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return mList != null ? mList.size() : 0;
    }

    class ImageListViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView press;
        TextView itemTitle;

        public ImageListViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.real_name_image_list_item_iv_image);
            press = view.findViewById(R.id.real_name_image_list_item_tv_press);
            itemTitle = view.findViewById(R.id.real_name_image_list_item_tv_item_title);
        }
    }
}
