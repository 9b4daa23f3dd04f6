/*
 * Drives the work home screen: it shows company details, a weather panel or a small location map,
 * attendance status, unread counts, and a prompt to clock in when the user is inside the
 * attendance area. onCreateView binds the layout, fetches today's sign rules and checks
 * permissions; once permission holds, setUpMap makes this fragment the map's location source, so
 * location fixes arrive in onLocationChanged. Each fix updates the map dot, the weather panel and
 * the distance to the attendance place. The fields response, periodId and signType are shared:
 * getTodaySignRulers fills response, isSignIn derives the other two, and sign sends all three.
 * Network work goes through compositeSubscription and is cleared in onDestroyView.
 */
package com.talvarel.qiyunonline.work.view;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.bumptech.glide.Glide;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.approval.model.data.remote.RemoteApprovalDataSource;
import com.talvarel.qiyunonline.approval.view.ApprovalActivity;
import com.talvarel.qiyunonline.attendance.model.AttendanceDetails;
import com.talvarel.qiyunonline.attendance.model.BackOfficeClockRequest;
import com.talvarel.qiyunonline.attendance.model.SignRulesResponse;
import com.talvarel.qiyunonline.attendance.view.AttendanceSignActivity;
import com.talvarel.qiyunonline.auth.model.Token;
import com.talvarel.qiyunonline.contact.EnterpriseContactsActivity;
import com.talvarel.qiyunonline.databinding.FragmentWorkBinding;
import com.talvarel.qiyunonline.file.view.FileHomePageActivity;
import com.talvarel.qiyunonline.logmanager.WorkLogListActivity;
import com.talvarel.qiyunonline.logmanager.model.WorkLog;
import com.talvarel.qiyunonline.message.data.MessageRepository;
import com.talvarel.qiyunonline.message.model.param.UnreadCount;
import com.talvarel.qiyunonline.profile.SettingActivity;
import com.talvarel.qiyunonline.provider.Tips;
import com.talvarel.qiyunonline.task.ui.TaskListActivity;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.APIError;
import com.talvarel.qiyunonline.utils.ApiManager;
import com.talvarel.qiyunonline.utils.ApiService;
import com.talvarel.qiyunonline.utils.CommonUtils;
import com.talvarel.qiyunonline.utils.Logger;
import com.talvarel.qiyunonline.utils.OSSUtil;
import com.talvarel.qiyunonline.utils.QArrays;
import com.talvarel.qiyunonline.utils.Responze;
import com.talvarel.qiyunonline.utils.TimeUtils;
import com.talvarel.qiyunonline.utils.ToastUtil;
import com.talvarel.qiyunonline.work.model.WeatherMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.joda.time.DateTime;
import org.joda.time.Minutes;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Plays three roles at once: it receives location fixes, it feeds those fixes to the map as its
 * location source, and it receives asynchronous weather search results.
 */
