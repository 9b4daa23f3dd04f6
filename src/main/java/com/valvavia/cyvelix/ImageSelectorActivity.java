/*
 * Builds its screen in code as a Done button above a multiple-choice list of image file paths read
 * from the media store. The paths list is filled once and backs the adapter, so the list's checked
 * positions index straight into it. A click that pushes the checked count above maxCount is
 * undone, the button label tracks the count against that cap, and Done gathers the checked paths
 * and finishes.
 */
package com.valvavia.cyvelix;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

/**
 * 从相册选择图片（最多 EXTRA_SELECT_COUNT 张），确定后以 "select_result"（路径列表）返回
 */
public class ImageSelectorActivity extends Activity {

    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> paths = new ArrayList<String>();
    private ListView listView;
    private Button btnDone;
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择图片");
        // A missing extra means 6, and anything below 1 is raised to 1, so 0 still allows one
        // pick.
        maxCount = Math.max(getIntent().getIntExtra(EXTRA_SELECT_COUNT, 6), 1);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        btnDone = new Button(this);
        root.addView(btnDone, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        listView = new ListView(this);
        // In this mode the list flips an item's checked state itself before onItemClick runs,
        // which is why the listener corrects things afterwards.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        // paths must be filled before the adapter is built on it, since the adapter shows this
        // list.
        loadImages();
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With maxCount 3, checking a fourth item makes the count 4, so that item is
                // unchecked again and the toast appears; an uncheck never reaches this branch.
                if (listView.isItemChecked(position) && listView.getCheckedItemCount() > maxCount) {
                    listView.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                }
                updateDoneButton();
            }
        });
        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> result = new ArrayList<String>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                // Walking positions in order keeps the result in list order, newest first, not in
                // click order.
                for (int i = 0; i < paths.size(); i++) {
                    // getCheckedItemPositions can return null, and that is treated as nothing
                    // checked.
                    if (checked != null && checked.get(i)) {
                        result.add(paths.get(i));
                    }
                }
                Intent data = new Intent();
                data.putStringArrayListExtra(EXTRA_RESULT, result);
                // An empty choice comes back as RESULT_CANCELED, though data still carries an
                // empty list.
                setResult(result.isEmpty() ? RESULT_CANCELED : RESULT_OK, data);
                finish();
            }
        });
        // Sets the label before any click, for example 0/6 with the default cap.
        updateDoneButton();
    }

    private void updateDoneButton() {
        btnDone.setText("确定(" + listView.getCheckedItemCount() + "/" + maxCount + ")");
    }

    /**
     * 相册里的图片，新的在前；只列出文件存在的
     */
    private void loadImages() {
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            // A null cursor ends the loop at once and leaves paths empty.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file is gone from disk are dropped and are never offered.
                if (path != null && new File(path).exists()) {
                    paths.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without permission to read storage the query throws, and the list stays empty with
            // only this toast to explain it.
            Toast.makeText(this, "没有读取相册的权限", Toast.LENGTH_SHORT).show();
        } finally {
            // The cursor is closed on every path out, including after the exception.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
