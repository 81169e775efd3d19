/*
 * Shows a list of ModelAction entries in a RecyclerView, one row per entry built from item_action,
 * with a photo loaded through Glide and a name text. Row taps go to an optional ItemClickListener
 * as the tapped adapter position, which the caller turns back into a ModelAction through getItem
 * on the same list.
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
import com.lanvalin.art.R;
import com.lanvalin.art.UI.PhotoTransform.Model.ModelAction;

import java.util.ArrayList;

public class AdapterAction extends RecyclerView.Adapter<AdapterAction.ViewHolder> {
    /**
     * The empty list set here is replaced in the constructor by the caller's list, which is held
     * by reference, so later edits to it reach the rows only after the caller notifies the
     * adapter.
     */
    private ArrayList<ModelAction> imageModelArrayList = new ArrayList<ModelAction>();
    private Context context;
    private LayoutInflater mInflater;
    private AdapterAction.ItemClickListener mClickListener;

    public AdapterAction(Context ctx, ArrayList<ModelAction> imageModelArrayList){
        this.context = ctx;
        this.mInflater = LayoutInflater.from(context);
        this.imageModelArrayList = imageModelArrayList;
    }

    @NonNull
    @Override
    public AdapterAction.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View sView = mInflater.inflate(R.layout.item_action, parent, false);
        return new AdapterAction.ViewHolder(sView);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterAction.ViewHolder holder, int position) {
        // Disk caching is off, so the photo is not stored on disk between loads; client_logo shows
        // until the load finishes, and centerCrop fills the image view by scaling and cropping the
        // overflow.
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
            // The whole row view takes the click, not only the photo or the name.
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(View view) {
            // Taps are dropped until setClickListener has been given a non-null listener.
            if (mClickListener != null) mClickListener.onActionItemClick(view, getAdapterPosition());

        }
    }
    public ModelAction getItem(int id) {
        return imageModelArrayList.get(id);
    }


    public void setClickListener(AdapterAction.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }
    public interface ItemClickListener {
        void onActionItemClick(View view, int position);
    }

}
