/*
 * Fills RecyclerView rows from a list of Model_sub_category_template entries, inflating
 * item_template_data for each and showing the entry's photo through Glide next to its name. A tap
 * on a row is reported as its adapter position through onSubCategoryItemClick, and getItem reads
 * that index from the same list the rows were bound from, so both see one order.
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
import com.lanvalin.art.Model.Model_sub_category_template;
import com.lanvalin.art.R;

import java.util.ArrayList;
import java.util.List;

public class AdapterSubCategoryTemplate extends RecyclerView.Adapter<AdapterSubCategoryTemplate.ViewHolder> {
    private List<Model_sub_category_template> imageModelArrayList = new ArrayList<>();
    private Context context;
    private LayoutInflater mInflater;
    private AdapterSubCategoryTemplate.ItemClickListener mClickListener;

    /**
     * Any List is accepted and kept as is, not copied, so every bind and count reads the caller's
     * live list and the caller owns its contents.
     */
    public AdapterSubCategoryTemplate(Context ctx, List<Model_sub_category_template> imageModelArrayList){
        this.context = ctx;
        this.mInflater = LayoutInflater.from(context);
        this.imageModelArrayList = imageModelArrayList;
    }

    @NonNull
    @Override
    public AdapterSubCategoryTemplate.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View sView = mInflater.inflate(R.layout.item_template_data, parent, false);
        return new AdapterSubCategoryTemplate.ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterSubCategoryTemplate.ViewHolder holder, int position) {
        // The entry is fetched by position on each bind, so a recycled holder gets the photo and
        // name of its new row; the photo loads without a disk cache, with client_logo shown until
        // it arrives.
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
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            if (mClickListener != null) mClickListener.onSubCategoryItemClick(view, getAdapterPosition());

        }
    }
    /**
     * Uses List.get, so an id outside 0 to size minus 1 throws IndexOutOfBoundsException; with
     * three entries, getItem(3) throws.
     */
    public Model_sub_category_template getItem(int id) {
        return imageModelArrayList.get(id);
    }


    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns click
     * reporting off.
     */
    public void setClickListener(AdapterSubCategoryTemplate.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onSubCategoryItemClick(View view, int position);
    }

}
