/*
 * Binds a list of Model_template_images_data entries to rows inflated from item_template_data, the
 * same layout the sub-category adapter uses. Each bind loads the entry's photo through Glide and
 * sets its name, and a row tap is passed as an adapter position to onThemeItemClick on an optional
 * listener. getItem lets the listener map that position back to the entry in the shared list.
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
import com.lanvalin.art.Model.Model_template_images_data;
import com.lanvalin.art.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterTemplateData extends RecyclerView.Adapter<AdapterTemplateData.ViewHolder> {
    private List<Model_template_images_data> imageModelArrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private AdapterTemplateData.ItemClickListener mClickListener;

    /**
     * The constructor keeps the caller's list reference instead of copying it, so adding or
     * removing entries there changes getItemCount directly and needs a notify call to redraw.
     */
    public AdapterTemplateData(Context ctx, List<Model_template_images_data> imageModelArrayList){
        this.context = ctx;
        this.mInflater = LayoutInflater.from(context);
        this.imageModelArrayList = imageModelArrayList;
    }

    @NonNull
    @Override
    public AdapterTemplateData.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View sView = mInflater.inflate(R.layout.item_template_data, parent, false);
        return new AdapterTemplateData.ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterTemplateData.ViewHolder holder, int position) {
        // Glide loads into holder.photo asynchronously, so the placeholder fills the view first;
        // with DiskCacheStrategy.NONE nothing is written to the disk cache.
        Glide.with(context).load(imageModelArrayList.get(position).getPhoto()).
                centerCrop().diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.client_logo)
                .into(holder.photo);
        holder.name.setText(imageModelArrayList.get(position).getName());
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
            // Registering the holder itself as the row's listener ties each click to this holder,
            // whose position is then looked up at tap time.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onThemeItemClick(view, getAdapterPosition());

        }
    }
    /**
     * Indexes straight into the list with no range check, so an id from a stale position can
     * throw.
     */
    public Model_template_images_data getItem(int id) {
        return imageModelArrayList.get(id);
    }


    public void setClickListener(AdapterTemplateData.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onThemeItemClick(View view, int position);
    }

}
