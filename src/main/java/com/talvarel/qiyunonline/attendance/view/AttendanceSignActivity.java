/*
 * Loads today's sign rules each time the screen resumes and rebuilds the list from them; response
 * keeps the last result, which clockIn and onAction read for the place, the shift and the rows. A
 * clock-in combines that stored place and shift with the tapped row's period and sign type, and on
 * success reloads the rules so the row shows its new state. The re-sign path fetches the approval
 * types and opens the first form whose name matches. All requests share one CompositeSubscription,
 * cleared in onDestroy.
 */
package com.talvarel.qiyunonline.attendance.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.CalendarActivity;
import com.talvarel.qiyunonline.approval.view.CreateApprovalActivity;
import com.talvarel.qiyunonline.attendance.adapter.AttendanceSignAdapter;
import com.talvarel.qiyunonline.attendance.model.BackOfficeClockRequest;
import com.talvarel.qiyunonline.attendance.model.SignRulesResponse;
import com.talvarel.qiyunonline.databinding.ActivityAttendanceSignBinding;
import com.talvarel.qiyunonline.formrecord.model.FormRecord;
import com.talvarel.qiyunonline.ui.BaseActivity;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Attendance screen opened from the work tab: the current week with today marked, then today's
 * sign rules with their results. Tapping a row's sign button clocks in for that period; "补签"
 * opens the re-sign approval form and "更新打卡" clocks the off-duty time again. The footer leads
 * to field clock-in; the menu opens the monthly records and the month summary.
 */
public class AttendanceSignActivity extends BaseActivity {

    /** Form name of the re-sign approval, as the approval types list it. */
    private static final String RESIGN_FORM_NAME = "resign_request";

    private ActivityAttendanceSignBinding binding;
    /**
     * Null until the first load arrives, and null again if the service returns no body; every
     * action checks it before use.
     */
    private SignRulesResponse response;
    /**
     * Holds every request so onDestroy can drop any still in flight together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_attendance_sign);
        setTitle(R.string.attendance);
        // Built once per creation; only the rules are reloaded on resume.
        setupWeek();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, so a clock-in made on another screen shows up here.
        getTodaySignRules();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_attendance_sign, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_records) {
            startActivity(new Intent(this, CalendarActivity.class));
            return true;
        } else if (item.getItemId() == R.id.action_month_records) {
            startActivity(new Intent(this, AttendanceMonthRecordsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the week strip (Sunday first) and marks today.
     */
    private void setupWeek() {
        // Midnight today, so the equals check in the loop compares whole days in the same zone.
        DateTime today = DateTime.now().withTimeAtStartOfDay();
        // Joda numbers days 1 (Monday) to 7 (Sunday); % 7 makes Sunday 0, so a Sunday stays put
        // and a Wednesday (3) steps back 3 days to the Sunday before.
        DateTime sunday = today.minusDays(today.getDayOfWeek() % 7);
        // The array is read by index 0 to 6, so it needs at least seven names, Sunday first.
        String[] weekNames = getResources().getStringArray(R.array.week_short_names);
        TextView[] names = {binding.one, binding.two, binding.three, binding.four, binding.five, binding.six, binding.seven};
        TextView[] days = {binding.tvOne, binding.tvTwo, binding.tvThree, binding.tvFour, binding.tvFive, binding.tvSix, binding.tvSeven};
        for (int i = 0; i < 7; i++) {
            DateTime day = sunday.plusDays(i);
            names[i].setText(weekNames[i]);
            days[i].setText(String.valueOf(day.getDayOfMonth()));
            if (day.equals(today)) {
                days[i].setBackgroundResource(R.drawable.bg_calendar_today);
                days[i].setTextColor(ContextCompat.getColor(this, R.color.white));
            } else {
                // Any day that is not today gets no background and the primary text colour.
                days[i].setBackgroundResource(0);
                days[i].setTextColor(ContextCompat.getColor(this, R.color.textColorPrimary));
            }
        }
    }

