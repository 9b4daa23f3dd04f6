/*
 * Settings screen: it shows the cache size and company name, sends rows to the login, sign and pay
 * password screens, opens the market page, clears the cache behind a storage-permission check, and
 * confirms logout. Switching companies is a round trip: showPopupWindow asks the presenter for
 * companies, onCompaniesLoaded fills the adapter and shows the popup, and a list tap sends a
 * refresh_token request for the chosen tenant back to the presenter. The Token and the wallet
 * status are read once in onCreateView, and initPopupWindow must run before either popup method is
 * used.
 */
package com.talvarel.qiyunonline.profile;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.contract.SwitchCompanyContract;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contract.ui.SetSignedPswActivity_;
import com.talvarel.qiyunonline.purse.ChangePayPwdActivity_;
import com.talvarel.qiyunonline.purse.ForgetPayPasswordActivity_;
import com.talvarel.qiyunonline.purse.WalletActivity;
import com.talvarel.qiyunonline.databinding.FragmentSettingBinding;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.DataCleanManager;
import com.talvarel.qiyunonline.utils.PreferencesUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class SettingFragment extends BaseFragment implements SwitchCompanyContract.View {

    /**
     * Request code used to match the storage-permission result in onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS = 200;
    private FragmentSettingBinding binding;
    private Token token;
    /**
     * Read from preferences in onCreateView only, so a wallet opened elsewhere is not seen until
     * the view is created again.
     */
    private String status;
    private PopupWindow popupWindow;
    /**
     * Set through setPresenter by SettingActivity; showPopupWindow checks it for null, but the
     * list click handler uses it directly.
     */
    SwitchCompanyContract.Presenter presenter;
    SelectCompanyAdapter adapter;

    public SettingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loaded first because the company name and the popup's click handler both read it.
        token = Token.getToken(getActivity());
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        binding = FragmentSettingBinding.bind(view);
        binding.grade.setText(getString(R.string.give_us_a_score, getString(R.string.app_name)));
        status = PreferencesUtils.getString(getActivity(), "wallet_status");
        // The size is measured once here; if measuring throws, the row shows the fallback text
        // "0m".
        try {
            String size = DataCleanManager.getTotalCacheSize(getActivity().getApplicationContext());
            binding.cleanCacheSize.setText(size);
        } catch (Exception e) {
            e.printStackTrace();
            binding.cleanCacheSize.setText("0m");
        }
        // Lets the layout's click expressions call this fragment's public methods.
        binding.setFragment(this);
        // The binding wires only its five callbacks; these rows have ids alone.
        binding.changePayPassword.setOnClickListener(v -> changePayPassword());
        binding.forgetPayPassword.setOnClickListener(v -> forgetPayPassword());
        binding.changeSignPassword.setOnClickListener(v -> changeSignPassword());
        binding.forgetSignPassword.setOnClickListener(v -> forgetSignPassword());
        // If the company name is null or empty, the layout's own text stays.
        if (!TextUtils.isEmpty(token.companyName)) {
            binding.companyName.setText(token.companyName);
        }
        // Built up front so showPopupWindow and onCompaniesLoaded always find a popup.
        initPopupWindow();
        return view;
    }

    public void changePassword() {
        // Goes through SMS verification first, and only then to the password reset.
        SafeVertifyActivity_.intent(this).start();
    }

    public void changePayPassword() {
        // Any value other than "active", including null or empty, means the wallet is not open: a
        // toast, then the wallet home where it is opened.
        if (TextUtils.isEmpty(status) || !"active".equals(status)) {
            Toast.makeText(getActivity(), getString(R.string.not_open_wallet), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), WalletActivity.class));
        } else {
            // Only the exact status "active" reaches the change screen.
            ChangePayPwdActivity_.intent(this).start();
        }
    }

    void changeSignPassword() {
        SetSignedPswActivity_.intent(this).start();
    }

    void forgetSignPassword() {
        RetrievePasswordBySmsActivity_.intent(this).start();
    }

    void forgetPayPassword() {
        // Same wallet gate as changePayPassword, but it leads to the forgot-password screen.
        if (TextUtils.isEmpty(status) || !"active".equals(status)) {
            Toast.makeText(getActivity(), getString(R.string.not_open_wallet), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getActivity(), WalletActivity.class));
        } else {
            ForgetPayPasswordActivity_.intent(this).start();
        }
    }

    public void grade() {
        // Builds a market: URI for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), R.string.market_not_found, Toast.LENGTH_SHORT).show();
        }
    }


    void feedback() {
    }

    public void cleanCache() {
        // Clearing always goes through the permission check before the confirmation dialog.
        getChoosePicPression();
    }


    public void exit() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.person_cancel))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Logout runs only on the positive button; the negative button has no
                        // listener and just closes the dialog.
                        CommonUtils.logOut(getActivity());
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    private void showCleanDilog() {
        new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.clear_cache))
                .setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After clearing, the size is measured again from disk rather than set to
                        // zero.
                        DataCleanManager.clearAllCache(getActivity().getApplicationContext());
                        try {
                            String size = DataCleanManager.getTotalCacheSize(getActivity().getApplicationContext());
                            binding.cleanCacheSize.setText(size);
                            ToastUtil.showToast(getActivity().getApplicationContext(), getString(R.string.clean_cache_sucess));
                            dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel), null)
                .show();
    }


    private void getChoosePicPression() {
        // Below Android M, storage permission is granted at install time, so the dialog opens at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasExternalStoragePermission = ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                // When no rationale should be shown, a long toast explains the need; the request
                // is made either way.
                if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    Toast.makeText(getActivity(), R.string.allow_access_external_storage, Toast.LENGTH_LONG).show();
                }
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                        , REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS);
            } else {
                showCleanDilog();
            }
        } else {
            showCleanDilog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_SOTRAGE_PERMISSIONS:
                // An empty result array, as when the request is cancelled, counts as denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showCleanDilog();
                } else {
                    Toast.makeText(getActivity(), R.string.request_external_storage_permissions_denied, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                // Other request codes are passed on to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void showPopupWindow() {
        // Acts as a toggle: a tap while the popup shows closes it, otherwise companies are fetched
        // and the popup opens only in onCompaniesLoaded.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // 加载所有 companys
            if (presenter != null)
                presenter.getCompanies();
        }
    }

    void initPopupWindow() {
        // Starts empty and is filled by onCompaniesLoaded.
        adapter = new SelectCompanyAdapter(getActivity(), new ArrayList<Tenant>());
        popupWindow = new PopupWindow();
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, with a background set below, so touches outside the popup and the Back key
        // dismiss it.
        popupWindow.setFocusable(true);
        View view = View.inflate(getActivity(), R.layout.select_company_popupwindow, null);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(R.style.Animation);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ListView listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            popupWindow.dismiss();
            // The uuid is read from the adapter's current list at the tapped position.
            String uuid = adapter.getList().get(position).uuid;
            // Choosing the current tenant just closes the popup; otherwise a refresh_token request
            // carrying the chosen uuid as account goes to the presenter.
            if (!token.tenantId.equals(uuid)) {
                AuthToken authToken = new AuthToken();
                authToken.setRefreshToken(token.refreshToken);
                authToken.setGrantType("refresh_token");
                authToken.setAccount(uuid);
                presenter.switchCompany(authToken);
            }
        });
    }


    @Override
    public void setPresenter(SwitchCompanyContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showSwitchCompanyLoading() {
        showProgressDialog();
    }

    @Override
    public void hideSwitchCompanyLoading() {
        dismissDialog();
    }

    @Override
    public void onCompaniesLoaded(List<Tenant> tenants) {
        // With zero or one company there is nothing to switch to, so the popup stays hidden; a
        // list of two or more is shown.
        if (tenants.size() > 1) {
            adapter.setLists(tenants);
            // Anchored at the bottom centre of the fragment's root view.
            popupWindow.showAtLocation(getView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Override
    public void onCompaniesLoadFailed(Throwable throwable) {
        APIError.handleError(getContext(), throwable);
    }

    @Override
    public void onSwitchCompanyFailed(Throwable throwable) {
        APIError.handleError(getContext(), throwable);
    }

    @Override
    public void statusActive(Token token) {
        // Both statuses close the hosting activity; the Token argument is not used.
        getActivity().finish();
    }

    @Override
    public void statusOnBoard(Token token) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the popup from outliving the fragment's window.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
