/*
 * Shows one LegionWarDetails in a RecyclerView through LegionWarRecyclerViewAdapter. Callers
 * create it with newInstance, which stores the details as a Parcelable argument; onCreate reads
 * them back, so they are still there when the framework recreates the fragment. onCreateView
 * builds the list with an inset divider, and the adapter's timer is cancelled in onDestroyView,
 * matching the view's lifetime.
 */
package com.talvarel.qiyunonline.task.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.task.adapter.LegionWarRecyclerViewAdapter;
import com.talvarel.qiyunonline.task.model.LegionWarDetails;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.UiUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

public class LegionPkRecordsFragment extends BaseFragment {

    private LegionWarDetails legionWarDetails;
    private LegionWarRecyclerViewAdapter adapter;

    /**
     * The framework re-creates fragments through this no-argument constructor, so the data has to
     * travel in the arguments bundle rather than as constructor parameters.
     */
    public LegionPkRecordsFragment() {
        // Required empty public constructor
    }

    public static LegionPkRecordsFragment newInstance(LegionWarDetails legionWarDetails) {
        LegionPkRecordsFragment fragment = new LegionPkRecordsFragment();
        Bundle args = new Bundle();
        // This key must match the one read back in onCreate.
        args.putParcelable("legionWarDetails", legionWarDetails);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the field stays null and is passed to the adapter as null.
        if (getArguments() != null) {
            legionWarDetails = getArguments().getParcelable("legionWarDetails");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_legion_pk_records, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        adapter = new LegionWarRecyclerViewAdapter(getActivity(), false, true, legionWarDetails);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new
                HorizontalDividerItemDecoration.Builder(getActivity())
                .color(ContextCompat.getColor(getActivity(), R.color.background))
                .margin(UiUtils.dp2px(getActivity(), 20), 0)
                .size(getResources().getDimensionPixelSize(R.dimen.toolbar_drop_shadow_height))
                .build());
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is always assigned in onCreateView, which runs before onDestroyView can be
        // called.
        adapter.cancelTimer();
    }
}
