/*
 * Shows Bitmaps already held in memory, one per row inflated from
 * fragment_photo_edit_image_item_list, with no image loader in between. A tap on a row's image
 * passes the Bitmap object itself, rather than a position, to an optional OnImageClickListener.
 */
package com.lanvalin.art.UI.PhotoTransform.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalin.art.R;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ViewHolder> {

    private List<Bitmap> imageBitmaps;
    private LayoutInflater inflater;
    private OnImageClickListener onImageClickListener;

    /**
     * The list is kept by reference, so its Bitmaps stay referenced for as long as the adapter and
     * the caller hold it.
     */
    public ImageAdapter(@NonNull Context context, @NonNull List<Bitmap> imageBitmaps) {
        this.inflater = LayoutInflater.from(context);
        this.imageBitmaps = imageBitmaps;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_photo_edit_image_item_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bitmap is set directly, so the row shows it at once on bind with no placeholder or
        // loading step.
        holder.imageView.setImageBitmap(imageBitmaps.get(position));
    }

    @Override
    public int getItemCount() {
        return imageBitmaps.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.fragment_photo_edit_image_iv);
            // Only the image view listens for taps, so a tap elsewhere in the row is not reported.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION (-1) comes back when the holder has no current position, such as
                    // right after its item was removed, and the check keeps imageBitmaps.get from
                    // being called with it.
                    if(onImageClickListener != null && position != RecyclerView.NO_POSITION) {
                        onImageClickListener.onImageClickListener(imageBitmaps.get(position));
                    }
                }
            });
        }
    }

    /**
     * A later call replaces the listener; null stops taps from being reported.
     */
    public void setOnImageClickListener(OnImageClickListener ml) {
        this.onImageClickListener = ml;
    }

    public interface OnImageClickListener {
        public void onImageClickListener(Bitmap bitmap);
    }
}
