package com.talvarel.qiyunonline.task.ui;

import android.content.Intent;
import android.os.Bundle;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.ui.BaseActivity;

/**
 * Shown after an exchange order was accepted: one button leads to the exchange records, the other
 * goes back to the mall.
 */
public class ExchangeProductSuccessfullyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange_product_successfully);
        setTitle(R.string.exchange_successfully);

        findViewById(R.id.exchange_records).setOnClickListener(v -> {
            // This screen closes after opening the records, so Back from the records skips it.
            startActivity(new Intent(this, ExchangeRecordActivity.class));
            finish();
        });
        // Just closes, returning to the screen beneath, which is expected to be the mall.
        findViewById(R.id.back_to_mall).setOnClickListener(v -> finish());
    }
}
