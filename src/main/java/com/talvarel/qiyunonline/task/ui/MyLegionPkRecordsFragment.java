/*
 * Shows legion PK records as pages in a ViewPager with a circle indicator and pull-to-refresh,
 * reloading through a presenter that calls back into this view. The presenter is subscribed once
 * per view, either in onCreateView or on the first visible hint, and the subscribed flag stops the
 * two paths from subscribing twice; onDestroyView unsubscribes and resets the flag. A sticky
 * war-started event triggers a reload right away if the fragment is visible, or marks it to reload
 * on the next resume. Buttons open the battlefield, the user's own records and the PK records
 * screens.
 */
package com.talvarel.qiyunonline.task.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.LegionPkRecordsPagerAdapter;
import com.talvarel.qiyunonline.task.contract.LegionPKRecordsContract;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyLegionPkRecordsFragment extends BaseFragment implements LegionPKRecordsContract.View {
    /**
     * Type value under which the navigation button row is shown.
     */
    public static final String PK_DETAILS = "pk-details";
    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    LegionPKRecordsContract.Presenter presenter;
    private String type;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set when a war-started event arrives while the fragment is hidden; onResume consumes it.
     */
    private boolean needRefresh;
    private LinearLayout llBtn;
    private View emptyView;
    /**
     * Set only by setUserVisibleHint and only to true; it is separate from Fragment's isVisible()
     * method used in legionWarStarted.
     */
    private boolean isVisible;
    /**
     * Guards against subscribing the presenter twice for the same view.
     */
    private boolean subscribed;

    public static MyLegionPkRecordsFragment newInstance(String type) {
        MyLegionPkRecordsFragment fragment = new MyLegionPkRecordsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The type is read from the arguments stored by newInstance; without arguments it stays
        // null and the button row stays hidden.
        if (getArguments() != null) type = getArguments().getString("type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_legion_pk_records, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        emptyView = view.findViewById(R.id.emptyView);
        indicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        llBtn = (LinearLayout) view.findViewById(R.id.llBtn);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator dot in step with the selected page.
                indicator.setCurrentItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        swipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.colorAccent));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh reloads the records from the network; the presenter then calls
                // stopRefresh to end the spinner.
                if (presenter != null)
                    presenter.getLegionPkRecordsFromNet();
            }
        });
        view.findViewById(R.id.other_Battlefield).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateOtherBattlefield();
            }
        });
        view.findViewById(R.id.my_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateMyLegionRecords();
            }
        });
        view.findViewById(R.id.pk_records).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateLegionPkRecords();
            }
        });
        // A drag that moves more horizontally than vertically disables pull-to-refresh, so paging
        // sideways does not start a refresh; the refresh is enabled again when the gesture ends or
        // is cancelled.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            private float downX, downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY))
                            swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the touch event to the ViewPager, so paging still works.
                return false;
            }
        });
        // Subscribes here only when no visible hint has arrived yet; when the hint came first,
        // setUserVisibleHint has already subscribed.
        if (!isVisible) { subscribed = true; presenter.subscribe(); }
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void initViewPager() {
        // Called back by the presenter once the page list is ready; the button row is shown only
        // for the PK_DETAILS type.
        if (PK_DETAILS.equals(type)) {
            llBtn.setVisibility(View.VISIBLE);
        } else {
            llBtn.setVisibility(View.GONE);
        }
        // With no pages, the empty view replaces the pager and indicator; otherwise a new adapter
        // is built over the presenter's page list.
        if (QArrays.isEmpty(presenter.getFragmentList())) {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);

        } else {
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            indicator.setVisibility(View.VISIBLE);
            LegionPkRecordsPagerAdapter pagerAdapter = new LegionPkRecordsPagerAdapter(
                    getChildFragmentManager(), presenter.getFragmentList());
            viewPager.setAdapter(pagerAdapter);
            indicator.setViewPager(viewPager);
            indicator.setRadius(UiUtils.dp2px(getActivity(), 4));
            indicator.setFillColor(ContextCompat.getColor(getActivity(), R.color.colorAccent));
            indicator.setStrokeColor(ContextCompat.getColor(getActivity(), R.color.gray_light));
            indicator.setPageColor(ContextCompat.getColor(getActivity(), R.color.gray_light));
        }
    }

    /**
     * The event is sticky, so one posted before registration is still delivered; removing it
     * afterwards stops it from triggering again.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void legionWarStarted(LegionWarStartDialogActivity.LegionWarStarted event) {
        // Uses Fragment's isVisible() method, not the isVisible field; a hidden fragment defers
        // the reload to onResume.
        if (isVisible()) presenter.getLegionPkRecordsFromNet();
        else needRefresh = true;
        EventBus.getDefault().removeStickyEvent(LegionWarStartDialogActivity.LegionWarStarted.class);
    }

    @Override
    public void stopRefresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void startRefresh() {

    }

    @Override
    public void showRequestError(Throwable e) {
        APIError.handleError(getActivity(), e);
    }

    @Override
    public void navigateLegiondetails() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh is reset once it has triggered a reload.
        if (needRefresh) { needRefresh = false; presenter.getLegionPkRecordsFromNet(); }
    }

    @Override
    public void navigateOtherBattlefield() {
        LegionBattlefieldActivity_.intent(getActivity()).start();
    }

    @Override
    public void navigateMyLegionRecords() {
        MyLegionRecordActivity_.intent(getActivity()).start();
    }

    @Override
    public void navigateLegionPkRecords() {
        Intent intent = new Intent(getActivity(), MyLegionPkRecordsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A false hint changes nothing, so once the fragment has been visible it stays marked
        // visible.
        if (isVisibleToUser) {
            isVisible = isVisibleToUser;
            if (!subscribed) { subscribed = true; presenter.subscribe(); }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing with the view and clearing the flag lets a recreated view subscribe again.
        presenter.unSubscribe();
        subscribed = false;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setPresenter(LegionPKRecordsContract.Presenter presenter) {
        this.presenter = presenter;
    }


}