    private void getTodaySignRules() {
        // Fetched on the io scheduler and delivered on the main thread, since showRules touches
        // views; on error the previous list stays and APIError handles the message.
        subscription.add(ApiManager.getAttendanceService().getTodaySignRules()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showRules,
                        throwable -> APIError.handleError(AttendanceSignActivity.this, throwable)));
    }

    private void showRules(SignRulesResponse rules) {
        response = rules;
        // The name can be null even when a location exists; it is used for the prompt and handed
        // to the adapter.
        String location = rules == null || rules.location == null ? null : rules.location.name;
        // Order matters: a missing place wins over a day off, so a day off with no location uuid
        // still shows "not set".
        if (rules == null || rules.location == null || TextUtils.isEmpty(rules.location.uuid)) {
            binding.tvPrompt.setText(R.string.not_set_attendance_place);
        } else if (rules.isDayOff) {
            binding.tvPrompt.setText(R.string.attendance_day_off);
        } else {
            binding.tvPrompt.setText(getString(R.string.sign_location, location));
        }
        // A fresh list, empty when rules or ruleDetails are null, so the adapter never receives
        // null.
        List<SignRulesResponse.RuleDetailsBean> details = new ArrayList<>();
        if (rules != null && rules.ruleDetails != null) {
            details.addAll(rules.ruleDetails);
        }
        // The shift id is null when no rules arrived; onAction is the callback for the row's
        // action text.
        AttendanceSignAdapter adapter = new AttendanceSignAdapter(true, details,
                rules == null ? null : rules.shiftId, location, this::onAction);
        // The tap is resolved through the adapter's own list, which holds the rows copied above in
        // the same order.
        adapter.setOnItemClickListener((view, position) -> clockIn(adapter.mValues.get(position)));
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * The adapter passes the visible action text of a row.
     */
    private void onAction(int position, String action) {
        // Matches the visible text against string resources, so the adapter's wording and these
        // resources must stay identical; any other text does nothing.
        if (TextUtils.isEmpty(action) || response == null) {
            return;
        }
        if (action.equals(getString(R.string.apply_sign))) {
            applyResign();
        } else if (action.equals(getString(R.string.update_sign))) {
            // Indexes response.ruleDetails directly; the adapter list was copied from it in
            // showRules, so the positions line up.
            clockIn(response.ruleDetails.get(position));
        }
    }

    private void clockIn(SignRulesResponse.RuleDetailsBean rule) {
        // Same condition as the "not set" prompt; without a location uuid no request is sent, only
        // a toast.
        if (response == null || response.location == null || TextUtils.isEmpty(response.location.uuid)) {
            ToastUtil.showToast(this, R.string.not_set_attendance_place);
            return;
        }
        // The place and shift come from the day's rules, the period and sign type from the tapped
        // row.
        BackOfficeClockRequest request = new BackOfficeClockRequest();
        request.locationId = response.location.uuid;
        request.shiftId = response.shiftId;
        request.periodId = rule.periodId;
        request.type = rule.signType;
        // The dialog is dismissed in both the success and the error branch.
        showProgressDialog();
        subscription.add(ApiManager.getAttendanceService().clockIn(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(clockInResponse -> {
                    dismissDialog();
                    ToastUtil.showToast(AttendanceSignActivity.this, R.string.sign_success);
                    // Reloads so the row shows the new result from the server.
                    getTodaySignRules();
                }, throwable -> {
                    dismissDialog();
                    APIError.handleError(AttendanceSignActivity.this, throwable);
                }));
    }

    /**
     * Looks the re-sign form up among the approval types and opens it.
     */
    private void applyResign() {
        showProgressDialog();
        // Approval types come from the automation service, not the attendance service.
        subscription.add(ApiManager.getAutomationService().getApprovalType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(types -> {
                    dismissDialog();
                    if (types != null && types.getItems() != null) {
                        // The first form whose name matches is opened; the return skips the
                        // not-found toast below.
                        for (FormRecord formRecord : types.getItems()) {
                            if (RESIGN_FORM_NAME.equals(formRecord.getFormName())) {
                                CreateApprovalActivity.start(AttendanceSignActivity.this, formRecord);
                                return;
                            }
                        }
                    }
                    // Reached when the list is null, empty or holds no matching form.
                    ToastUtil.showToast(AttendanceSignActivity.this, R.string.resign_form_not_found);
                }, throwable -> {
                    dismissDialog();
                    APIError.handleError(AttendanceSignActivity.this, throwable);
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear unsubscribes every pending request, so no callback touches the views of a
        // destroyed screen.
        subscription.clear();
    }
}
