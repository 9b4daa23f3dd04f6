/*
 * Shows one goods item passed in the intent under "good", lets the user change the quantity, keeps
 * the point totals in step, and submits an exchange request. The quantity text view holds the only
 * copy of the chosen count: increaseClick and decreaseClick parse it and rewrite it, and
 * exchangeGoods reads it again when building the request. On success the screen opens the success
 * activity and lowers the cached "point" preference by the points charged. The pending request is
 * held in a CompositeSubscription that onDestroy clears.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.ActivityConfirmExchangeBinding;
import com.talvarel.qiyunonline.task.model.ExchangeRecord;
import com.talvarel.qiyunonline.task.model.ExchangeRequest;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ConfirmExchangeActivity extends BaseActivity {

    /**
     * Read once from the intent extra; the click handlers and exchangeGoods take integral, uuid
     * and price from it.
     */
    private GoodsDetails goodsDetails;

    private ActivityConfirmExchangeBinding binding;
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodsDetails = getIntent().getParcelableExtra("good");
        binding = DataBindingUtil.setContentView(this, R.layout.activity_confirm_exchange);
        if (goodsDetails != null) {
            renderView(goodsDetails);
        }
        binding.setActivity(this);
    }

    public void increaseClick() {

        // The quantity is parsed, stepped up and written back, and the new text is read again for
        // the totals. For example, with "2" and an integral of 50, the text becomes "3" and both
        // score fields show 150.
        binding.quantity.setText(increase(binding.quantity.getText().toString().trim()));
        binding.totalCount.setText(binding.quantity.getText().toString().trim());
        int totalPoint = goodsDetails.integral * Integer.parseInt(binding.quantity.getText().toString().trim());
        binding.totalRequiredScore.setText(String.valueOf(totalPoint));
        binding.requiredTotalScore.setText(String.valueOf(totalPoint));
    }

    public void decreaseClick() {

        int count = Integer.parseInt(binding.quantity.getText().toString().trim());
        // Keeps the quantity at one or more; at 1 the click changes nothing.
        if (count > 1) {
            count--;
            binding.quantity.setText(decrease(binding.quantity.getText().toString().trim()));
            binding.totalCount.setText(binding.quantity.getText().toString().trim());
            // count was already decremented, so it matches the new text. For example, going from 3
            // to 2 with an integral of 50 shows 100.
            int totalPoint = count * goodsDetails.integral;
            binding.requiredTotalScore.setText(String.valueOf(totalPoint));
            binding.totalRequiredScore.setText(String.valueOf(totalPoint));
        }
    }

    private String increase(String num) {
        int count = Integer.parseInt(num);
        return String.valueOf(++count);
    }

    private String decrease(String num) {
        int count = Integer.parseInt(num);
        return String.valueOf(--count);
    }

    private void renderView(GoodsDetails goodsDetails) {
        // imgs holds semicolon-separated entries and only the first is shown, with "http:" put in
        // front of it. The same default drawable covers both loading and failure.
        String[] imageurls = goodsDetails.imgs.split(";");

        Glide.with(this).load("http:" + imageurls[0]).placeholder(R.drawable.ic_default_product).error(R.drawable.ic_default_product)
                .into(binding.productImage);
        binding.productName.setText(goodsDetails.name);
        binding.score.setText(String.valueOf(goodsDetails.integral));
        // Each score field starts at one unit's integral, which is the total for a quantity of
        // one.
        binding.requiredTotalScore.setText(String.valueOf(goodsDetails.integral));
        binding.productRequiredScore.setText(String.valueOf(goodsDetails.integral));
        binding.totalRequiredScore.setText(String.valueOf(goodsDetails.integral));
    }

    public void exchangeGoods() {

        // The score and the price both scale with the quantity at submit time. For example, an
        // integral of 50, a price of 10 and a quantity of 2 send a score of 100 and a price of 20.
        // The delivery method is always "self".
        int goodNums = Integer.parseInt(binding.quantity.getText().toString().trim());
        ExchangeRequest request = new ExchangeRequest();
        request.goodsId = goodsDetails.uuid;
        request.goodsNum = goodNums;
        request.remarks = binding.remark.getText().toString().trim();
        request.score = goodsDetails.integral * goodNums;
        request.deliveryMethod = "self";
        request.price = goodsDetails.price * goodNums;
        Observable<ExchangeRecord> observable = ApiManager.getMallService().exchange(request);
        // The request runs on the io scheduler and both callbacks run on the main thread, so they
        // may touch views and preferences.
        subscription.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(exchangeRecord -> {
                    Intent intent = new Intent(ConfirmExchangeActivity.this, ExchangeProductSuccessfullyActivity.class);
                    startActivity(intent);
                    // The cached point balance is reduced by the total score charged for the
                    // chosen quantity.
                    int point = PreferencesUtils.getInt(ConfirmExchangeActivity.this, "point");
                    // For example, a cached 300 and a score of 100 leave 200; when the two are
                    // equal, 0 is stored directly.
                    if (point == request.score) {
                        PreferencesUtils.putInt(ConfirmExchangeActivity.this, "point", 0);
                    }else {
                        PreferencesUtils.putInt(ConfirmExchangeActivity.this, "point", (point -request.score));
                    }
                }, throwable -> {
                    // On failure the error goes to APIError, no screen opens and the cached points
                    // stay as they were.
                    APIError.handleError(ConfirmExchangeActivity.this, throwable);
                }));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Clearing unsubscribes a pending exchange, so its callbacks no longer run after the
        // activity is destroyed.
        subscription.clear();
    }
}