public class WorkFragment extends BaseFragment
        implements AMapLocationListener,
        LocationSource,
        WeatherSearch.OnWeatherSearchListener {

    /**
     * Every permission still needing a request is asked for in one request under
     * REQUEST_LOCATION_PERMISSION, so the phone-state permission is granted or denied together
     * with the location permissions.
     */
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Assigned in onCreateView, and every view update in this class goes through it, so callbacks
     * must not run before the view exists.
     */
    FragmentWorkBinding binding;
    /**
     * Set by activate and cleared by deactivate; onLocationChanged ignores fixes while it is null.
     */
    LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so every other use checks
     * it for null first.
     */
    AMapLocationClient locationClient;

    /**
     * Child indices of binding.viewSwitcher; the switcher button flips between exactly these two.
     */
    public static final int VIEW_WEATHER = 0;
    public static final int VIEW_MAP = 1;


    /**
     * Caches the first successful live weather result, so later location fixes redraw from it
     * instead of starting another search; resetData does not clear it.
     */
    private LocalWeatherLive weatherLive;
    /**
     * Holds the screen's subscriptions; clear() in onDestroyView cancels them and leaves the
     * container usable if the view is created again.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private ApiService.AttendanceService attendanceService;
    /**
     * Today's sign rules; null until the first fetch succeeds, and read by isSignIn, sign,
     * onLocationChanged and setUpAttendanceLocation.
     */
    SignRulesResponse response;
    /**
     * Set when the user closes the sign prompt, which stops setUpAttendanceLocation from showing
     * it again on later fixes; resetData clears it on each new view.
     */
    private boolean dontDisplaySignButton;
    private String userId;
    /**
     * Built once by showSelectDialog and dismissed when a fix puts the attendance check back in
     * use.
     */
    private AlertDialog locationAlertDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same instance, and greenrobot EventBus throws if an
        // already registered subscriber registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_work, container, false);
        binding = FragmentWorkBinding.bind(view);
        binding.setFragment(this);
        // The map view needs its lifecycle calls forwarded, and onCreate must come before setUpMap
        // reads its map.
        binding.attendance.mapView.onCreate(savedInstanceState);
        // resetData must run before getTodaySignRulers, which uses attendanceService;
        // checkPermissions may call setUpMap right away when nothing needs granting.
        resetData();
        initView();
        checkPermissions(needPermissions);
        getTodaySignRulers();
        return view;
    }

    private void resetData() {
        attendanceService = ApiManager.getAttendanceService();

        dontDisplaySignButton = false;
        response = null;
    }

    void initView() {
        // Draws the default icon and the day or night background before any weather result
        // arrives.
        setWeatherIcon(null);
        Token token = Token.getToken(getContext());
        // Stored for getAtWorkLogTips, which filters the log list by this user.
        userId = token.userId;
        // Shows the short company name, falling back to the full name when the short one is empty.
        if (TextUtils.isEmpty(token.companyShortName)) {
            binding.companyName.setText(token.companyName);
        } else {
            binding.companyName.setText(token.companyShortName);
        }
        // The logo view is hidden when the token has no logo; if loading fails, Glide shows the
        // launcher icon instead.
        if (!TextUtils.isEmpty(token.companyLogo)) {
            binding.companyLogo.setVisibility(View.VISIBLE);
            String companyLogo = OSSUtil.getCompanyIconUrl(token.companyLogo);
            Glide.with(this)
                    .load(companyLogo)
                    .error(R.mipmap.ic_launcher)
                    .into(binding.companyLogo);
        } else {
            binding.companyLogo.setVisibility(View.GONE);
        }

        // Brings the switcher icon in line with whichever child the switcher shows on creation.
        onViewSwitched();

        // Flips the child, for example from VIEW_WEATHER (0) to VIEW_MAP (1), then updates the
        // icon to match.
        binding.switcher.setOnClickListener(v -> {
            final int displayedChild = binding.viewSwitcher.getDisplayedChild();
            binding.viewSwitcher.setDisplayedChild(displayedChild == VIEW_WEATHER ? VIEW_MAP : VIEW_WEATHER);
            onViewSwitched();
        });

        // Hides the prompt at once and sets the flag so the next in-range fix does not bring it
        // back.
        binding.attendance.close.setOnClickListener(v -> {
            toggleSignButton(false);
            dontDisplaySignButton = true;
        });

        binding.attendance.actionSignIn.setOnClickListener(v -> sign());

        // The new-employee badge count comes from Tips; errors are only printed.
        compositeSubscription.add(
                Tips.getInstance()
                        .getNewEmployee()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(unreadCount -> binding.setNewEmployee(unreadCount.count),
                                ThrowableExtension::printStackTrace));

        binding.switchCompany.setOnClickListener(v -> {
            final Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        });

        // The switch-company entry is shown and enabled only when the tenant list has items; a
        // failed request hides it the same way an empty list does.
        compositeSubscription.add(ApiManager.getAuthService()
                .getTenants()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (!QArrays.isEmpty(response.getItems())) {
                        binding.multiCompany.setVisibility(View.VISIBLE);
                        binding.switchCompany.setEnabled(true);
                    } else {
                        binding.multiCompany.setVisibility(View.GONE);
                        binding.switchCompany.setEnabled(false);
                    }
                }, throwable -> {
                    binding.multiCompany.setVisibility(View.GONE);
                    binding.switchCompany.setEnabled(false);
                }));
    }

    /**
     * With display true, plays three stages of 500 ms each in a row, about 1500 ms in all: the
     * cover fades in, the close and sign buttons scale up from zero, then the close button turns
     * 180 degrees while the border scales 0.86, 1.14, 1. The animation is skipped while the cover
     * is already showing, so repeated in-range fixes do not restart it. With false, all four views
     * are hidden at once and the switcher comes back.
     */
    private void toggleSignButton(boolean display) {
        if (display) {
            if (!binding.attendance.cover.isShown()) {
                // Visibility is set in each stage's onAnimationStart, so each view appears only
                // when its stage begins and not before the previous stage ends.
                ObjectAnimator coverAnimator = ObjectAnimator.ofFloat(binding.attendance.cover, "alpha", 0, 1).setDuration(500);
                coverAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        binding.attendance.cover.setVisibility(View.VISIBLE);
                    }
                });
                ObjectAnimator closeAnimatorScaleX = ObjectAnimator.ofFloat(binding.attendance.close, "scaleX", 0, 1f).setDuration(500);
                ObjectAnimator closeAnimatorScaleY = ObjectAnimator.ofFloat(binding.attendance.close, "scaleY", 0, 1f).setDuration(500);
                ObjectAnimator signAnimatorScaleX = ObjectAnimator.ofFloat(binding.attendance.actionSignIn, "scaleX", 0, 1f).setDuration(500);
                ObjectAnimator signAnimatorScaleY = ObjectAnimator.ofFloat(binding.attendance.actionSignIn, "scaleY", 0, 1f).setDuration(500);
                AnimatorSet animatorSet1 = new AnimatorSet();
                animatorSet1.playTogether(closeAnimatorScaleX, closeAnimatorScaleY, signAnimatorScaleX, signAnimatorScaleY);
                animatorSet1.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        binding.attendance.sign.setVisibility(View.VISIBLE);
                        binding.attendance.close.setVisibility(View.VISIBLE);
                    }
                });
                ObjectAnimator closeAnimatorRotation = ObjectAnimator.ofFloat(binding.attendance.close, "rotation", 0, 180f).setDuration(500);
                ObjectAnimator borderAnimatorX = ObjectAnimator.ofFloat(binding.attendance.boarder, "scaleX", 0.86f, 1.14f, 1f).setDuration(500);
                ObjectAnimator borderAnimatorY = ObjectAnimator.ofFloat(binding.attendance.boarder, "scaleY", 0.86f, 1.14f, 1f).setDuration(500);
                AnimatorSet animatorSet2 = new AnimatorSet();
                animatorSet2.playTogether(closeAnimatorRotation, borderAnimatorX, borderAnimatorY);
                animatorSet2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        binding.attendance.boarder.setVisibility(View.VISIBLE);
                    }
                });
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playSequentially(coverAnimator, animatorSet1, animatorSet2);
                animatorSet.start();
            }
            // Runs even when the animation was skipped; while the map shows the prompt, the
            // switcher is hidden so the user cannot flip away from it.
            if (binding.viewSwitcher.getDisplayedChild() == VIEW_MAP) {
                binding.switcher.setVisibility(View.GONE);
            }
        } else {
            binding.attendance.cover.setVisibility(View.GONE);
            binding.attendance.sign.setVisibility(View.GONE);
            binding.attendance.close.setVisibility(View.GONE);
            binding.attendance.boarder.setVisibility(View.GONE);
            binding.switcher.setVisibility(View.VISIBLE);
        }
    }

    private void onViewSwitched() {
        // The icon names the other view: the weather child gets the location icon and the map
        // child gets the weather icon.
        final int displayedChild = binding.viewSwitcher.getDisplayedChild();
        binding.switcher.setImageResource(displayedChild == VIEW_WEATHER ?
                R.drawable.ic_switch_location :
                R.drawable.ic_switch_weather
        );
    }

    private final static int REQUEST_LOCATION_PERMISSION = 100;


    /**
     * 检查权限
     *
     * @param permissions 检查的权限
     */
    private void checkPermissions(String... permissions) {
        // Before Android M, permissions are granted at install time, so the map is set up
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> needRequestPermissions = findDeniedPermissions(permissions);
            // The null test never fires because findDeniedPermissions always returns a list; an
            // empty list means nothing is missing.
            if (needRequestPermissions != null && needRequestPermissions.size() > 0) {
                requestPermissions(needRequestPermissions.toArray(new String[needRequestPermissions.size()]), REQUEST_LOCATION_PERMISSION);
            } else {
                setUpMap();
            }
        } else {
            setUpMap();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<>();

        for (String perm : permissions) {
            // A permission is listed when it is not granted, and also when the system says a
            // rationale should be shown, even if it is granted.
            if (ContextCompat.checkSelfPermission(getActivity(), perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否说有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // Any result other than granted fails the check; an empty array, which a cancelled request
        // can return, passes and leads to setUpMap.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_LOCATION_PERMISSION:
                // When permission is denied, the map never gets its location source, so no
                // location client starts and neither the distance nor the sign prompt ever
                // appears.
                if (!verifyPermissions(grantResults)) {
                    ToastUtil.showToast(getContext(), R.string.request_location_permission_denied, Toast.LENGTH_SHORT);
                } else {
                    setUpMap();
                }
                break;
            default:
                break;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Registering this fragment as the location source and then enabling the my-location layer
     * leads the map to call activate, which starts the location client. All gestures and the
     * built-in buttons are disabled, so the map is a fixed view held at zoom level 18.
     */
    private void setUpMap() {
        final AMap aMap = binding.attendance.mapView.getMap();
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.radiusFillColor(Color.parseColor("#64E1EFFF"));
        myLocationStyle.strokeColor(Color.parseColor("#64E1EFFF"));
        myLocationStyle.myLocationType(2);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setAllGesturesEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    }

    /**
     * When the fragment sits in a pager, page changes arrive here and go through the same start
     * and stop routine as onResume and onPause.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d("visible", "fragment is visible to user : " + isVisibleToUser);
        isVisibleToUser(isVisibleToUser);
    }

    /**
     * Posts the result on the default EventBus instead of setting views; main-thread subscribers
     * such as onWaitApproveCountChanged update the screen.
     */
    void getApprovalCount() {
        compositeSubscription.add(
                RemoteApprovalDataSource.getInstance()
                        .getWaitApproveCount()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(waitingApproveCount -> EventBus.getDefault().post(waitingApproveCount),
                                ThrowableExtension::printStackTrace));
    }

    /**
     * Asks for the first 10 entries of the "at_worklog" list, but only the total count is shown;
     * errors are ignored and the old count stays.
     */
    void getAtWorkLogTips() {
        compositeSubscription.add(
                ApiManager.getWorkLogService()
                        .getLogList(userId, "at_worklog", 10, 0)
                        .compose(bindToLifecycle())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Responze<WorkLog>>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Responze<WorkLog> logListContentResponze) {
                                binding.setAtWorklogCount(logListContentResponze.getTotalCount());
                            }
                        })
        );
    }


    /**
     * No schedulers are set here, so the callback runs on whatever thread the repository's
     * observable delivers on.
     */
    void getMessageTips() {
        compositeSubscription.add(
                MessageRepository.getInstance()
                        .getMessageTips()
                        .subscribe(messageTips -> binding.setMessageTips(messageTips),
                                ThrowableExtension::printStackTrace));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map view must get onPause, and location updates stop so the client does not keep
        // running while the screen is hidden.
        binding.attendance.mapView.onPause();
        isVisibleToUser(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        binding.attendance.mapView.onResume();
        isVisibleToUser(true);
        // The rules are fetched again on every resume, so sign state changed on other screens
        // shows when the user comes back.
        getTodaySignRulers();
    }

    private void isVisibleToUser(boolean isVisibleToUser) {
        // Location restarts only when activate has already built a client; the three badge counts
        // are fetched again every time the screen becomes visible.
        if (isVisibleToUser) {
            if (locationClient != null) {
                locationClient.startLocation();
            }
            getApprovalCount();
            getMessageTips();
            getAtWorkLogTips();
        } else {
            if (locationClient != null) {
                locationClient.stopLocation();
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // deactivate stops and destroys the location client before the map view is destroyed;
        // unregistering matches the registration in onCreateView.
        deactivate();
        binding.attendance.mapView.onDestroy();
        compositeSubscription.clear();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Forwarded so the map view can restore its state from the same bundle that onCreateView
        // passes to mapView.onCreate.
        binding.attendance.mapView.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWaitApproveCountChanged(UnreadCount event) {
        // A count of 0 hides the red dot and greys the number; any other count shows the dot with
        // the primary text colour.
        binding.approvalCount.setText(String.valueOf(event.count));
        if (event.count != 0) {
            binding.approvalRedDot.setVisibility(View.VISIBLE);
            binding.approvalCount.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimary));
        } else {
            binding.approvalRedDot.setVisibility(View.GONE);
            binding.approvalCount.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorSecondary));
        }
    }

    /**
     * 工作 "考勤" 点击事件
     */
    public void workAttendanceClick() {
        // None of these click handlers is called within this class; each opens its screen with a
        // plain intent and no extras.
        Intent intent = new Intent(getContext(), AttendanceSignActivity.class);
        startActivity(intent);
    }

    /**
     * 工作 "审批" 点击事件
     */
    public void workApprovalClick() {
        Intent intent = new Intent(getContext(), ApprovalActivity.class);
        startActivity(intent);
    }

    /**
     * 工作 "日志" 点击事件
     */
    public void workLogClick() {
        Intent intent = new Intent(getActivity(), WorkLogListActivity.class);
        startActivity(intent);
    }

    /**
     * 工作 "文件" 点击事件
     */
    public void workFileClick() {
        Intent intent = new Intent(getActivity(), FileHomePageActivity.class);
        startActivity(intent);
    }

    /**
     * 工作 "通信录" 点击事件
     */
    public void workContactClick() {
        Intent intent = new Intent(getActivity(), EnterpriseContactsActivity.class);
        startActivity(intent);
    }

    /**
     * 工作 "任务" 点击事件
     */
    public void workTaskClick() {
        Intent intent = new Intent(getActivity(), TaskListActivity.class);
        startActivity(intent);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are dropped after deactivate has cleared mListener. Error code 0 counts as
        // success: the fix goes to the map, weather is searched only while no result is cached,
        // the city and district are shown, and the attendance distance is updated.
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
                if (weatherLive == null) {
                    searchLiveWeather(aMapLocation.getCity());
                } else {
                    setupWeather(weatherLive);
                }
                binding.weather.position.setText(String.format("%s %s", aMapLocation.getCity(), aMapLocation.getDistrict()));
                setUpAttendanceLocation(aMapLocation);
            } else {
                // For error code 12, the dialog appears only when an attendance place is
                // configured and CommonUtils.isOPen reports false for the activity; every failure
                // is logged.
                if (aMapLocation.getErrorCode() == 12) {
                    if (response != null && response.location != null && !TextUtils.isEmpty(response.location.uuid)) {
                        if (!CommonUtils.isOPen(getActivity())) {
                            showSelectDialog();
                        }
                    }
                }
                Logger.d(TAG, "定位失败:" + aMapLocation.getErrorInfo());
            }
        }
    }

    private void setUpAttendanceLocation(AMapLocation aMapLocation) {
        // Does nothing unless today's rules name an attendance place with a uuid.
        if (response != null && response.location != null && !TextUtils.isEmpty(response.location.uuid)) {
            // A successful fix means location works again, so an open location dialog is closed.
            if (locationAlertDialog != null && locationAlertDialog.isShowing()) {
                locationAlertDialog.dismiss();
            }
            final double myLatitude = aMapLocation.getLatitude();
            final double myLongitude = aMapLocation.getLongitude();

            final LatLng startPosition = new LatLng(myLatitude, myLongitude);
            final LatLng endPosition = new LatLng(response.location.latitude, response.location.longitude);
            // The straight-line distance in meters is compared with the place's range, and a
            // distance equal to the range counts as arrived.
            final double distance = AMapUtils.calculateLineDistance(startPosition, endPosition);
            if (distance <= response.location.range) {
                binding.attendance.distance.setText(R.string.already_arrive);
                binding.attendance.distance.setTextColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
                // The prompt appears only when isSignIn finds an open sign and the user has not
                // closed it; it switches to the map view first so the prompt is seen.
                if (!isSignIn() && !dontDisplaySignButton) {
                    binding.viewSwitcher.setDisplayedChild(VIEW_MAP);
                    onViewSwitched();
                    toggleSignButton(true);
                } else {
                    toggleSignButton(false);
                }
            } else {
                toggleSignButton(false);
                binding.attendance.distance.setTextColor(ContextCompat.getColor(getContext(), R.color.textColorPrimary));
                SpannableString spannableString;
                int end;
                // Below 1000 m the whole number of meters is shown, otherwise kilometers to two
                // decimals: 350.7 m gives "350" and end 9, while 2345 m gives "2.35" and end 10.
                // The 14sp span runs from character 6 to end, so the string resources must place
                // the number at offset 6.
                if (distance < 1000) {
                    spannableString = new SpannableString(getString(R.string.distance_attendance_meter, (int) distance));
                    end = 6 + String.valueOf((int) distance).length();
                } else {
                    final String kilometers =String.format(Locale.getDefault(), "%.2f", distance / 1000f);;
                    spannableString = new SpannableString(getString(R.string.distance_attendance_kilometer, kilometers));
                    end = 6 + kilometers.length();
                }
                spannableString.setSpan(new AbsoluteSizeSpan(14, true), 6, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                binding.attendance.distance.setText(spannableString);
            }
        }
    }

   /**
    * Written by isSignIn as it walks the rules and sent by sign. They hold the rule where isSignIn
    * returned false, or the last rule when it returned true.
    */
   private String  periodId , signType;

    /**
     * Returns true, meaning no sign is due, when there are no rules or no shift. Otherwise it
     * looks at rules with neither a sign time nor a result: a sign-in rule (type "0") is due at
     * once, while a sign-out rule (type "1") is due only once the current time reaches today's
     * earliestSignTime. For example, with earliestSignTime 17:30 the rule is due at 17:45 but not
     * at 17:00, when the loop moves on to later rules.
     */
    boolean isSignIn() {
        if (response == null || TextUtils.isEmpty(response.shiftId)) return true;
        for (int i = 0; i < response.ruleDetails.size(); i++) {
            SignRulesResponse.RuleDetailsBean currentRule = response.ruleDetails.get(i);
            periodId = currentRule.periodId;
            signType = currentRule.signType;
            if (TextUtils.isEmpty(currentRule.signTime) && TextUtils.isEmpty(currentRule.signResult)) {
                if (currentRule.signType.equals("0")) return false;
                if (currentRule.signType.equals("1")) {
                    final DateTime now = DateTime.now();
                    final String dateString = now.toString("yyyy-MM-dd");
                    // The string resource joins today's date and the rule's earliest sign time
                    // into text that DateTime.parse must accept.
                    final String currentString = getString(R.string.time_mosaic, dateString, currentRule.earliestSignTime);
                    if (now.isAfter(DateTime.parse(currentString)) || now.equals(DateTime.parse(currentString))) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 搜索实时天气
     */
    private void searchLiveWeather(String cityName) {
        // The search is asynchronous; its result comes back to onWeatherLiveSearched because this
        // fragment is the listener.
        WeatherSearchQuery mquery = new WeatherSearchQuery(cityName, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch mweathersearch = new WeatherSearch(getContext());
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn();
    }

    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Only code 1000 is treated as success, and a successful result is cached in weatherLive
        // before it is drawn.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                weatherLive = weatherLiveResult.getLiveResult();
                Logger.d(TAG, weatherLive.getWeather());
                setupWeather(weatherLive);
            } else {
                Logger.d(TAG, "没有天气信息");
            }
        } else {
            Logger.d(TAG, "获取天气失败");
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {
        // 当前不需要
    }

    private void setupWeather(LocalWeatherLive weatherLive) {
        binding.weather.weatherText.setText(weatherLive.getWeather());
        // The weather text is the key into WeatherMap; text with no entry returns null, which
        // setWeatherIcon replaces with the default icon.
        final WeatherMap.IconBackground iconBackground = WeatherMap.map.get(weatherLive.getWeather());
        setWeatherIcon(iconBackground);
        binding.weather.temperature.setText(weatherLive.getTemperature());
        // Uses the device's default locale for the weekday, and the date is only refreshed when
        // weather is redrawn.
        final String datetime = DateTime.now().toString("MM月dd日 EE");
        binding.weather.date.setText(datetime);
    }

    private void setWeatherIcon(WeatherMap.IconBackground iconBackground) {
        // Hours 6 to 20 inclusive use the daytime background, so 20:59 counts as day and 21:00 or
        // 05:59 as night. The choice is made only when this is called.
        if (iconBackground == null) iconBackground = WeatherMap.defaultIcon;
        binding.weather.weatherIcon.setImageResource(iconBackground.icon);
        final DateTime dateTime = DateTime.now();
        final int hourOfDay = dateTime.getHourOfDay();
        if (hourOfDay >= 6 && hourOfDay <= 20) {
            binding.weather.weatherBackground.setImageResource(iconBackground.daytimeBackground);
        } else {
            binding.weather.weatherBackground.setImageResource(iconBackground.nightBackground);
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        Logger.d(TAG, "locationClient Activated");
        // The listener is replaced on every call, but the client is built and started only when
        // none exists; cached locations are allowed.
        mListener = listener;
        if (locationClient == null) {
            locationClient = new AMapLocationClient(getContext());
            AMapLocationClientOption locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //缓存策略
            locationOption.setLocationCacheEnable(true);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        Logger.d(TAG, "locationClient destroyed");
        mListener = null;
        // Stops, then destroys the client; nulling it makes the next activate build a fresh one
        // and makes isVisibleToUser skip it meanwhile.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Shows the working status when there is a sign-in time and the not-working status otherwise.
     * A sign-out time overrides both with the after-work status and hides the hours. Hours are
     * shown only when the duration is 0 or more and a sign-in time exists, so a duration of -1
     * leaves the hours view as it was.
     */
    @MainThread
    public void setAttendance(AttendanceDetails attendance) {
        if (!TextUtils.isEmpty(attendance.signInAt)) {
            binding.signInTime.setText(attendance.signInAt);
            binding.attendanceStatus.setText(R.string.attendance_working);
        } else {
            binding.signInTime.setText(R.string.attendance_default);
            binding.attendanceStatus.setText(R.string.attendance_not_wprk);
            binding.workingHours.setText("");
        }
        if (!TextUtils.isEmpty(attendance.signOutAt)) {
            binding.signOutTime.setText(attendance.signOutAt);
        } else {
            binding.signOutTime.setText(R.string.attendance_default);
        }

        if (!TextUtils.isEmpty(attendance.signOutAt)) {
            binding.attendanceStatus.setText(getString(R.string.attendance_after_work));
            binding.workingHours.setVisibility(View.GONE);
        } else if (attendance.workDuration >= 0 && !TextUtils.isEmpty(attendance.signInAt)) {
            binding.workingHours.setVisibility(View.VISIBLE);
            int hour;
            int minute;
            // Splits the minutes, for example 135 into 2 hours and 15 minutes. The hour "2" has
            // length 1, so the span covers characters 1 to 3; the last character is styled too.
            // This relies on the resource putting the hour first, followed by a two-character
            // unit.
            hour = attendance.workDuration / 60;
            minute = attendance.workDuration % 60;
            SpannableString spannableString = new SpannableString(
                    getString(R.string.attendance_working_hours, hour, minute));
            int start = String.valueOf(hour).length();
            int end = start + 2;
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textColorSecondary)),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(13, true),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.textColorSecondary)),
                    spannableString.length() - 1,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(
                    new AbsoluteSizeSpan(13, true),
                    spannableString.length() - 1,
                    spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.workingHours.setText(spannableString);
        }
    }

    /**
     * Resets the sign-in and sign-out times to their defaults and hides the hours, for days with
     * no attendance place.
     */
    private void attendancePlaceNotSet() {
        binding.attendanceStatus.setText(R.string.not_set_attendance_place);
        binding.workingHours.setVisibility(View.GONE);
        binding.signInTime.setText(R.string.attendance_default);
        binding.signOutTime.setText(R.string.attendance_default);
    }

    private void sign() {
        // Needs response, and uses the periodId and signType left by the most recent isSignIn; a
        // successful sign hides the prompt and fetches the rules again, so the new sign time
        // closes that rule.
        if (response == null) return;
        final BackOfficeClockRequest request = new BackOfficeClockRequest();
        request.locationId = response.location.uuid;
        request.shiftId = response.shiftId;
        request.periodId = periodId;
        request.type = signType;
        attendanceService.clockIn(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    toggleSignButton(false);
                    getTodaySignRulers();
                    ToastUtil.showToast(getContext(), R.string.sign_success);
                }, throwable -> APIError.handleError(getContext(), throwable));
    }

    private void showSelectDialog() {
        // Only the first call builds and shows the dialog; the field is never nulled, so later
        // calls show nothing even after it was dismissed. The positive button opens the system
        // location settings.
        if (locationAlertDialog == null) {
            locationAlertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(getString(R.string.location_not_get))
                    .setTitle(getString(R.string.attendance_can_not_use))
                    .setPositiveButton("去开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(intent);

                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .show();
        }

    }

    /**
     * A null response, or one without a located place, shows the not-set state; otherwise the
     * attendance summary is built. Errors go to APIError with the activity.
     */
    private void getTodaySignRulers() {
        final Observable<SignRulesResponse> observable = attendanceService.getTodaySignRules();
        compositeSubscription.add(
                observable.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                new Action1<SignRulesResponse>() {
                                    @Override
                                    public void call(SignRulesResponse signRulesResponse) {
                                        response = signRulesResponse;
                                        if (response == null || response.location == null || TextUtils.isEmpty(response.location.uuid)) {
                                            attendancePlaceNotSet();
                                        } else {
                                            setAttendanceDetails(response);
                                        }
                                    }
                                },
                                new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        APIError.handleError(getActivity(), throwable);
                                    }
                                }));
    }

    /**
     * Takes the first rule with neither a sign time nor a result. If it is a sign-in, the summary
     * is empty. If it is a sign-out, the rule before it gives the sign-in time and the minutes
     * worked so far, for example 135 when signed at 09:00 and now it is 11:15. When every rule is
     * done, the last one decides instead, as traced below.
     */
    private void setAttendanceDetails(SignRulesResponse signRulesResponse) {
        final AttendanceDetails attendanceDetails = new AttendanceDetails();
        int tagPosition = -1;
        for (int i = 0; i < signRulesResponse.ruleDetails.size(); i++) {
            SignRulesResponse.RuleDetailsBean rule = signRulesResponse.ruleDetails.get(i);
            if (TextUtils.isEmpty(rule.signTime) && TextUtils.isEmpty(rule.signResult)) {
                tagPosition = i;
                break;
            }
        }
        if (tagPosition != -1) {
            final SignRulesResponse.RuleDetailsBean tagBean = signRulesResponse.ruleDetails.get(tagPosition);
            if (tagBean.signType.equals("0")) {
                setAttendance(attendanceDetails);
            } else if (tagBean.signType.equals("1")) {
                if (tagPosition - 1 >= 0) {
                    final SignRulesResponse.RuleDetailsBean previousBean = signRulesResponse.ruleDetails.get(tagPosition - 1);
                    attendanceDetails.signInAt = TimeUtils.parseDateTime(previousBean.signTime, "HH:mm");
                    if (!TextUtils.isEmpty(previousBean.signTime)) {
                        final DateTime now = DateTime.now();
                        attendanceDetails.workDuration = Minutes.minutesBetween(DateTime.parse(previousBean.signTime), now).getMinutes();
                    } else {
                        attendanceDetails.workDuration = -1;
                    }
                }
                setAttendance(attendanceDetails);
            }
        } else {
            if (!QArrays.isEmpty(signRulesResponse.ruleDetails)) {
                if (signRulesResponse.ruleDetails.size() - 1 >= 0) {
                    SignRulesResponse.RuleDetailsBean last = signRulesResponse.ruleDetails.get(signRulesResponse.ruleDetails.size() - 1);
                    // A final sign-in rule means the user is still working, and the duration
                    // counts from its sign time; an empty sign time gives -1.
                    if (last.signType.equals("0")) {
                        attendanceDetails.signInAt = TimeUtils.parseDateTime(last.signTime, "HH:mm");
                        if (!TextUtils.isEmpty(last.signTime)) {
                            final DateTime now = DateTime.now();
                            attendanceDetails.workDuration = Minutes.minutesBetween(DateTime.parse(last.signTime), now).getMinutes();
                        } else {
                            attendanceDetails.workDuration = -1;
                        }
                    } else if (last.signType.equals("1")) {
                        attendanceDetails.signOutAt = TimeUtils.parseDateTime(last.signTime, "HH:mm");
                        if (signRulesResponse.ruleDetails.size() - 2 >= 0) {
                            SignRulesResponse.RuleDetailsBean beforeLast = signRulesResponse.ruleDetails.get(signRulesResponse.ruleDetails.size() - 2);
                            if (beforeLast.signType.equals("0")) {
                                attendanceDetails.signInAt = TimeUtils.parseDateTime(beforeLast.signTime, "HH:mm");
                                if (!TextUtils.isEmpty(beforeLast.signTime)) {
                                    final DateTime now = DateTime.now();
                                    attendanceDetails.workDuration = Minutes.minutesBetween(DateTime.parse(beforeLast.signTime), now).getMinutes();
                                } else {
                                    attendanceDetails.workDuration = -1;
                                }
                            } else if (beforeLast.signType.equals("1")) {
                                attendanceDetails.signOutAt = TimeUtils.parseDateTime(beforeLast.signTime, "HH:mm");
                            }
                        }
                    }
                }
            }
        }
        // Draws whatever the branches filled in; an object with no times renders as not working.
        setAttendance(attendanceDetails);
    }
}
