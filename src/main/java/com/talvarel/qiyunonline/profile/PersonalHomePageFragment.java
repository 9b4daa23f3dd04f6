/*
 * Builds the personal home page from a data-binding layout, filling in the avatar, the user
 * record, the company name and logo, and a UI config loaded for the tenant. The layout calls the
 * public methods such as basicInformation, setting and payroll to open other screens; payroll
 * first asks the payroll service whether a safety code is set. Changing the portrait uses two
 * dialogs. PickFileDialog reports the chosen photo to onPhotoSelected, which only records the Uri
 * and a flag. onResume then shows UploadFileDialog, whose onUploadComplete stores a new signature
 * and reloads the avatar. Requests made by verifySetPswOrNot are collected in a
 * CompositeSubscription that onDestroy clears.
 */
package com.talvarel.qiyunonline.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.databinding.FragmentPersonalHomepageBinding;
import com.talvarel.qiyunonline.file.model.Metadata;
import com.talvarel.qiyunonline.message.model.InitOSSRequest;
import com.talvarel.qiyunonline.payroll.PayrollVerificationActivity;
import com.talvarel.qiyunonline.payroll.SetSafetyCodeActivity;
import com.talvarel.qiyunonline.payroll.model.VerifyResponse;
import com.talvarel.qiyunonline.provider.User;
import com.talvarel.qiyunonline.provider.UserDataSource;
import com.talvarel.qiyunonline.purse.WalletActivity;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.ui.PickFileDialog;
import com.talvarel.qiyunonline.ui.UploadFileDialog;
import com.talvarel.qiyunonline.uiconfig.data.UIConfigRepository;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PersonalHomePageFragment extends BaseFragment implements PickFileDialog.OnPhotoSelected, UploadFileDialog.OnUploadCompleteListener {
    public static final int LOAD_USER_INFO = 100;
    PickFileDialog pickFileDialog;
    UploadFileDialog uploadFileDialog;
    InitOSSRequest initOSSRequest;
    /**
     * The cropped photo chosen in PickFileDialog; onResume passes it to the upload dialog as the
     * "uri" argument.
     */
    Uri uri;
    /**
     * Set by onPhotoSelected and reset by onResume once the upload dialog is shown, so each
     * selection opens the upload dialog once.
     */
    boolean showUploadDialog;
    String email;
    private FragmentPersonalHomepageBinding binding;
    private Token token;
    private CompositeSubscription subscription = new CompositeSubscription();

    private static final int PICK_FILE_REQUEST = 100;
    private static final int UPLOAD_REQUEST_CODE = 200;

    /**
     * The pick dialog is created once and reused, with the user id as its "output" argument and
     * cropping turned on. Making this fragment its target lets onPhotoSelected receive the result.
     * It reads token, which onCreateView sets.
     */
    public void changePortrait() {
        if (pickFileDialog == null) {
            pickFileDialog = new PickFileDialog();
            Bundle bundle = new Bundle();
            bundle.putString("output", token.userId);
            bundle.putBoolean("crop", true);
            pickFileDialog.setArguments(bundle);
            pickFileDialog.setTargetFragment(this, PICK_FILE_REQUEST);
        }
        // Shown in this fragment's own manager: a target fragment must belong to the dialog's manager.
        pickFileDialog.show(getFragmentManager(), "pick_photo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_homepage, container, false);
        binding = FragmentPersonalHomepageBinding.bind(view);
        // changePortrait and onUploadComplete also read token, so both depend on onCreateView
        // having run first.
        token = Token.getToken(getContext());
        UiUtils.setAvatar(getContext(), token.userId, binding.portrait, token.userName);
        User user = UserDataSource.getUserByEmployeeId(getActivity(), token.tenantId, token.employeeId);
        binding.setFragment(this);
        binding.setUser(user);
        // The binding wires only its seven callbacks; the wallet row has an id alone.
        binding.wallet.setOnClickListener(v -> wallet());

        // The short company name is shown when present; otherwise the full name is used.
        if (TextUtils.isEmpty(token.companyShortName)) {
            binding.companyName.setText(token.companyName);
        } else {
            binding.companyName.setText(token.companyShortName);
        }

        if (!TextUtils.isEmpty(token.companyLogo)) {
            // If the logo cannot be loaded, Glide shows the launcher icon in its place.
            String companyLogo = OSSUtil.getCompanyIconUrl(token.companyLogo);
            Logger.d("companyLogo", companyLogo);
            Glide.with(this).load(companyLogo).error(R.mipmap.ic_launcher).into(binding.companyTag);
        }

        // The UI config is bound into the layout when it arrives. A failure is printed and
        // reported through MobclickAgent, and is not shown to the user.
        UIConfigRepository.getInstance()
                .getUiConfig(token.tenantId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((uiConfigs) -> {
                    binding.setUiConfigs(uiConfigs);
                }, (throwable) -> {
                    throwable.printStackTrace();
                    MobclickAgent.reportError(getContext(), throwable);
                });

        return view;
    }


    public void basicInformation() {
        MyProfileActivity_.intent(this).start();
    }

    public void setting() {
        Intent intent = new Intent(getActivity(), SettingActivity.class);
        startActivity(intent);
    }

    /** Opens the wallet home at any wallet status. */
    public void wallet() {
        startActivity(new Intent(getActivity(), WalletActivity.class));
    }

    /**
     * Payroll is gated: verifySetPswOrNot chooses between the verification screen and setting a
     * safety code.
     */
    public void payroll() {
        verifySetPswOrNot();
    }

    public void mySocialSecurity() {
        Intent intent = new Intent(getActivity(), MySocialSecurityActivity.class);
        startActivity(intent);
    }

    /**
     * Both this method and talentEvaluation open LittleEncyclopediaActivity, which they tell apart
     * by the "tag" extra; each also passes a "url" extra.
     */
    public void littleEncyclopedia() {
        Intent intent = new Intent(getActivity(), LittleEncyclopediaActivity.class);
        intent.putExtra("tag", "little_encyclopedia");
        intent.putExtra("url", "https://console.example/encyclopedia/index.html");
        startActivity(intent);
    }

    public void talentEvaluation() {
        Intent intent = new Intent(getActivity(), LittleEncyclopediaActivity.class);
        intent.putExtra("tag", "talent_evaluation");
        intent.putExtra("url", "http://evaluation.example");
        startActivity(intent);
    }

    @Override
    public void onPhotoSelected(Uri output) {
        // Only records the photo and raises the flag; onResume uses both.
        uri = output;
        showUploadDialog = true;
    }

    /**
     * get  the flag of set psw
     */
    private void verifySetPswOrNot() {
        showProgressDialog();
        Observable<VerifyResponse> verifyCall = ApiManager.getSmartPayrollService().verifySetPswOrNot();
        subscription.add(
                verifyCall
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(verifyResponse -> {
                            dismissDialog();
                            // When setpwd is true the user goes to PayrollVerificationActivity.
                            // Otherwise SetSafetyCodeActivity opens with a title and a prompt to
                            // set a safety code first.
                            if (verifyResponse.setpwd) {
                                Intent intent = new Intent(getActivity(), PayrollVerificationActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(getActivity(), SetSafetyCodeActivity.class);
                                intent.putExtra("title",getActivity().getString(R.string.set_safe_code));
                                intent.putExtra("prompt",getActivity().getString(R.string.please_set_your_safe_code_first));
                                startActivity(intent);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // APIError does not dismiss the progress dialog, so the error
                                // path dismisses it as the success path does.
                                dismissDialog();
                                APIError.handleError(getActivity(), throwable);
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // upload
        if (showUploadDialog) {
            // deferred from onPhotoSelected until the fragment is resumed
            if (initOSSRequest == null) {
                // The OSS request and the upload dialog are created together on the first upload
                // and reused afterwards. Each upload sets fresh arguments with the current uri.
                initOSSRequest = new InitOSSRequest("put_object", "user_image", "");
                uploadFileDialog = new UploadFileDialog();
            }
            Bundle bundle = new Bundle();
            bundle.putParcelable("init_oss_request", initOSSRequest);
            bundle.putParcelable("uri", uri);
            uploadFileDialog.setArguments(bundle);
            // Making this fragment the target lets the upload dialog deliver onUploadComplete
            // here.
            uploadFileDialog.setTargetFragment(this, UPLOAD_REQUEST_CODE);
            uploadFileDialog.show(getFragmentManager(), "upload");
            showUploadDialog = false;
        }
    }

    @Override
    public void onUploadComplete(Metadata metadata) {
        Toast.makeText(getContext(), R.string.upload_complete, Toast.LENGTH_SHORT).show();
        // Each upload saves a new value under "signature": the current time formatted with seconds
        // and zone offset. The avatar is then reloaded with the same arguments as in onCreateView.
        String signature = DateTime.now().toString("yyyy-MM-dd'T'HH:mm:ssZZ");
        PreferencesUtils.putString(getContext(), "signature", signature);
        UiUtils.setAvatar(getContext(), token.userId, binding.portrait, token.userName);
    }
}
