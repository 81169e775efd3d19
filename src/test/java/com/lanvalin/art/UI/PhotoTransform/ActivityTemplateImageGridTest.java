/*
 * Drives ActivityTemplateImageGrid through three levels chosen by the "mode" extra. Mode "1" lists
 * the "template" collection, "2" lists the "category" documents whose parentid equals "themepos",
 * and "3" lists the "images" documents whose parentid equals "categorypos". Each test starts from
 * an empty store, writes documents with put and opens a level with open. Opening idles the main
 * looper so the posted query results reach the grid; the test then reads the row names, or the
 * intent or broadcast that a tap produces. Other tests cover closing on FINISH_ACTIVITY, the
 * chosen language, query errors and live updates.
 */
package com.lanvalin.art.UI.PhotoTransform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.lanvalin.art.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityTemplateImageGridTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FirebaseFirestore db;

    /**
     * terminate drops the shared client, so the next getInstance starts with no documents,
     * listeners or error left by an earlier test. db is that new client, and put writes to it.
     */
    @Before
    public void emptyStore() {
        FirebaseFirestore.getInstance().terminate();
        db = FirebaseFirestore.getInstance();
    }

    /**
     * The photo is always the id plus ".jpg" (e.g. i2 gives "i2.jpg"). The other fields take
     * Object so a test can store a wrong type, such as a Long name or a String flag.
     */
    private void put(String collection, String id, Object name, String parentid, Object isEnabled, Object isDeleted) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("name", name);
        doc.put("photo", id + ".jpg");
        doc.put("parentid", parentid);
        doc.put("isEnabled", isEnabled);
        doc.put("isDeleted", isDeleted);
        db.collection(collection).document(id).set(doc);
    }

    /**
     * Runs the posted snapshot runnables, and anything scheduled within the next two seconds, on
     * the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private ActivityController<ActivityTemplateImageGrid> open(String... extras) {
        Intent intent = new Intent(app, ActivityTemplateImageGrid.class);
        // Extras come in key, value pairs, e.g. open("mode", "2", "themepos", "t1"); an odd count
        // throws.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        ActivityController<ActivityTemplateImageGrid> controller = Robolectric.buildActivity(ActivityTemplateImageGrid.class, intent).setup();
        idle();
        return controller;
    }

    private static RecyclerView grid(ActivityTemplateImageGrid activity) {
        return activity.findViewById(R.id.template_grid);
    }

    private static List<String> names(ActivityTemplateImageGrid activity) {
        List<String> names = new ArrayList<>();
        RecyclerView grid = grid(activity);
        // Only attached children are read, in layout order, so a row laid out off screen would be
        // missing.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private static Intent tap(ActivityTemplateImageGrid activity, int row) {
        grid(activity).findViewHolderForAdapterPosition(row).itemView.performClick();
        // This is null when the click starts no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void themesLevelListsEnabledThemesInTwoColumns() {
        // Only t1 and t5 pass. t2 is disabled and t3 is deleted. t4 holds the String "1", which
        // never equals the number 1. t5's 1L and 0.0 equal 1 and 0 by value. Rows follow document
        // id order.
        put("template", "t1", "Nature", null, 1, 0);
        put("template", "t2", "Retro", null, 0, 0);
        put("template", "t3", "Old", null, 1, 1);
        put("template", "t4", "Abstract", null, "1", 0);
        put("template", "t5", "City", null, 1L, 0.0);
        Intent intent = new Intent(app, ActivityTemplateImageGrid.class).putExtra("mode", "1");
        // Only create runs here, so the loading dialog can be seen before the query results
        // dismiss it; those results are still posted to the main looper.
        ActivityController<ActivityTemplateImageGrid> controller = Robolectric.buildActivity(ActivityTemplateImageGrid.class, intent).create();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ActivityTemplateImageGrid activity = controller.start().resume().visible().get();
        idle();

        assertFalse(dialog.isShowing());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals("Select Theme", activity.getTitle().toString());
        assertEquals(2, ((GridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Nature", "City"), names(activity));
    }

    @Test
    public void tappingThemeOpensItsCategories() {
        put("template", "t1", "Nature", null, 1, 0);
        put("template", "t2", "City", null, 1, 0);
        // Rows follow document id order, so row 1 is t2.
        Intent next = tap(open("mode", "1").get(), 1);

        assertEquals(ActivityTemplateImageGrid.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("mode"));
        assertEquals("t2", next.getStringExtra("themepos"));
    }

    @Test
    public void categoriesLevelListsThoseOfTheTheme() {
        // c2 belongs to theme t2, so only Forest and Sea remain.
        put("category", "c1", "Forest", "t1", 1, 0);
        put("category", "c2", "Night", "t2", 1, 0);
        put("category", "c3", "Sea", "t1", 1, 0);
        ActivityTemplateImageGrid activity = open("mode", "2", "themepos", "t1").get();

        assertEquals("Select Category", activity.getTitle().toString());
        assertEquals(Arrays.asList("Forest", "Sea"), names(activity));
    }

    @Test
    public void tappingCategoryOpensItsImages() {
        put("category", "c1", "Forest", "t1", 1, 0);
        put("category", "c3", "Sea", "t1", 1, 0);
        // Row 1 is c3, and the theme id is carried on to the images level.
        Intent next = tap(open("mode", "2", "themepos", "t1").get(), 1);

        assertEquals("3", next.getStringExtra("mode"));
        assertEquals("t1", next.getStringExtra("themepos"));
        assertEquals("c3", next.getStringExtra("categorypos"));
    }

    @Test
    public void imagesLevelListsThoseOfTheCategoryWithoutNames() {
        put("images", "i1", "Pines", "c1", 1, 0);
        put("images", "i2", "Lights", "c2", 1, 0);
        put("images", "i3", "Oaks", "c1", 1, 0);
        ActivityTemplateImageGrid activity = open("mode", "3", "themepos", "t1", "categorypos", "c1").get();

        assertEquals("Select Template", activity.getTitle().toString());
        assertEquals(2, ((StaggeredGridLayoutManager) grid(activity).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Pines", "Oaks"), names(activity));
        // The name view is hidden but still filled, which is why names can still read Pines and
        // Oaks.
        assertEquals(View.GONE, grid(activity).getChildAt(0).findViewById(R.id.name).getVisibility());
    }

    @Test
    public void tappingImageBroadcastsItsPathAndId() {
        put("images", "i1", "Pines", "c1", 1, 0);
        put("images", "i2", "Oaks", "c1", 1, 0);
        tap(open("mode", "3", "themepos", "t1", "categorypos", "c1").get(), 1);

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one the tap sent.
        Intent picked = sent.get(sent.size() - 1);
        assertEquals("IMAGE_SELECT", picked.getAction());
        assertEquals("i2.jpg", picked.getStringExtra("path"));
        assertEquals("i2", picked.getStringExtra("id"));
    }

    @Test
    public void finishBroadcastClosesEveryLevelAndDestroyUnregisters() {
        // Each level is a separate activity instance, and one FINISH_ACTIVITY broadcast must
        // finish all three.
        ActivityController<ActivityTemplateImageGrid> themes = open("mode", "1");
        ActivityController<ActivityTemplateImageGrid> categories = open("mode", "2", "themepos", "t1");
        ActivityController<ActivityTemplateImageGrid> images = open("mode", "3", "themepos", "t1", "categorypos", "c1");
        app.sendBroadcast(new Intent("FINISH_ACTIVITY"));
        idle();
        List<ActivityController<ActivityTemplateImageGrid>> levels = Arrays.asList(themes, categories, images);
        List<RecyclerView.Adapter<?>> shown = new ArrayList<>();
        for (ActivityController<ActivityTemplateImageGrid> level : levels) {
            assertTrue(level.get().isFinishing());
            shown.add(grid(level.get()).getAdapter());
        }

        // Destroying one level must remove exactly one receiver.
        int registered = shadowOf(app).getRegisteredReceivers().size();
        themes.destroy();
        assertEquals(registered - 1, shadowOf(app).getRegisteredReceivers().size());

        // A destroyed level no longer hears its query.
        categories.destroy();
        images.destroy();
        // Each write posts a refresh to every listener still registered, which on a live level
        // would build a new adapter.
        put("template", "t1", "Nature", null, 1, 0);
        put("category", "c1", "Forest", "t1", 1, 0);
        put("images", "i1", "Pines", "c1", 1, 0);
        idle();
        // Each level keeps the same adapter, which shows that its listener was removed, since
        // these documents would otherwise match its query.
        for (int i = 0; i < levels.size(); i++) assertSame(shown.get(i), grid(levels.get(i).get()).getAdapter());
    }

    @Test
    public void titlesLoadInTheChosenLanguage() {
        // commit writes at once, so the language is saved before the activity is created.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("language", "fr").commit();
        ActivityTemplateImageGrid activity = open("mode", "1").get();

        assertEquals("fr", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void queryErrorOrUnreadableDocumentLeavesGridEmpty() {
        // While the error is set, each new listener receives it once and is dropped; the level
        // must still dismiss its dialog and set no adapter.
        db.setError(new FirebaseFirestoreException("PERMISSION_DENIED"));
        ActivityTemplateImageGrid refused = open("mode", "1").get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(grid(refused).getAdapter());

        // Cleared, so the next level's query reads documents again.
        db.setError(null);
        // A Long name cannot go to setName(String), so toObjects throws; the level is expected to
        // end the same way as on a query error.
        put("template", "t1", 7L, null, 1, 0);
        ActivityTemplateImageGrid unreadable = open("mode", "1").get();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(grid(unreadable).getAdapter());
    }

    @Test
    public void changedDocumentsRebuildTheGrid() {
        put("template", "t1", "Nature", null, 1, 0);
        ActivityTemplateImageGrid activity = open("mode", "1").get();
        RecyclerView.Adapter<?> first = grid(activity).getAdapter();

        // Each write triggers a refresh. The listener delivers only when the matching set has
        // changed, and disabling t1 leaves City alone.
        put("template", "t2", "City", null, 1, 0);
        put("template", "t1", "Nature", null, 0, 0);
        idle();
        // A new adapter replaces the first rather than the first being updated in place.
        assertNotSame(first, grid(activity).getAdapter());
        assertEquals(Arrays.asList("City"), names(activity));
    }
}
