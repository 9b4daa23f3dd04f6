/*
 * Hosts the fragment that lists a contract's fields as input widgets and returns what the user
 * typed. The "next" menu action checks every widget in list order and stops at the first failure,
 * which shows its own toast. When all widgets pass, returnData gathers each widget's content into
 * a map keyed by field name, wraps it in a SureSignRequest stored as the serializable "request"
 * extra, and finishes with RESULT_OK. The fragment is looked up by tag first, so a recreated
 * activity reuses the instance the fragment manager restored instead of building a second one.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;
import com.talvarel.qiyunonline.contract.ui.model.SureSignRequest;
import com.talvarel.qiyunonline.ui.BaseActivity;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;

@EActivity(R.layout.activity_contract_sign_info)
public class ContractSignInfoActivity extends BaseActivity {
    static private final String CONTRACT_FORM = "contract_form";

    @Extra
    ContractField field;
    ContractSignInfoFragment fragment;

    @AfterViews
    void init() {
        initFragment();
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Null on first launch; after recreation it returns the restored fragment, so the widget
        // list is read from the attached instance.
        fragment = (ContractSignInfoFragment) fragmentManager.findFragmentByTag(CONTRACT_FORM);
        if (fragment == null) {
            fragment = ContractSignInfoFragment_.builder()
                    .contractField(field).build();
            // a restored fragment is already attached and must not be added twice
            transaction.add(R.id.contract_container, fragment, CONTRACT_FORM);
        }
        transaction.commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.simple_text_menu, menu);

        MenuItem item = menu.findItem(R.id.action_done);
        // The menu item carries a custom action view, so the click is handled on the TextView
        // inside it rather than through onOptionsItemSelected.
        final TextView done = (TextView) item.getActionView().findViewById(R.id.menu_done);
        done.setText(getString(R.string.next));
        done.setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkEmpty()) {
                    returnData();
                }
            }
        });

        return true;
    }

    /**
     * Returns true only when every widget validates, including when the list is empty. On the
     * first failure it shows that widget's message and skips the rest.
     */
    private boolean checkEmpty() {
        for (BaseAbstractContractWidget widget : fragment.getWidgetList()) {
            if (!widget.validate()) {
                widget.onValidateFailed();
                return false;
            }
        }
        return true;
    }

    private void returnData() {
        Bundle bundle = new Bundle();
        HashMap<String, String> fieldValues = new HashMap<>();

        for (BaseAbstractContractWidget widget : fragment.getWidgetList()) {
            // If two fields share a name, the later widget's value overwrites the earlier one.
            // String.valueOf turns a null content into the text "null". For decimal and date
            // widgets, checkEmpty has already rejected the states in which getContent returns
            // null.
            fieldValues.put(widget.getFormRecordWidget().name, String.valueOf(widget.getContent()));
        }

        SureSignRequest request = new SureSignRequest();
        request.fieldValues = fieldValues;
        bundle.putSerializable("request", request);

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }
}
