/*
 * Shows ModelTemplateImage entries as image-only cells built from item_template_image_grid,
 * loading each photo through Glide. The name is still written to each cell's text view but hidden,
 * and a tap reports the cell's adapter position through onActionItemClick on an optional listener;
 * getItem maps it back to the entry.
 */
package com.lanvalin.art.UI.PhotoTransform.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanvalin.art.Model.ModelTemplateImage;
import com.lanvalin.art.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTemplateImageGrid extends RecyclerView.Adapter<AdapterTemplateImageGrid.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; the adapter reads that same list on every
     * bind, count and getItem.
     */
    private List<ModelTemplateImage> imageModelArrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private AdapterTemplateImageGrid.ItemClickListener mClickListener;

    public AdapterTemplateImageGrid(Context ctx, List<ModelTemplateImage> imageModelArrayList){
        this.context = ctx;
        this.mInflater = LayoutInflater.from(context);
        this.imageModelArrayList = imageModelArrayList;
    }

    @NonNull
    @Override
    public AdapterTemplateImageGrid.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View sView = mInflater.inflate(R.layout.item_template_image_grid, parent, false);
        return new AdapterTemplateImageGrid.ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTemplateImageGrid.ViewHolder holder, int position) {
        // Unlike the other adapters here there is no centerCrop, so the image is fitted by the
        // image view's own scale settings; no disk cache is used and client_logo shows while
        // loading.
        Glide.with(context).load(imageModelArrayList.get(position).getPhoto()).
                 diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.client_logo)
                .into(holder.photo);
        holder.name.setText(imageModelArrayList.get(position).getName());
        // GONE hides the name and also removes its space from the layout, so each cell shows only
        // the photo even though the text is set.
        holder.name.setVisibility(View.GONE);
    }

    public int getItemCount() {
        return this.imageModelArrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatImageView photo;
        AppCompatTextView name;
        ViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            name = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // A tap before setClickListener, or after it was set to null, does nothing.
            if (mClickListener != null) mClickListener.onActionItemClick(view, getAdapterPosition());

        }
    }
    public ModelTemplateImage getItem(int id) {
        return imageModelArrayList.get(id);
    }


    public void setClickListener(AdapterTemplateImageGrid.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        /**
         * Same method name and parameters as AdapterAction.ItemClickListener, so in Java one
         * method in a class implementing both interfaces serves both, and the position alone does
         * not say which adapter sent it.
         */
        void onActionItemClick(View view, int position);
    }

}
