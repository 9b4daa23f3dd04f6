/*
 * Shows one tab of the employee's contracts, filtered by the status string passed to newInstance.
 * Every onResume and every pull-to-refresh calls load(), which starts two independent requests:
 * the real-name status and the first page of contracts. The two results reach the shared adapter
 * separately and in either order. Taps in the adapter are forwarded to the host activity, which
 * must implement OnListFragmentInteractionListener.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contract.ui.model.ContractBean;
import com.talvarel.qiyunonline.contract.ui.model.RealNameBean;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One list of the employee's contracts in a given status. It also loads the real-name status,
 * which the host needs to decide what a tap on "sign" leads to.
 */
public class MyContractFragment extends BaseFragment {

    private static final String ARG_TYPE = "type";
    /**
     * Only one page is fetched, at offset 0, so at most this many contracts are shown per status.
     */
    private static final int LIMIT = 50;

    private String type;
    private OnListFragmentInteractionListener mListener;
    private MyContractsAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View emptyView;

    public static MyContractFragment newInstance(String type) {
        MyContractFragment fragment = new MyContractFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, not at the first tap.
        if (context instanceof OnListFragmentInteractionListener) {
            mListener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when the fragment was created without newInstance; that null is then sent as the
        // status filter.
        type = getArguments() == null ? null : getArguments().getString(ARG_TYPE);
        View view = inflater.inflate(R.layout.fragment_my_contract, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        emptyView = view.findViewById(R.id.emptyView);
        // The listener is looked up at click time, so rows bound before a re-attach still reach
        // the current host.
        adapter = new MyContractsAdapter(getContext(), type,
                (realNameBean, contractType, contract) -> {
                    if (mListener != null) mListener.onListFragmentClick(realNameBean, contractType, contract);
                }, new ArrayList<ContractBean>());
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh and onResume share load(), so both refresh the real-name status and the
        // list.
        swipeRefreshLayout.setOnRefreshListener(this::load);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on return, so a contract signed meanwhile moves to the other list.
        load();
    }

    /**
     * The real-name status is stored on the adapter independently of the list, so rows bound
     * before it arrives use whatever status the adapter held until then.
     */
    private void load() {
        ApiManager.getContractService().perAuthStatus()
                .compose(this.<RealNameBean>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realNameBean -> adapter.setRealNameBean(realNameBean),
                        throwable -> APIError.handleError(getActivity(), throwable));

        // The employee id from the stored token selects whose contracts are listed.
        Token token = Token.getToken(getContext());
        ApiManager.getContractService().getContractListByStatus(token.employeeId, type, 0, LIMIT)
                .compose(this.<Responze<ContractBean>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The spinner is stopped on both success and error so it never stays spinning.
                    swipeRefreshLayout.setRefreshing(false);
                    // A null response or an empty item list becomes an empty list, which clears
                    // the adapter and shows the empty view.
                    List<ContractBean> contracts = response == null ? null : response.getItems();
                    if (QArrays.isEmpty(contracts)) {
                        contracts = new ArrayList<>();
                    }
                    adapter.setContractsList(contracts);
                    emptyView.setVisibility(contracts.isEmpty() ? View.VISIBLE : View.GONE);
                }, throwable -> {
                    swipeRefreshLayout.setRefreshing(false);
                    APIError.handleError(getActivity(), throwable);
                });
    }

    /**
     * Implemented by the host: a tap on a contract's action with the real-name status, the list's
     * status and the contract.
     */
    public interface OnListFragmentInteractionListener {
        /**
         * type is the status string of the list the tap came from, e.g. "await-emp-sign" on the
         * first tab.
         */
        void onListFragmentClick(RealNameBean realNameBean, String type, ContractBean contractBean);
    }
}
