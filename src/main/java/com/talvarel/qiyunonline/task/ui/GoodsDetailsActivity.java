/*
 * Shows a goods item's web page and decides whether the user may exchange it. getProfile runs
 * first and stores the user's points in the field and in the "point" preference. Then either the
 * goods passed under "good" are used, or they are fetched by "goodId". Only after that does
 * renderVidew run, so the point check always sees the loaded balance. The exchange button forwards
 * the goods to ConfirmExchangeActivity and closes this screen.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.task.model.Profile;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.ui.WebViewFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GoodsDetailsActivity extends BaseActivity {

    /**
     * The tag lets initFragment find a fragment that the fragment manager has already restored,
     * instead of adding a second one.
     */
    private static final String Goods_WEBVIEW_FRAGMENT = "goods_webView_fragment";

    WebViewFragment fragment;
    String goodId;
    /**
     * Stays 0 until the profile response arrives.
     */
    int point;
    /**
     * Comes from the intent, or is replaced by the fetched details when the intent carried none.
     */
    GoodsDetails goodsDetails;
    private TextView availableScore;
    private Button immediatelyExchange;
    private CompositeSubscription subscription = new CompositeSubscription();


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        goodId = getIntent().getStringExtra("goodId");
        goodsDetails = getIntent().getParcelableExtra("good");
        availableScore = (TextView) findViewById(R.id.available_score);
        immediatelyExchange = (Button) findViewById(R.id.immediately_exchange);
        getProfile();

        immediatelyExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ConfirmExchangeActivity reads the goods under the same "good" key. finish takes
                // this screen off the back stack.
                Intent intent = new Intent(GoodsDetailsActivity.this, ConfirmExchangeActivity.class);
                intent.putExtra("good", goodsDetails);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Reuses a fragment found by tag; the add runs only when that fragment is not added yet.
     */
    private void initFragment(String url) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // A fragment found by tag keeps its original arguments, so the url passed now is used only
        // when a new fragment is created.
        fragment = (WebViewFragment) manager.findFragmentByTag(Goods_WEBVIEW_FRAGMENT);
        if (fragment == null) {
            fragment = new WebViewFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", url);
            fragment.setArguments(bundle);
        }

        if (!fragment.isAdded()) transaction.add(R.id.container, fragment, Goods_WEBVIEW_FRAGMENT);
        // This runs from an async callback that may arrive after state is saved;
        // commitAllowingStateLoss avoids the IllegalStateException a plain commit would throw
        // then.
        transaction.commitAllowingStateLoss();
    }

    private void getGoodsDetails() {//获取商品详情

        Observable<GoodsDetails> observable = ApiManager.getMallService().getGoodsDetails(goodId);
        subscription.add(observable
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GoodsDetails>() {
                    @Override
                    public void call(GoodsDetails goodsDetails) {
                        // Replacing the field means the exchange button forwards the fetched
                        // details.
                        GoodsDetailsActivity.this.goodsDetails = goodsDetails;
                        renderVidew();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(GoodsDetailsActivity.this, throwable);
                    }
                }));
    }

    private void renderVidew() {
        // The page address is the goods url followed directly by the uuid, with no separator
        // added.
        initFragment(goodsDetails.url + goodsDetails.uuid);

        // For example, with 80 points and an integral of 100 the button is disabled and shows
        // point_not_enough; with exactly 100 points it is enabled.
        if (point < goodsDetails.integral) {
            immediatelyExchange.setEnabled(false);
            immediatelyExchange.setText(getText(R.string.point_not_enough));
        } else {
            immediatelyExchange.setEnabled(true);
            immediatelyExchange.setText(getText(R.string.task_confirm_exchange));
        }

    }

    private void getProfile() {//获取用户信息
        Observable<Profile> observable = ApiManager.getTaskService().getProfile("");
        subscription.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Profile>() {
                    @Override
                    public void call(Profile profile) {
                        point = profile.point;
                        // The cached value is the balance that ConfirmExchangeActivity later
                        // lowers after a successful exchange.
                        PreferencesUtils.putInt(GoodsDetailsActivity.this, "point", point);
                        availableScore.setText(String.valueOf(point));
                        // The goods are fetched only when the intent supplied none; otherwise the
                        // screen renders straight away.
                        if (goodsDetails == null) {
                            getGoodsDetails();
                        } else {
                            renderVidew();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        APIError.handleError(GoodsDetailsActivity.this, throwable);
                    }
                }));
    }


    @Override protected void onDestroy() {
        super.onDestroy();
        // Clearing stops pending profile or details callbacks from calling renderVidew after
        // destruction.
        subscription.clear();
    }
}
