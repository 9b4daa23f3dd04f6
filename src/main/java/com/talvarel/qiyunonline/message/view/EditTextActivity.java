/*
 * AndroidAnnotations generates a subclass that fills the @Extra fields from the intent and the
 * view field from the layout before it calls init. Saving runs from the custom done view in the
 * menu, and the result is returned before the screen finishes. An empty title keeps the screen's
 * default title, and an empty hint falls back to a default string.
 */
package com.talvarel.qiyunonline.message.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Full-screen editor for one text value. The caller passes a title, a hint and the current text;
 * saving returns the edited text under "content" with RESULT_OK, Back returns nothing.
 */
@EActivity(R.layout.activity_edit_text)
public class EditTextActivity extends BaseActivity {
    /**
     * The key the caller reads the edited text from in onActivityResult.
     */
    public static final String CONTENT = "content";

    @Extra
    String title;
    @Extra
    String hint;
    @Extra
    String content;

    @ViewById(R.id.edit_text)
    EditText editText;

    @AfterViews
    void init() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        editText.setHint(TextUtils.isEmpty(hint) ? getString(R.string.edit_text_hint) : hint);
        // A null content leaves the field empty, while an empty string is set as it is.
        if (content != null) {
            editText.setText(content);
            // Puts the cursor after the existing text, so typing continues it.
            editText.setSelection(content.length());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simple_text_menu, menu);
        MenuItem item = menu.findItem(R.id.action_done);
        // The action is a custom view. Its own click listener does the saving, because such a view
        // does not go through onOptionsItemSelected.
        TextView done = (TextView) item.getActionView().findViewById(R.id.menu_done);
        done.setText(R.string.save);
        done.setOnClickListener(v -> {
            Intent data = new Intent();
            data.putExtra(CONTENT, editText.getText().toString());
            // The result is set before finish so the caller receives it. Going back sets none,
            // which gives RESULT_CANCELED.
            setResult(RESULT_OK, data);
            finish();
        });
        return true;
    }
}
