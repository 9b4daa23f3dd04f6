/*
 * Shows the details of one contact, identified by the "uuid" intent extra, and lets the user
 * e-mail or dial them. On creation it loads the user for the current tenant into the data binding.
 * Separately, it clears the user's new-employee mark and returns the updated user as the activity
 * result.
 */
package com.talvarel.qiyunonline.contact.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.ActivityContactPersonInfoAcyivityBinding;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.utils.UiUtils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//联系人详情和新员工详情
public class ContactPersonInfoAcyivity extends BaseActivity {
    Token token;
    private ActivityContactPersonInfoAcyivityBinding binding;
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_contact_person_info_acyivity);

        userId = getIntent().getStringExtra("uuid");
        token = Token.getToken(this);

        // The load and the mark run as independent streams, so their completion order is not
        // fixed. A load failure only shows a toast and leaves the binding without a user.
        UserDataSource.queryUserByIdRx(this, token.tenantId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {

                    binding.setUser(user);
                    UiUtils.setAvatar(this, userId, binding.avatar, user.getUserName());

                }, throwable -> {

                    throwable.printStackTrace();
                    ToastUtil.showToast(getApplicationContext(), R.string.user_not_exist);
                });

        //标注员工为已读
        UserDataSource.markNewEmployeeAsFalse(this, userId, token.tenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(user -> {
                    // The caller receives RESULT_OK with the updated user under "user" once
                    // marking succeeds. If marking fails, setResult is never called and the caller
                    // gets the default canceled result.
                    Intent result = new Intent();
                    result.putExtra("user", user);
                    setResult(RESULT_OK, result);

                }, Throwable::printStackTrace);

    }

    /**
     * Casts the clicked view to a TextView, so this handler must be attached to one, and uses its
     * trimmed text as the mailto address. A toast is shown if starting the chooser throws
     * ActivityNotFoundException.
     */
    public void sendEmail(View view) {
        TextView emailText = (TextView) view;
        String email = emailText.getText().toString().trim();

        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", email, null));
        try {
            startActivity(Intent.createChooser(intent, getString(R.string.choose_email)));

        } catch (ActivityNotFoundException e) {
            Toast.makeText(ContactPersonInfoAcyivity.this, R.string.activity_not_found, Toast.LENGTH_SHORT).show();
        }
    }

    public void call(View view) {
        // A tap does nothing until the user has loaded into the binding. ACTION_DIAL only opens
        // the dialer with the number filled in; it does not place the call.
        if (binding.getUser() != null) {
            String uri = "tel:" + binding.getUser().getMobile().trim();
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(uri));
            startActivity(intent);
        }
    }
}
