/*
 * Shows the name of the current company from Token.getToken and lets the user switch to another
 * tenant through a popup list anchored on that name. Tapping the name asks the presenter for
 * companies, and onCompaniesLoaded fills the adapter and shows the popup. Picking a different
 * tenant sends a refresh-token request to the presenter. The presenter then calls statusActive or
 * statusOnBoard, which update the shared token and label and pass the token on to the host
 * listener. setPresenter must run before the name is tapped or the fragment pauses.
 */
package com.talvarel.qiyunonline.work.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.ListPopupWindow;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.contract.SwitchCompanyContract;
import com.talvarel.qiyunonline.auth.model.AuthToken;
import com.talvarel.qiyunonline.auth.model.Tenant;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.profile.SelectCompanyAdapter;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;

import java.util.ArrayList;
import java.util.List;

public class SwitchCompanyFragment extends BaseFragment implements SwitchCompanyContract.View{
    private TextView companyName;
    private ListPopupWindow popupWindow;
    private SelectCompanyAdapter adapter;
    private SwitchCompanyContract.Presenter presenter;
    /**
     * Current token, compared with each selection and replaced by the status callbacks.
     */
    private Token token;

    public interface SwitchCompanyListener{
        void statusActive(Token token);
        void statusOnBoard(Token token);
    }
    private SwitchCompanyListener switchCompanyListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement SwitchCompanyListener, since both status callbacks
        // forward to it; any other host fails here with ClassCastException.
        if (context instanceof SwitchCompanyListener)
            switchCompanyListener = (SwitchCompanyListener)context;
        else
            throw new ClassCastException("Activity or Fragment which host SwitchCompanyFragment must implements SwitchCompanyListener!");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host once detached.
        switchCompanyListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_switch_company, container, false);
        companyName = (TextView)view.findViewById(R.id.company_name);
        token = Token.getToken(getActivity());
        companyName.setText(token.companyName);
        // Must follow the findViewById call, because companyName is both the popup anchor and the
        // click target.
        initPopupWindow();
        return view;
    }
    void initPopupWindow(){
        // The list starts empty and is filled only in onCompaniesLoaded, which runs before the
        // popup is shown.
        adapter = new SelectCompanyAdapter(getActivity(), new ArrayList<>());

        popupWindow = new ListPopupWindow(getActivity());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setModal(true);
        popupWindow.setAnchorView(companyName);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));

        popupWindow.setOnItemClickListener((parent, view, position, id) -> {
            popupWindow.dismiss();
            // The position indexes the adapter list set by the last onCompaniesLoaded.
            String tenantId = adapter.getList().get(position).uuid;

            // Choosing the tenant already in use does nothing; otherwise a refresh_token grant is
            // built with the chosen tenant's uuid as the account.
            if (!token.tenantId.equals(tenantId)) {
                AuthToken authToken = new AuthToken();
                authToken.setRefreshToken(token.refreshToken);
                authToken.setGrantType("refresh_token");
                authToken.setAccount(tenantId);
                presenter.switchCompany(authToken);
            }
        });


        // The tap toggles the popup: an open popup is closed, otherwise a fresh list is requested
        // and shown only when it arrives.
        companyName.setOnClickListener((view) -> {
            if (popupWindow.isShowing())
                popupWindow.dismiss();
            else{
                presenter.getCompanies();
            }

        });
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the presenter's pending work whenever the fragment pauses.
        presenter.unSubscribe();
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
        adapter.setLists(tenants);
        // The adapter is set again on each load, just before show.
        popupWindow.setAdapter(adapter);
        popupWindow.show();
    }

    @Override
    public void onCompaniesLoadFailed(Throwable throwable) {
        APIError.handleError(getContext(), throwable);
    }

    @Override
    public void onSwitchCompanyFailed(Throwable t) {
        APIError.handleError(getContext(), t);
    }

    @Override
    public void statusActive(Token token) {
        this.token = token;
        companyName.setText(token.companyName);
        switchCompanyListener.statusActive(token);
    }

    @Override
    public void statusOnBoard(Token token) {
        this.token = token;
        companyName.setText(token.companyName);
        switchCompanyListener.statusOnBoard(token);
    }

    @Override
    public void setPresenter(SwitchCompanyContract.Presenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // popupWindow stays null if onCreateView never ran.
        if (popupWindow != null)
            popupWindow.dismiss();
    }
}
