/*
 * Shows one unusual-attendance record from the launching Intent and lets the user pick an approval
 * form to file for it. When the views are bound, init starts an asynchronous fetch of approval
 * form types, reads the "unusualAttendaceDetails" parcelable and the "type" string extras, and
 * fills the date, time and duration labels through setData. The fetch callback filters the forms
 * by that type string into handTypeList and handInTypeArray. showHandleInType lists those names in
 * a dialog, and a choice puts a CreateApprovalFragment into the form container. onSubmitted opens
 * CalendarActivity with the same details and closes this screen.
 */
package com.talvarel.qiyunonline.attendance;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.view.CreateApprovalFragment;
import com.talvarel.qiyunonline.attendance.model.UnusualAttendaceDetails;
import com.talvarel.qiyunonline.formrecord.OnFormSubmittedListener;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_unusual_attendance_submit)
public class UnusualAttendanceSubmitActivity extends BaseActivity implements OnFormSubmittedListener {
    @ViewById(R.id.tv_leave_type)
    TextView tv_leave_type;
    @ViewById(R.id.rl_handle_in_type)
    RelativeLayout rl_handle_in_type;
    /**
     * typeList keeps every form from the latest response, and handTypeList keeps the subset
     * matching type. Entry i of handTypeList backs entry i of handInTypeArray and the dialog's
     * "which" index.
     */
    public List<FormRecord> typeList = new ArrayList<>();
    public List<FormRecord> handTypeList = new ArrayList<>();
    /**
     * Stays null until the first successful fetch, so the picker has nothing to show before then.
     */
    private String[] handInTypeArray;
    private final String RESIGN_FORM_NAME = "resign_request";
    private final String OVERTIME_FORM_NAME = "overtime_request";
    private FragmentManager manager;
    private UnusualAttendaceDetails unusualAttendaceDetails;
    private String type;
    /**
     * The order here sets the dialog order for late, early-leave and absence records: all leave
     * forms first, then out forms, then trip forms.
     */
    private String[] typeStrings = {"leave_request", "out_request", "trip_request"};

    @ViewById(R.id.tv_attendance_date)
    TextView tv_attendance_date;

    @ViewById(R.id.tv_attendance_time)
    TextView tv_attendance_time;

    @ViewById(R.id.tv_attendance_duration)
    TextView tv_attendance_duration;

    /**
     * Parses ISO timestamps without milliseconds, such as yyyy-MM-ddTHH:mm:ssZZ. parseDateTime
     * throws IllegalArgumentException on other input, and setData does not catch it.
     */
    DateTimeFormatter formatter = ISODateTimeFormat.dateTimeNoMillis();

    @AfterViews
    void init() {
        // The result is delivered on the main thread, so the callback cannot run before init
        // returns; type is already assigned when it filters.
        getHandInType();
        manager = getSupportFragmentManager();
        unusualAttendaceDetails = getIntent().getParcelableExtra("unusualAttendaceDetails");
        type = getIntent().getStringExtra("type");
        // Without the extra, the labels keep their layout defaults, but the form picker still
        // works.
        if (null != unusualAttendaceDetails) {
            setData(unusualAttendaceDetails);
        }
    }

