/*
 * Shows a pull-to-refresh list of mall goods loaded from the API. onCreateView sets up the
 * binding, the adapter and an empty-view toggle, then starts the refresh spinner. Each time the
 * page becomes visible, getGoodsList runs the request on an IO thread and handles the result on
 * the main thread, where it replaces the list and hands it to the adapter. Tapping a row opens
 * GoodsDetailsActivity for that item, and exchangeRecords opens ExchangeRecordActivity. onDestroy
 * clears any pending subscriptions.
 */
package com.talvarel.qiyunonline.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.databinding.FragmentShoppingMallListBinding;
import com.talvarel.qiyunonline.shopping.adapter.ShoppingMallLIistAdapter;
import com.talvarel.qiyunonline.task.model.GoodsDetails;
import com.talvarel.qiyunonline.task.ui.ExchangeRecordActivity;
import com.talvarel.qiyunonline.task.ui.GoodsDetailsActivity;
import com.talvarel.qiyunonline.ui.RecyclerItemClickListener;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ShoppingMallListFragment extends Fragment {
    private FragmentShoppingMallListBinding binding;
    /**
     * Collects every request subscription so that onDestroy can drop them all together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private ShoppingMallLIistAdapter adapter;
    /**
     * The adapter starts with this same list; after each load the field is pointed at the new
     * list, and setLists gives that list to the adapter, so the click handler and the adapter
     * index the same data.
     */
    private List<GoodsDetails> lists=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping_mall_list, container, false);
        binding = FragmentShoppingMallListBinding.bind(view);
        // Gives the layout's binding expressions access to this fragment.
        binding.setFragment(this);
        adapter = new ShoppingMallLIistAdapter(getActivity(),lists);
        // onChanged runs on notifyDataSetChanged, which setLists calls after each successful load.
        // For example, a response with no items makes getItemCount 0, so the RecyclerView is
        // hidden and the empty layout is shown. It does not run for the list that is present at
        // creation.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.getItemCount() < 1) {
                    binding.recyclerView.setVisibility(View.GONE);
                    binding.emptyView.emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    binding.recyclerView.setVisibility(View.VISIBLE);
                    binding.emptyView.emptyLayout.setVisibility(View.GONE);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // A transparent divider of characterSpacingDp height works as even spacing between cards.
        binding.recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .color(ContextCompat.getColor(getActivity(),
                                android.R.color.transparent))
                        .size(getResources().getDimensionPixelSize(R.dimen.characterSpacingDp))
                        .build());
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        // Pulling down reloads the whole list through getGoodsList.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getGoodsList();
            }
        });
        binding.recyclerView.addOnItemTouchListener(
                new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent=new Intent(getActivity(), GoodsDetailsActivity.class);
                        // position indexes lists, which is the list the adapter shows. Passing a
                        // GoodsDetails through putExtra requires it to be Parcelable or
                        // Serializable.
                        intent.putExtra("good",lists.get(position));
                        startActivity(intent);
                    }
                }));
        // The spinner is shown right away and is turned off in whichever callback of getGoodsList
        // runs.
        binding.swipeRefreshLayout.setRefreshing(true);
        return view;

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
           getGoodsList();
        }
    }

    private void getGoodsList() {
       Observable<Responze<GoodsDetails>> observable= ApiManager.getMallService().getGoodsList();
       // Adding the subscription to the composite lets onDestroy unsubscribe it, so a late
       // response no longer reaches these callbacks.
       subscription.add(
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Responze<GoodsDetails>>() {
                        @Override
                        public void call(Responze<GoodsDetails> goodsDetailsResponze) {
                            // The spinner is stopped only when it is showing, since a load started
                            // by a visibility change may run without it.
                            if (binding.swipeRefreshLayout.isRefreshing()) {
                                binding.swipeRefreshLayout.setRefreshing(false);
                            }
                            // Each load replaces the list rather than appending to it.
                            lists=goodsDetailsResponze.getItems();
                            adapter.setLists(lists);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (binding.swipeRefreshLayout.isRefreshing()) {
                                binding.swipeRefreshLayout.setRefreshing(false);
                            }
                            // Error reporting is handed to APIError with the hosting activity as
                            // context.
                            APIError.handleError(getActivity(), throwable);
                        }
                    })
        );

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            // clear unsubscribes everything added so far but, unlike unsubscribe, leaves the
            // composite able to accept new subscriptions.
            subscription.clear();
        }
    }
    public void exchangeRecords(){

        // Opens the exchange record screen without passing any extras.
        Intent intent=new Intent(getActivity(),ExchangeRecordActivity.class);
        startActivity(intent);
    }
}
