/*
 * Gets one location fix for field sign-in and hands it to OutSignInActivity. onResume shows the
 * time and calls startLocation() while no fix is held. The AMap client reports to
 * onLocationChanged, which stores the fix and enables the clock-in button. A tap on the place
 * retries after a failure, and onDestroy stops and releases the client.
 */
package com.talvarel.qiyunonline.attendance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.talvarel.qiyunonline.R;
import com.talvarel.qiyunonline.attendance.view.OutSignInActivity;
import com.talvarel.qiyunonline.ui.BaseFragment;
import com.talvarel.qiyunonline.utils.Logger;

import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Clock-in page of the field sign-in screen: locates the user once, shows the time and the place,
 * and opens {@link OutSignInActivity} with that place to take the photo and remark and submit.
 */
public class FieldClockInFragment extends BaseFragment implements AMapLocationListener {

    private TextView time;
    private TextView location;
    private TextView address;
    private Button clockIn;
    /**
     * The client is created on first use and reused for retries until onDestroy releases it.
     */
    private AMapLocationClient locationClient;
    /**
     * This stays null until a successful fix. It gates the clock-in button, the retry tap and the
     * skip in onResume.
     */
    private AMapLocation lastLocation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_field_clock_in, container, false);
        time = (TextView) view.findViewById(R.id.tv_time);
        location = (TextView) view.findViewById(R.id.tv_location);
        address = (TextView) view.findViewById(R.id.tv_address);
        clockIn = (Button) view.findViewById(R.id.action_clock_in);
        clockIn.setOnClickListener(v -> openOutSignIn());
        location.setOnClickListener(v -> {
            // Tapping the place after a failure locates again.
            if (lastLocation == null) startLocation();
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        time.setText(DateTime.now().toString("HH:mm", Locale.getDefault()));
        // An existing fix is kept, so coming back from OutSignInActivity does not locate again.
        if (lastLocation == null) {
            startLocation();
        }
    }

    private void startLocation() {
        // Clock-in stays disabled until onLocationChanged accepts a fix.
        clockIn.setEnabled(false);
        location.setText(R.string.locating);
        address.setText("");
        try {
            if (locationClient == null) {
                locationClient = new AMapLocationClient(getContext().getApplicationContext());
                AMapLocationClientOption option = new AMapLocationClientOption();
                // Each startLocation() call asks for a single fix rather than continuous updates.
                option.setOnceLocation(true);
                locationClient.setLocationOption(option);
                locationClient.setLocationListener(this);
            }
            locationClient.startLocation();
        } catch (RuntimeException e) {
            Logger.e(TAG, "location unavailable: " + e);
            location.setText(R.string.location_failed);
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // The callback can arrive after the view is gone, and then it must not touch the text
        // views.
        if (getView() == null) {
            return;
        }
        // A non-zero error code counts as a failure just like a null result, and the button stays
        // disabled.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            Logger.e(TAG, "location failed: " + (aMapLocation == null ? "null" : aMapLocation.getErrorInfo()));
            location.setText(R.string.location_failed);
            return;
        }
        lastLocation = aMapLocation;
        // The point of interest's name is shown when there is one; otherwise the district is
        // shown.
        String place = TextUtils.isEmpty(aMapLocation.getPoiName()) ? aMapLocation.getDistrict() : aMapLocation.getPoiName();
        location.setText(place);
        address.setText(aMapLocation.getAddress());
        clockIn.setEnabled(true);
    }

    private void openOutSignIn() {
        if (lastLocation == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), OutSignInActivity.class);
        // The place passed on is the text on screen, so it is the POI name or the district chosen
        // above.
        intent.putExtra("location", location.getText().toString());
        intent.putExtra("longitude", lastLocation.getLongitude());
        intent.putExtra("latitude", lastLocation.getLatitude());
        intent.putExtra("address", lastLocation.getAddress());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped and released, and the field is cleared so that nothing uses the
        // released client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }
}