    /**
     * Chooses the label text by record type. Each branch reformats ISO timestamps to HH:mm in the
     * default locale and skips filling the labels when a needed time is empty.
     */
    private void setData(UnusualAttendaceDetails unusualAttendaceDetails) {

        DateTime dateTime4Date = formatter.parseDateTime(unusualAttendaceDetails.date);
        String date = dateTime4Date.toString("yyyy-MM-dd", Locale.getDefault());
        tv_attendance_date.setText(date);

        // Late arrival shows the expected then the actual sign-in, e.g. 09:00-09:20, with the
        // duration filled into attendance_absence.
        if ("later".equals(unusualAttendaceDetails.type)) {
            if (!TextUtils.isEmpty(unusualAttendaceDetails.signInTime) &&
                    !TextUtils.isEmpty(unusualAttendaceDetails.expSignInTime)) {

                DateTime dateTime4expSignInTime = formatter.parseDateTime(unusualAttendaceDetails.expSignInTime);
                DateTime dateTime4signInTime = formatter.parseDateTime(unusualAttendaceDetails.signInTime);
                String expInTime = dateTime4expSignInTime.toString("HH:mm", Locale.getDefault());
                String inTime = dateTime4signInTime.toString("HH:mm", Locale.getDefault());
                tv_attendance_time.setText(expInTime + "-" + inTime);
                if (!TextUtils.isEmpty("" + unusualAttendaceDetails.duration)) {
                    tv_attendance_duration.setText(getString(R.string.attendance_absence, "" + unusualAttendaceDetails.duration));
                }
            }
        } else if ("leave_early".equals(unusualAttendaceDetails.type)) {
            if (!TextUtils.isEmpty(unusualAttendaceDetails.signOutTime) &&
                    !TextUtils.isEmpty(unusualAttendaceDetails.expSignOutTime)) {
                DateTime dateTime4SignOutTime = formatter.parseDateTime(unusualAttendaceDetails.signOutTime);
                DateTime dateTime4ExpSignOutTime = formatter.parseDateTime(unusualAttendaceDetails.expSignOutTime);
                String outTime = dateTime4SignOutTime.toString("HH:mm", Locale.getDefault());
                String expOutTime = dateTime4ExpSignOutTime.toString("HH:mm", Locale.getDefault());
                tv_attendance_time.setText(outTime + "-" + expOutTime);
                if (!TextUtils.isEmpty("" + unusualAttendaceDetails.duration)) {
                    tv_attendance_duration.setText(getString(R.string.attendance_absence, "" + unusualAttendaceDetails.duration));
                }
            }
        } else if ("no_sign_in".equals(unusualAttendaceDetails.type)) {
            String expSignInTime = unusualAttendaceDetails.expSignInTime;
            String expSignOutTime = unusualAttendaceDetails.expSignOutTime;
            // Re-parsing the HH:mm strings with dfs drops the date, so both times fall on the same
            // base day and their difference is just the shift length.
            SimpleDateFormat dfs = new SimpleDateFormat("HH:mm", Locale.CHINA);
            try {
                // A missing time leaves the fields blank; only ParseException from dfs is caught.
                if (TextUtils.isEmpty(expSignInTime) || TextUtils.isEmpty(expSignOutTime)) {
                    return;
                }
                String expOutTime = formatter.parseDateTime(expSignOutTime).toString("HH:mm", Locale.getDefault());
                String expInTime = formatter.parseDateTime(expSignInTime).toString("HH:mm", Locale.getDefault());
                long between = (dfs.parse(expOutTime).getTime() - dfs.parse(expInTime).getTime());//得到两者的毫秒数
                // Midpoint = half the gap added to the start. For 09:00 and 18:00 the gap is
                // 32,400,000 ms, half is 16,200,000 ms (4.5 h), giving 13:30 and the label
                // "09:00—13:30".
                Date date1 = new Date(between / 2 + dfs.parse(expInTime).getTime());
                String s = dfs.format(date1);
                tv_attendance_time.setText(expInTime + "—" + s);
                tv_attendance_duration.setText(getString(R.string.attendance_not_sign_in));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("no_sign_out".equals(unusualAttendaceDetails.type)) {
            String expSignInTime = unusualAttendaceDetails.expSignInTime;
            String expSignOutTime = unusualAttendaceDetails.expSignOutTime;
            if (TextUtils.isEmpty(expSignInTime) || TextUtils.isEmpty(expSignOutTime)) {
                return;
            }
            SimpleDateFormat dfs = new SimpleDateFormat("HH:mm", Locale.CHINA);
            try {
                String expOutTime = formatter.parseDateTime(expSignOutTime).toString("HH:mm", Locale.getDefault());
                String expInTime = formatter.parseDateTime(expSignInTime).toString("HH:mm", Locale.getDefault());
                long between = (dfs.parse(expOutTime).getTime() - dfs.parse(expInTime).getTime());//得到两者的毫秒数
                Date date1 = new Date(between / 2 + dfs.parse(expInTime).getTime());
                String s = dfs.format(date1);
                tv_attendance_time.setText(s + "—" + expOutTime);
                tv_attendance_duration.setText(getString(R.string.attendance_not_sign_out));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("absence".equals(unusualAttendaceDetails.type)) {
            if (!TextUtils.isEmpty(unusualAttendaceDetails.expSignInTime) &&
                    !TextUtils.isEmpty(unusualAttendaceDetails.expSignOutTime)) {
                DateTime dateTime4ExpSignInTime = formatter.parseDateTime(unusualAttendaceDetails.expSignInTime);
                DateTime dateTime4ExpSignOutTime = formatter.parseDateTime(unusualAttendaceDetails.expSignOutTime);
                String expInTime = dateTime4ExpSignInTime.toString("HH:mm", Locale.getDefault());
                String expOutTime = dateTime4ExpSignOutTime.toString("HH:mm", Locale.getDefault());

                if (!TextUtils.isEmpty("" + unusualAttendaceDetails.duration)) {
                    tv_attendance_time.setText(expInTime + "-" + expOutTime);
                    tv_attendance_duration.setText(getString(R.string.attendance_absence, "" + unusualAttendaceDetails.duration));
                }
            }
        } else if ("overtime".equals(unusualAttendaceDetails.type)) {
            if (!TextUtils.isEmpty(unusualAttendaceDetails.expSignOutTime) &&
                    !TextUtils.isEmpty(unusualAttendaceDetails.signOutTime)) {
                DateTime dateTime4ExpSignOutTime = formatter.parseDateTime(unusualAttendaceDetails.expSignOutTime);
                DateTime dateTime4SignOutTime = formatter.parseDateTime(unusualAttendaceDetails.signOutTime);

                String expOutTime = dateTime4ExpSignOutTime.toString("HH:mm", Locale.getDefault());
                String outTime = dateTime4SignOutTime.toString("HH:mm", Locale.getDefault());

                if (!TextUtils.isEmpty("" + unusualAttendaceDetails.duration)) {
                    tv_attendance_time.setText(expOutTime + "-" + outTime);
                    tv_attendance_duration.setText(getString(R.string.attendance_abnormal_overtime));
                }
            }
        }
    }

    /**
     * Loads every approval form type, filters it by the record type and builds the dialog items.
     * Loading runs on the io scheduler and results come back on the main thread. The stream is
     * composed with the base activity's bindToLifecycle.
     */
    private void getHandInType() {
        ApiManager.getAutomationService().getApprovalType()
                .compose(this.<Responze<FormRecord>>bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Responze<FormRecord>>() {
                    @Override
                    public void call(Responze<FormRecord> foundFormRecordResponze) {
                        // handTypeList is cleared before refilling so that a repeated response
                        // does not stack duplicates.
                        typeList = foundFormRecordResponze.getItems();
                        handTypeList.clear();
                        // The outer loop runs over typeStrings, so matches come out grouped by
                        // form name. Every form whose name matches is added, including repeats.
                        if ("later".equals(type) || "absence".equals(type) || "leave_early".equals(type)) {
                            for (String typeString : typeStrings) {
                                for (int i = 0; i < typeList.size(); i++) {
                                    if (typeList.get(i).getFormName().equals(typeString)) {
                                        handTypeList.add(typeList.get(i));
                                    }
                                }
                            }
                        } else if ("no_sign_in".equals(type) || "no_sign_out".equals(type)) {
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList.get(i).getFormName().equals(RESIGN_FORM_NAME)) {
                                    handTypeList.add(typeList.get(i));
                                }
                            }
                        } else if ("overtime".equals(type)) {
                            for (int i = 0; i < typeList.size(); i++) {
                                if (typeList.get(i).getFormName().equals(OVERTIME_FORM_NAME)) {
                                    handTypeList.add(typeList.get(i));
                                }
                            }

                        }
                        // Rebuilt on each response from handTypeList in the same order, which
                        // keeps the dialog index and list index aligned.
                        handInTypeArray = new String[handTypeList.size()];

                        for (int i = 0; i < handTypeList.size(); i++) {
                            handInTypeArray[i] = handTypeList.get(i).getName();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the lists and array keep whatever an earlier response left in
                        // them.
                        APIError.handleError(getApplicationContext(), throwable);
                    }
                });
    }

    /**
     * Holds the fragment created for the most recent choice.
     */
    private Fragment firstFragment = null;

    @Click(R.id.rl_handle_in_type)
    void showHandleInType() {
        if (!QArrays.isEmpty(handInTypeArray)) {
            new AlertDialog.Builder(this)
                    .setItems(handInTypeArray, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // "which" indexes handTypeList directly because the dialog items were
                            // built from it in the same order.
                            tv_leave_type.setText(handTypeList.get(which).getName());

                            FragmentTransaction fragmentTransaction = manager.beginTransaction();
                            firstFragment = CreateApprovalFragment.createInstance(handTypeList.get(which));
                            // replace swaps out any form already in form_record_layout, so only
                            // the latest choice is shown; the tag is the index as text.
                            fragmentTransaction.replace(R.id.form_record_layout, firstFragment, "" + which);
                            // commitAllowingStateLoss lets the commit go through even after state
                            // is saved, at the cost that this change may be lost if the activity
                            // is recreated.
                            fragmentTransaction.commitAllowingStateLoss();

                        }
                    }).show();
        }
    }

    /**
     * Passes the same details back under the same key to CalendarActivity. finish() removes this
     * screen so Back does not return to the submitted form.
     */
    @Override
    public void onSubmitted() {
        Intent intent = new Intent(this, CalendarActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("unusualAttendaceDetails", unusualAttendaceDetails);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }
}
