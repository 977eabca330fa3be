/*
 * Builds one list for a grid. First come the pictures passed in, all marked selected. Then come
 * every .jpg, .jpeg or .png file in the record folder not already among them, newest first, each
 * stamped with the case number and the current Config location. Taps flip the selection flag in
 * place and refresh the adapter. The confirm button collects the selected items, resets their flag
 * and returns them.
 */
package com.lansalix.video.activity;

import android.os.Bundle;
import android.content.Intent;
import android.widget.GridView;

import com.lansalix.video.BaseActivity;
import com.lansalix.video.R;
import com.lansalix.video.adapter.ImageSelectAdapter;
import com.lansalix.video.bean.ImageFloder;
import com.lansalix.video.config.Config;
import com.lansalix.video.util.Constants;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The module's album: the pictures in the case folder (Constants.getRecordPath: camera shots and
 * call snapshots), newest first. Pictures already on the case (extra "imgList") start selected;
 * a tap toggles one; "确定" returns the selection (result Config.RESULTCODE, extra "imgList").
 */
public class ImageSelectActivity extends BaseActivity {
    /**
     * Shared by the adapter and both click handlers; a grid position is an index into this list.
     */
    private final ArrayList<ImageFloder.ItemImage> items = new ArrayList<>();
    private ImageSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_imageselect);
        ImageFloder chosen = getIntent().getParcelableExtra("imgList");
        String caseNumber = getIntent().getStringExtra("caseNumber");
        ArrayList<String> chosenPaths = new ArrayList<>();
        if (chosen != null && chosen.list != null) {
            for (ImageFloder.ItemImage i : chosen.list) {
                // Paths of passed-in pictures are collected so the folder scan does not add them a
                // second time; the match is on the exact path string.
                chosenPaths.add(i.firstImagePath);
                i.isSelect = true;
                items.add(i);
            }
        }
        // listFiles returns null when the folder is missing or unreadable; then only the passed-in
        // pictures are shown.
        File[] files = new File(Constants.getRecordPath()).listFiles();
        if (files != null) {
            // Comparing b before a sorts by modification time, newest first.
            java.util.Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            for (File f : files) {
                // The extension test is case-insensitive, so PHOTO.JPG counts.
                String name = f.getName().toLowerCase(Locale.ROOT);
                if (!(name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))
                        || chosenPaths.contains(f.getPath())) {
                    continue;
                }
                ImageFloder.ItemImage item = new ImageFloder.ItemImage();
                item.firstImagePath = f.getPath();
                item.name = f.getName();
                // time is the file's modification time, not the time it was picked.
                item.time = format.format(new Date(f.lastModified()));
                item.caseNumber = caseNumber;
                item.address = Config.getInstance().getAddress();
                item.latitude = Config.getInstance().getLatitude();
                item.longitude = Config.getInstance().getLongitude();
                items.add(item);
            }
        }
        GridView grid = findViewById(R.id.imageSelect_Gv);
        adapter = new ImageSelectAdapter(this, items);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener((parent, view, position, id) -> {
            items.get(position).isSelect = !items.get(position).isSelect;
            adapter.notifyDataSetChanged();
        });
        findViewById(R.id.imageSelect_back).setOnClickListener(v -> finish());
        findViewById(R.id.imageSelect_ok).setOnClickListener(v -> {
            ImageFloder result = new ImageFloder();
            result.list = new ArrayList<>();
            for (ImageFloder.ItemImage i : items) {
                if (i.isSelect) {
                    // The flag is cleared on the returned items themselves, so the caller receives
                    // them with isSelect false.
                    i.isSelect = false;
                    result.list.add(i);
                }
            }
            Intent data = new Intent();
            data.putExtra("imgList", result);
            // The result code is Config.RESULTCODE rather than RESULT_OK; the back button finishes
            // without setting any result.
            setResult(Config.RESULTCODE, data);
            finish();
        });
    }
}
