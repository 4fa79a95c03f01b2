/*
 * Replacement for ImageSelector's picking screen (com.donkingliang.imageselector 2.x, not served
 * here). A plain list of the pictures found on the device: the image files in the app's own
 * Pictures folder (getExternalFilesDir(DIRECTORY_PICTURES)) and the ones MediaStore lists, newest
 * first. Tapping one finishes with RESULT_OK and the path, in an ArrayList<String> under
 * ImageSelector.SELECT_RESULT; back finishes with RESULT_CANCELED and no data. It must be declared
 * in the app's manifest.
 */
package com.donkingliang.imageselector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.donkingliang.imageselector.utils.ImageSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class ImageSelectorActivity extends Activity {
    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".webp", ".gif", ".bmp"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> paths = findPictures();
        ListView list = new ListView(this);
        TextView empty = new TextView(this);
        empty.setText("No pictures");
        list.setEmptyView(empty);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, paths));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> picked = new ArrayList<>();
            picked.add(paths.get(position));
            // Always one path and IS_CAMERA_IMAGE false: the Builder's extras are never read, so
            // setSingle(false) still returns a single pick, where the library lets several be
            // chosen.
            setResult(RESULT_OK, new Intent()
                    .putStringArrayListExtra(ImageSelector.SELECT_RESULT, picked)
                    .putExtra(ImageSelector.IS_CAMERA_IMAGE, false));
            finish();
        });
        android.widget.FrameLayout root = new android.widget.FrameLayout(this);
        root.addView(list);
        root.addView(empty);
        setContentView(root);
        setTitle("Pictures");
    }

    private List<String> findPictures() {
        List<File> files = new ArrayList<>();
        File own = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File[] ownFiles = own == null ? null : own.listFiles();
        if (ownFiles != null) {
            for (File f : ownFiles) {
                if (f.isFile() && isImage(f.getName())) files.add(f);
            }
        }
        for (String path : queryMediaStore()) {
            File f = new File(path);
            if (f.isFile()) files.add(f);
        }
        Collections.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        Set<String> paths = new LinkedHashSet<>();
        for (File f : files) paths.add(f.getAbsolutePath());
        return new ArrayList<>(paths);
    }

    @SuppressWarnings("deprecation")
    private List<String> queryMediaStore() {
        List<String> paths = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) return paths;
            int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            while (column >= 0 && cursor.moveToNext()) {
                String path = cursor.getString(column);
                if (path != null) paths.add(path);
            }
        } catch (RuntimeException e) {
            // No media provider, or no permission to read it: only the app's own pictures.
        }
        return paths;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String suffix : IMAGE_SUFFIXES) {
            if (lower.endsWith(suffix)) return true;
        }
        return false;
    }
}
