/*
 * Builds a form field that lets the user pick a leave type from a spinner filled by the attendance
 * service. onCreateView inflates the label and spinner, starts the leave-type request, drops null
 * and disabled entries, and copies the remaining names into mOptionItems, whose indexes match
 * spinner positions. getContent reads the selected position back through that array, so it only
 * yields a name once the request has succeeded.
 */
package com.talvarel.qiyunonline.formrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.formrecord.model.FormRecordSection;
import com.talvarel.qiyunonline.formrecord.model.LeaveType;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.Responze;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class LeaveTypeWidget extends AbstractFormWidget {
    Spinner mSpinner;
    TextView mLabel;
    String[] mOptionItems;

    public LeaveTypeWidget(Context context, FormRecordSection.FieldsBean fieldBean) {
        super(context, fieldBean);
    }

    @Override
    protected View onCreateView() {

        View view = LayoutInflater.from(mContext).inflate(R.layout.view_form_spinner,null);
        mLabel = (TextView)view.findViewById(R.id.label);
        mLabel.setText(mFieldBean.getDisplayName());
        mSpinner = (Spinner)view.findViewById(R.id.spinner);
        // Creating the observable does not send the request; the subscribe call below does.
        Observable<Responze<LeaveType>> observable = ApiManager.getAttendanceService().getLeaveTypes();
        // Only a BaseActivity context gets lifecycle binding, which ends the subscription with the
        // activity; other contexts keep it until it completes.
        if (mContext instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity)mContext;
            observable = observable.compose(baseActivity.bindToLifecycle());
        }
        // observeOn comes before map, so the filtering as well as the adapter setup run on the
        // main thread, while the request itself runs on the io scheduler.
        observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<Responze<LeaveType>, List<LeaveType>>() {
                    @Override
                    public List<LeaveType> call(Responze<LeaveType> response) {
                        // drop missing and disabled leave types
                        Iterables.removeIf(response.getItems(), new Predicate<LeaveType>() {
                            @Override
                            public boolean apply(LeaveType leaveType) {
                                // Calling equals on the literal "n" needs no null check on
                                // enabled, so a type whose enabled is null is kept.
                                return leaveType == null || "n".equals(leaveType.enabled);
                            }
                        });
                        return response.getItems();
                    }
                }).subscribe(new Action1<List<LeaveType>>() {
                    @Override
                    public void call(List<LeaveType> items) {
                        // The array is rebuilt from the filtered list, so items [A, null, B with
                        // enabled "n", C] become [A, C] and spinner position 1 maps to C.
                        mOptionItems = new String[items.size()];
                        for (int i = 0; i < items.size(); i++) {
                            mOptionItems[i] = items.get(i).name;
                        }
                        ArrayAdapter spinnerAdapter = new ArrayAdapter(mContext,R.layout.simple_spinner_item,mOptionItems);

                        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        mSpinner.setAdapter(spinnerAdapter);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the spinner gets no adapter, so getContent keeps returning an
                        // empty string.
                        APIError.handleError(mContext,throwable);
                    }
                });
        return view;
    }

    @Override
    public boolean validate() {
        // Always valid, even with nothing selected.
        return true;
    }

    @Override
    public String getContent() {
        // Returns the selected name, not an id; empty while no type is selected (before the leave
        // types load, or when none is enabled).
        int position = mSpinner.getSelectedItemPosition();
        if (position == Spinner.INVALID_POSITION) {
            return "";
        }
        return mOptionItems[position];
    }

    @Override
    public void setContent(Object content) {

    }
}
