/*
 * Copies a JSON file into Firestore, then opens ActivityTemplateImageGrid level by level, starting
 * from mode "1". Each pass builds the activity from the intent that the previous tap started. It
 * lets the main looper deliver the posted query results, prints every adapter row, and taps the
 * row named by the next -Dtaps entry. The walk ends when the taps run out or a tap starts no
 * activity, and the activity built last is then drawn. Image picks arrive as IMAGE_SELECT
 * broadcasts, which a receiver prints.
 */
package com.lanvalin.art;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.lanvalin.art.Model.Model_template_images_data;
import com.lanvalin.art.UI.PhotoTransform.ActivityTemplateImageGrid;
import com.lanvalin.art.UI.PhotoTransform.Adapter.AdapterSubCategoryTemplate;
import com.lanvalin.art.UI.PhotoTransform.Adapter.AdapterTemplateData;
import com.lanvalin.art.UI.PhotoTransform.Adapter.AdapterTemplateImageGrid;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The start: does the host's part under Robolectric. Fills the Firestore stand-in from a JSON file
 * (-Ddata, default stubs/firestore-data.json), opens the themes level, prints each level's title
 * and rows, follows the row taps in -Dtaps (e.g. 0,0,0) and saves the last screen as
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        FirebaseFirestore db = FirebaseFirestore.getInstance();
        // The file must hold one object per collection, each mapping document ids to field
        // objects; e.g. {"template":{"t1":{"name":"Nature","isEnabled":1}}} writes document t1
        // with those two fields.
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("data", "stubs/firestore-data.json")))));
        for (Iterator<String> c = data.keys(); c.hasNext(); ) {
            String collection = c.next();
            JSONObject documents = data.getJSONObject(collection);
            for (Iterator<String> d = documents.keys(); d.hasNext(); ) {
                String id = d.next();
                JSONObject document = documents.getJSONObject(id);
                Map<String, Object> fields = new HashMap<>();
                for (Iterator<String> f = document.keys(); f.hasNext(); ) {
                    String field = f.next();
                    // Values keep the types JSONObject gives them, such as Integer for 1 or String
                    // for "1". The store's equality matches numbers by value but never matches a
                    // string against a number.
                    fields.put(field, document.get(field));
                }
                // Each write replaces the whole document and posts a refresh to every listener.
                // None exist yet, so the levels read the finished data.
                db.collection(collection).document(id).set(fields);
            }
        }
        // The receiver is registered on the application, so it hears the image-pick broadcast. It
        // runs only when the main looper is idled.
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                System.out.println("IMAGE_SELECT path=" + intent.getStringExtra("path") + " id=" + intent.getStringExtra("id"));
            }
        }, new IntentFilter("IMAGE_SELECT"));

        // With no -Dtaps, "".split(",") gives one empty entry, so the walk stops after printing
        // the themes level.
        String[] taps = System.getProperty("taps", "").split(",");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityTemplateImageGrid.class).putExtra("mode", "1");
        Activity activity;
        for (int level = 0; ; level++) {
            activity = Robolectric.buildActivity(ActivityTemplateImageGrid.class, intent).setup().get();
            // Query results are posted to the main looper, so without this the grid may still have
            // no adapter, which the row loop allows for.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("== " + activity.getTitle());
            RecyclerView grid = activity.findViewById(R.id.template_grid);
            RecyclerView.Adapter<?> adapter = grid.getAdapter();
            for (int row = 0; adapter != null && row < adapter.getItemCount(); row++) {
                Model_template_images_data item = adapter instanceof AdapterTemplateData ? ((AdapterTemplateData) adapter).getItem(row)
                        : adapter instanceof AdapterSubCategoryTemplate ? ((AdapterSubCategoryTemplate) adapter).getItem(row)
                        : ((AdapterTemplateImageGrid) adapter).getItem(row);
                System.out.println(row + ": " + item.getName() + "  " + item.getPhoto());
            }
            // With -Dtaps=0,1 the walk taps row 0 on level 0 and row 1 on level 1, then stops on
            // level 2.
            if (level >= taps.length || taps[level].isEmpty()) break;
            grid.findViewHolderForAdapterPosition(Integer.parseInt(taps[level].trim())).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // This is null when the tap started no activity; the walk then ends, and activity
            // stays the level just shown.
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) break;
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and native graphics mode makes draw
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/screen.png");
    }
}
