/*
 * Declares an order-info screen that binds four text views from activity_order_info and receives a
 * Payment. Both the after-views hook and the confirm-pay click handler have empty bodies.
 */
package com.talvarel.qiyunonline.purse;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.purse.model.Payment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_order_info)
public class OrderInfoActivity extends AppCompatActivity {


    @ViewById(R.id.tv_title) TextView title;
    @ViewById(R.id.tv_need_pay) TextView needPay;
    @ViewById(R.id.tv_pay_type) TextView payType;
    @ViewById(R.id.tv_order_info) TextView orderInfo;

    /**
     * With no key given, AndroidAnnotations reads this extra under the field's own name, payment.
     */
    @Extra Payment payment;

    @AfterViews
    void init() {

    }

    @Click(R.id.btn_confirm_pay)
    void confirmPay() {

    }
}
