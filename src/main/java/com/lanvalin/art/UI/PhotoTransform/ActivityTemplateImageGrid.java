/*
 * Shows a two-column grid that walks the user through three levels of content stored in Firestore:
 * themes, the categories under one theme, then the images in one category. The intent extra "mode"
 * picks the level in onCreate, which opens a blocking progress dialog and attaches a live query.
 * Each snapshot replaces the matching list field, and a load method binds a fresh adapter to the
 * single RecyclerView and closes the dialog. Clicks on themes and categories start a new instance
 * of this same activity one level down, carrying the chosen ids as extras, while a click on an
 * image sends an IMAGE_SELECT broadcast.
 */
package com.lanvalin.art.UI.PhotoTransform;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.lanvalin.art.Model.ModelTemplateImage;
import com.lanvalin.art.Model.Model_sub_category_template;
import com.lanvalin.art.Model.Model_template_images_data;
import com.lanvalin.art.R;
import com.lanvalin.art.UI.PhotoTransform.Adapter.AdapterSubCategoryTemplate;
import com.lanvalin.art.UI.PhotoTransform.Adapter.AdapterTemplateData;
import com.lanvalin.art.UI.PhotoTransform.Adapter.AdapterTemplateImageGrid;
import com.lanvalin.art.Utils.App_Constant;
import com.lanvalin.art.Utils.LocaleManager;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class ActivityTemplateImageGrid extends AppCompatActivity implements AdapterTemplateImageGrid.ItemClickListener, AdapterTemplateData.ItemClickListener, AdapterSubCategoryTemplate.ItemClickListener  {
    private final String TAG = "ActivityPhotoTransform";
    private RecyclerView template_grid;
    /**
     * The click handlers index into these lists by adapter position, so each must stay the same
     * list the current adapter was built from; each snapshot replaces the field and rebinds a new
     * adapter together, which keeps them aligned.
     */
    private List<ModelTemplateImage> templateImages;
    public List<Model_template_images_data> templateData;
    public List<Model_sub_category_template> subcategory;
    private Context mContext;
    private String mode;
    private SweetAlertDialog pDialog;
    /**
     * Assigned by whichever fetch method onCreate calls, and removed in onDestroy.
     */
    private ListenerRegistration listenerRegistration;
    /**
     * Registered in onCreate for the FINISH_ACTIVITY action. Each level of the theme, category and
     * image flow is its own instance with its own receiver, so one broadcast of that action
     * finishes every stacked grid screen at once.
     */
    BroadcastReceiver finishReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals("FINISH_ACTIVITY")) {
                finish();
            }
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context here, before any resources load, makes resource strings,
        // including the titles set in onCreate, resolve through the context
        // LocaleManager.setLocale returns.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * The lists start empty rather than null, so they exist before the first snapshot arrives.
     */
    public ActivityTemplateImageGrid() {
        templateImages = new ArrayList<>();
        templateData = new ArrayList<>();
        subcategory = new ArrayList<>();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App_Constant.disabledScreenshot(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_common_template_image_grid);
        // "1" lists themes, "2" lists categories of a theme, anything else lists images of a category
         mode = getIntent().getExtras().getString("mode");
        if(mode.equals("1")) {
            setTitle(getResources().getString(R.string.select_theme));
        }else if(mode.equals("2")){
            setTitle(getResources().getString(R.string.select_catgory));
        }
        else {
            setTitle(getResources().getString(R.string.select_template));
        }

        mContext=ActivityTemplateImageGrid.this;

        template_grid = findViewById(R.id.template_grid);
        if(mode.equals("1")) {
            fetchTemplateData();
        }
        else if(mode.equals("2")){
            // themepos holds the theme's document id set by onThemeItemClick, not a list position.
            String themeId = getIntent().getExtras().getString("themepos");
          fetchCategoryData(themeId)  ;
        }
        else {
            // Both ids come from onSubCategoryItemClick; the image query below matches on the
            // category id.
            String themeId = getIntent().getExtras().getString("themepos");
            String categoryId = getIntent().getExtras().getString("categorypos");
            fetchImagesData(themeId,categoryId);
        }

        // onDestroy unregisters this receiver and catches IllegalArgumentException, which Android
        // throws for a receiver that is not registered.
        registerReceiver(finishReceiver, new IntentFilter("FINISH_ACTIVITY"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the snapshot listener, so the query stops firing and rebuilding adapters for a
        // destroyed view.
        listenerRegistration.remove();
        try {
            unregisterReceiver(this.finishReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private void fetchTemplateData() {
        // The dialog is not cancelable, so the grid stays blocked until onEvent dismisses it,
        // either after binding the adapter or when the query reports an error or the mapping
        // throws.
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading data...");
        pDialog.setCancelable(false);
        pDialog.show();
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // A snapshot listener fires once with the current results and again on every later change
        // to matching documents, until onDestroy removes it. Each call builds a new adapter and
        // layout manager. The filters compare against the numbers 1 and 0, and Firestore equality
        // is type-sensitive, so a flag stored as a string does not match.
        listenerRegistration = db.collection("template").whereEqualTo("isEnabled", 1).whereEqualTo("isDeleted", 0).addSnapshotListener(new EventListener < QuerySnapshot > () {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                // On a query error the dialog is closed and the grid is left as it was, which on
                // the first event means empty.
                if (e != null) {
                    pDialog.dismissWithAnimation();
                } else {
                    try {
                        // toObjects maps each document to the model class by field name; a mapping
                        // failure lands in the catch below, which also covers errors while
                        // building the adapter.
                        templateData = value.toObjects(Model_template_images_data.class);
                        loadTemplate();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pDialog.dismissWithAnimation();
                    }

                }
            }
        });
    }
    private void loadTemplate() {
        AdapterTemplateData adapter = new AdapterTemplateData(mContext, templateData);
        // Two equal-width columns, scrolling vertically and not reversed; a new layout manager is
        // set on every snapshot event.
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        template_grid.setLayoutManager(layoutManager);
        template_grid.setAdapter(adapter);
        adapter.setClickListener(this);
        pDialog.dismissWithAnimation();
    }
    private void fetchCategoryData(String themeid) {
        pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading data...");
        pDialog.setCancelable(false);
        pDialog.show();
        final FirebaseFirestore db = FirebaseFirestore.getInstance();
        // Categories belong to a theme when parentid equals the theme's document id, plus the same
        // enabled and not-deleted flags used for themes. For example, choosing a theme with id t1
        // lists category documents with parentid t1, isEnabled 1 and isDeleted 0.
        listenerRegistration = db.collection("category").whereEqualTo("parentid", themeid).whereEqualTo("isEnabled", 1).whereEqualTo("isDeleted", 0).addSnapshotListener(new EventListener < QuerySnapshot > () {
            @Override
            public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
                if (e != null) {
                    pDialog.dismissWithAnimation();
                } else {
                    try {
                        subcategory = value.toObjects(Model_sub_category_template.class);
                        loadCategoryData();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        pDialog.dismissWithAnimation();
                    }

                }
            }
        });
    }
    private void loadCategoryData() {
        AdapterSubCategoryTemplate adapter = new AdapterSubCategoryTemplate(mContext, subcategory);
        GridLayoutManager layoutManager = new GridLayoutManager(getApplicationContext(), 2, GridLayoutManager.VERTICAL, false);
        template_grid.setLayoutManager(layoutManager);
        template_grid.setAdapter(adapter);
        adapter.setClickListener(this);
        pDialog.dismissWithAnimation();
    }
    private void fetchImagesData(String themeid, String categoryid) {
    pDialog = new SweetAlertDialog(mContext, SweetAlertDialog.PROGRESS_TYPE);
    pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
    pDialog.setTitleText("Loading data...");
    pDialog.setCancelable(false);
    pDialog.show();

    final FirebaseFirestore db = FirebaseFirestore.getInstance();
    // Images are matched to their category by parentid, with the same enabled and not-deleted
    // flags as the other two levels.
    listenerRegistration = db.collection("images").whereEqualTo("parentid", categoryid).whereEqualTo("isEnabled", 1).whereEqualTo("isDeleted", 0).addSnapshotListener(new EventListener < QuerySnapshot > () {

    @Override
    public void onEvent(@Nullable QuerySnapshot value, @Nullable FirebaseFirestoreException e) {
            if (e != null) {
                pDialog.dismissWithAnimation();
            } else {
                try {
                    templateImages = value.toObjects(ModelTemplateImage.class);
                    loadTemplateImageData();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    pDialog.dismissWithAnimation();
                }
            }

        }
    });
}

    private void loadTemplateImageData() {
        AdapterTemplateImageGrid adapter = new AdapterTemplateImageGrid(mContext, templateImages);

        // Two vertical columns. The staggered layout packs images of different heights.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        template_grid.setLayoutManager(layoutManager);
        template_grid.setAdapter(adapter);
        adapter.setClickListener(this);
        pDialog.dismissWithAnimation();
    }

    @Override
    public void onActionItemClick(View view, int position) {
        // Sent as an app-wide broadcast with no target component. This screen does not finish
        // itself after sending; it closes only when a FINISH_ACTIVITY broadcast arrives.
        Intent intent = new Intent();
        intent.setAction("IMAGE_SELECT");
        intent.putExtra("path", templateImages.get(position).getPhoto());
        intent.putExtra("id", templateImages.get(position).getId());
        sendBroadcast(intent);

    }

    @Override
    public void onThemeItemClick(View view, int position) {
        // Opens another instance of this activity in mode 2 on top of the current one, passing the
        // theme's document id; this theme list stays in the back stack beneath it.
        Intent intent = new Intent(mContext,ActivityTemplateImageGrid.class);
        intent.putExtra("mode","2");
        intent.putExtra("themepos",templateData.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onSubCategoryItemClick(View view, int position) {
        // The theme id is read back from this screen's own intent, where onThemeItemClick put it,
        // and forwarded so the image screen carries both ids. Mode "3" falls into the else branch
        // of onCreate, which loads images.
        String themeId = getIntent().getExtras().getString("themepos");
        Intent intent = new Intent(mContext,ActivityTemplateImageGrid.class);
        intent.putExtra("mode","3");
        intent.putExtra("themepos",themeId);
        intent.putExtra("categorypos",subcategory.get(position).getId());
        startActivity(intent);
    }
}
