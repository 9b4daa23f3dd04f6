/*
 * Builds the contract form from the fields in contractField. Each field whose inputOwner is "0"
 * and whose type has a widget gets one, in list order. The widget's view is appended to the
 * container with 15dp top and left margins and followed by a divider. The widget is kept in
 * widgetList, which the hosting activity walks to validate and collect values.
 */
package com.talvarel.qiyunonline.contract.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.contract.ui.model.ContractField;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_contract_sign_info)
public class ContractSignInfoFragment extends BaseFragment {
    @FragmentArg
    ContractField contractField;
    @ViewById(R.id.container)
    LinearLayout container;
    List<BaseAbstractContractWidget> widgetList = new ArrayList<>();

    @AfterViews
    void init() {
        if (!QArrays.isEmpty(contractField.fields)) {
            for (int i = 0; i < contractField.fields.size(); i++) {
                // The literal comes first, so a field with a null inputOwner is skipped instead of
                // throwing.
                if ("0".equals(contractField.fields.get(i).inputOwner)) {
                    BaseAbstractContractWidget widget = getWidgetFromData(getActivity(), contractField.fields.get(i));
                    if (widget != null) {
                        widgetList.add(widget);
                        View view = widget.getView();
                        container.addView(view);

                        // Widgets inflate their views with a null root, so the views have no
                        // layout params until addView gives them LinearLayout defaults. The cast
                        // and margin change therefore only work after the view is added.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                        params.topMargin = UiUtils.dp2px(getContext(), 15);
                        params.leftMargin = UiUtils.dp2px(getContext(), 15);
                        view.setLayoutParams(params);
                        // Passing container as the root attaches the divider directly after the
                        // widget's view.
                        LayoutInflater.from(getContext()).inflate(R.layout.divider_line, container);
                    }
                }
            }
        }
    }

    public static BaseAbstractContractWidget getWidgetFromData(Context context, ContractField.FieldsBean field) {
        // field.type must be non-null, because a switch on a null String throws. Unknown types
        // return null and the caller skips them.
        switch (field.type) {
            case "text":
                return new TextWidget(field, context);
            case "decimal":
                return new DecimalTextWidget(field, context);
            case "date":
                // Date fields always use the date-only picker, so they display without a time.
                return new DateTextWidget(field, context, DateTextWidget.DATE_PICKER);
            default:
                return null;
        }
    }

    public List<BaseAbstractContractWidget> getWidgetList() {
        return widgetList;
    }
}
