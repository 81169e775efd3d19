/*
 * Binds AdapterAction and ImageAdapter into a plain RecyclerView with a vertical
 * LinearLayoutManager. It checks what each row shows and what its tap reports: a position for
 * action rows, and the row's Bitmap for image rows.
 */
package com.lanvalin.art.UI.PhotoTransform.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvalin.art.R;
import com.lanvalin.art.UI.PhotoTransform.Model.ModelAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // Measuring and laying out at 480 by 2000 pixels creates and binds the view holders;
        // without a layout pass, findViewHolderForAdapterPosition finds none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list;
    }

    @Test
    public void actionRowsShowNamesAndReportTappedPosition() {
        AdapterAction adapter = new AdapterAction(context, new ArrayList<>(Arrays.asList(
                new ModelAction("Crop", "crop.png"), new ModelAction("Blur", "blur.png"))));
        // A one-element array lets the lambda store the tapped position, and -1 shows that no tap
        // arrived.
        int[] tapped = {-1};
        adapter.setClickListener((view, position) -> tapped[0] = position);
        RecyclerView list = show(adapter);

        // Row 1 is Blur, so its tap must report position 1.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Blur", ((TextView) row.findViewById(R.id.name)).getText().toString());
        row.performClick();
        assertEquals(1, tapped[0]);
    }

    @Test
    public void imageRowsShowBitmapsAndReportTappedBitmap() {
        // The two bitmaps are distinct objects, so assertSame tells which row's bitmap came back.
        List<Bitmap> bitmaps = new ArrayList<>(Arrays.asList(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ImageAdapter adapter = new ImageAdapter(context, bitmaps);
        Bitmap[] tapped = {null};
        adapter.setOnImageClickListener(bitmap -> tapped[0] = bitmap);
        RecyclerView list = show(adapter);

        ImageView image = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.fragment_photo_edit_image_iv);
        assertSame(bitmaps.get(1), ((BitmapDrawable) image.getDrawable()).getBitmap());
        image.performClick();
        assertSame(bitmaps.get(1), tapped[0]);

        // A tap on a row whose removal is still pending reports nothing.
        tapped[0] = null;
        bitmaps.remove(1);
        // No layout runs after notifyItemRemoved, so the old holder stays attached, but
        // RecyclerView reports no adapter position for it until the next layout.
        adapter.notifyItemRemoved(1);
        image.performClick();
        assertNull(tapped[0]);
    }
}
