/*
 * Shows a list of attachments as a spaced thumbnail grid. newInstance stores the list in the
 * fragment arguments. onCreate reads it back, using an empty list when it is absent. onCreateView
 * builds the grid and adapter and, when there is at least one attachment, asks the adapter to
 * prepare storage access for the first attachment's type. onDestroyView lets the adapter end its
 * subscriptions.
 */
package com.talvarel.qiyunonline.file.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.file.adapter.AttachmentsPreviewAdapter;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.ui.GridSpaceDecoration;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;

/**
 * Grid of attachment thumbnails for a detail screen (approval, sub-task). Images open in the
 * gallery, other files in the file preview.
 */
public class AttachmentsPreviewFragment extends Fragment {
    private static final String ARG_ATTACHMENTS = "attachments";
    /**
     * Space between cells in dp; it is converted to pixels before being given to the decoration.
     */
    private static final int GUTTER = 9;

    private ArrayList<Attachment> attachments;
    private AttachmentsPreviewAdapter adapter;

    public static AttachmentsPreviewFragment newInstance(ArrayList<Attachment> attachments) {
        AttachmentsPreviewFragment fragment = new AttachmentsPreviewFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList(ARG_ATTACHMENTS, attachments);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments or no stored list, the adapter gets an empty list instead of null.
        attachments = getArguments() != null ? getArguments().getParcelableArrayList(ARG_ATTACHMENTS) : null;
        if (attachments == null) {
            attachments = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attachments_preview, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.attachments_grid);
        // The grid does not take part in nested scrolling, so it scrolls along with the screen
        // that contains it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new GridSpaceDecoration(UiUtils.dp2px(getContext(), GUTTER)));
        adapter = new AttachmentsPreviewAdapter(attachments);
        recyclerView.setAdapter(adapter);
        // Credentials are asked for the object type the attachments were stored under; they all
        // belong to the same record, so the first one speaks for the others.
        if (!QArrays.isEmpty(attachments)) {
            adapter.initOss(getContext(), attachments.get(0).type);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is created in onCreateView, so it exists whenever a view was built; this
        // ends the requests it started.
        adapter.unSubscribe();
    }
}
