/*
 * Reads a single device location fix and guides the user through turning on location services and
 * granting fine-location permission for a fragment. getLocation registers this helper as a
 * listener on the GPS provider, and on the network provider if GPS gave nothing, reads the last
 * known fix and then unregisters. checkLocationSettings and ensureLocationService show a dialog
 * that offers the system location settings when services are off; a third dialog callback checks
 * again and continues into ensureLocationPermission. That method shows either an explanation
 * leading to requestLocationPermission or a dialog that opens the app info screen. Two preference
 * flags record whether the settings check and the permission request have already happened.
 */
package com.belrozo.videobox.sip;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.util.AlertDialogHelper;
import com.belrozo.videobox.util.PreferenceUtil;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.services.ExceptionDump;
import us.zoom.androidlib.services.ZmContextServices;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmIntentUtils;
import us.zoom.videomeetings.R;

public class SipLocationHelper implements LocationListener {

    private static final String TAG = "cp";

    /**
     * Minimum time interval between GPS location get (millisecond)
     */
    private static final long LOCATION_UPDATE_INTERVAL = 1 * 60 * 1000;

    /**
     * Minimum distance between location updates (meters)
     */
    private static final long LOCATION_MIN_INTERVAL = 10;

    /**
     * Created on the first getInstance call and then shared by every caller, including the static
     * dialog helpers.
     */
    private static SipLocationHelper instance;

    /**
     * Set by getLocation and cleared once this listener is unregistered; stopLocationUpdates
     * removes the listener only while this field is set.
     */
    private LocationManager locationManager;

    public static SipLocationHelper getInstance() {
        if (instance == null) {
            instance = new SipLocationHelper();
        }
        return instance;
    }

    /**
     * getLocation removes the updates before it returns, so these callbacks only log.
     */
    @Override
    public void onLocationChanged(Location location) {
        ZMLog.i(TAG, "[onLocationChanged]");
    }

    @Override
    public void onProviderDisabled(String provider) {
        ZMLog.i(TAG, "[onProviderDisabled]provider:%s", provider);
    }

    @Override
    public void onProviderEnabled(String provider) {
        ZMLog.i(TAG, "[onProviderEnabled]provider:%s", provider);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        ZMLog.i(TAG, "[onStatusChanged]provider:%s,status:%d", provider, status);
    }

    private Location fetchLocation(@NonNull Context context) {
        return getLocation(context);
    }

    /**
     * Setting the manager to null makes a second call do nothing.
     */
    private void stopLocationUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(this);
            locationManager = null;
        }
    }

    /**
     * Returns null when the location service is missing, permission is not granted, both providers
     * are off, no last fix exists, or an exception is thrown. Exceptions are logged and passed to
     * ExceptionDump when that service is available.
     */
    public final Location getLocation(Context context) {
        Location location = null;
        try {
            // Kept in the field so that stopLocationUpdates can also reach it.
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return null;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ZMLog.i(TAG, "ACCESS_FINE_LOCATION no permission");
                return null;
            }
            boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {
                // GPS comes first. The network provider is used only when GPS is off or has no
                // last fix; for example, with GPS on but no fix and network on, the network fix is
                // returned.
                if (isGPSEnabled) {
                    // Asks for updates no more often than every 60,000 ms (1 * 60 * 1000) or 10
                    // metres of movement.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER,
                            LOCATION_UPDATE_INTERVAL,
                            LOCATION_MIN_INTERVAL,
                            this);
                    location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (isNetworkEnabled && location == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            LOCATION_UPDATE_INTERVAL,
                            LOCATION_MIN_INTERVAL,
                            this);
                    location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                }
            }
            // Unregistering right after reading the last fix makes each call a single read rather
            // than ongoing tracking.
            if (locationManager != null) {
                locationManager.removeUpdates(this);
                locationManager = null;
            }
        } catch (Exception e) {
            ZMLog.e(TAG, e, "[getLocation]exception");
            ExceptionDump exceptionDump = ZmContextServices.getInstance()
                                                           .getService(ExceptionDump.class);
            if (exceptionDump != null) {
                exceptionDump.dumpException(Thread.currentThread(), e, TAG + " [getLocation]" + "exception");
            }
        }
        return location;
    }

    /**
     * Does nothing unless the fragment is attached. With location services off, it shows the
     * settings dialog and leaves the permission step to that dialog; with them on, it goes
     * straight to ensureLocationPermission with request code 13.
     */
    public static void checkLocationSettings(@NonNull ZMDialogFragment fragment) {
        if (!fragment.isAdded()) {
            return;
        }
        boolean hasLocationSettings = true;
        SipLocationHelper locationHelper = SipLocationHelper.getInstance();
        if (fragment.isAdded()) {
            Context context = fragment.requireContext();
            if (!ZmDeviceUtils.isLocationServiceOpened(context)) {
                hasLocationSettings = false;
                // isFirstCheck only decides whether the flag is written; the dialog is shown on
                // every call either way.
                boolean isFirstCheck = PreferenceUtil.readBooleanValue(
                        "PBX_FIRST_CHECK_LOCATION_SETTINGS", true);
                if (isFirstCheck) {
                    PreferenceUtil.saveBooleanValue("PBX_FIRST_CHECK_LOCATION_SETTINGS", false);
                }
                FragmentActivity activity = fragment.getActivity();
                if (activity instanceof ZMActivity) {
                    AlertDialogHelper.showConfirmDialog(
                            (ZMActivity) activity,
                            context.getString(R.string.zm_title_location_service_208864),
                            context.getString(R.string.zm_msg_location_service_208864),
                            R.string.zm_btn_open_settings_33300,
                            R.string.zm_btn_cancel,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Opens the system location source settings, using the
                                    // fragment's context.
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    context.startActivity(intent);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Stops any location updates this helper still has registered.
                                    locationHelper.stopLocationUpdates();
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Moves on to the permission step only if location services
                                    // are now on.
                                    if (ZmDeviceUtils.isLocationServiceOpened(context)) {
                                        locationHelper.ensureLocationPermission(fragment, 13);
                                    }
                                }
                            }
                    );
                }
            }
        }
        if (hasLocationSettings) {
            getInstance().ensureLocationPermission(fragment, 13);
        }
    }

    /**
     * Clearing the first-request flag means later denials lead to the app info dialog in
     * ensureLocationPermission, unless the system asks for a rationale. The request goes through a
     * parent fragment when there is one, so the result is delivered there; a parent that is not a
     * ZMDialogFragment means no request is made.
     */
    public static void requestLocationPermission(@NonNull ZMDialogFragment fragment, int requestCode) {
        if (!fragment.isAdded()) {
            return;
        }
        PreferenceUtil.saveBooleanValue("PBX_FIRST_REQUEST_LOCATION_PERMISSION", false);
        if (fragment.getParentFragment() != null) {
            if (fragment.getParentFragment() instanceof ZMDialogFragment) {
                ZMDialogFragment parentFragment = (ZMDialogFragment) fragment.getParentFragment();
                parentFragment.zm_requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        requestCode);
            }
        } else {
            fragment.zm_requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
        }
    }

    /**
     * Works like checkLocationSettings but uses the caller's request code. Returns true only when
     * location services are already on, and false when the fragment is detached, the host is not a
     * ZMActivity, or the dialog was shown.
     */
    private boolean ensureLocationService(@NonNull ZMDialogFragment fragment, int requestCode) {
        if (!fragment.isAdded()) {
            return false;
        }
        Context context = fragment.requireContext();
        if (!ZmDeviceUtils.isLocationServiceOpened(context)) {
            boolean isFirstCheck = PreferenceUtil.readBooleanValue(
                    "PBX_FIRST_CHECK_LOCATION_SETTINGS", true
            );
            if (isFirstCheck) {
                PreferenceUtil.saveBooleanValue("PBX_FIRST_CHECK_LOCATION_SETTINGS", false);
            }
            FragmentActivity activity = fragment.getActivity();
            if (!(activity instanceof ZMActivity)) {
                return false;
            }
            AlertDialogHelper.showConfirmDialog(
                    (ZMActivity) activity,
                    context.getString(R.string.zm_title_location_service_208864),
                    context.getString(R.string.zm_msg_location_service_208864),
                    R.string.zm_btn_open_settings_33300,
                    R.string.zm_btn_cancel,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            context.startActivity(intent);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            stopLocationUpdates();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (ZmDeviceUtils.isLocationServiceOpened(context)) {
                                ensureLocationPermission(fragment, requestCode);
                            }
                        }
                    }
            );
            return false;
        }
        return true;
    }

    /**
     * Returns true when the fragment is detached or the permission is already granted, and false
     * whenever a dialog is shown.
     */
    public final boolean ensureLocationPermission(@NonNull ZMDialogFragment fragment, int requestCode) {
        if (!fragment.isAdded()) {
            return true;
        }
        if (fragment.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean isFirstReqPermission = PreferenceUtil.readBooleanValue(
                    "PBX_FIRST_REQUEST_LOCATION_PERMISSION", true);
            // On the first request, or when the system says a rationale should be shown, the
            // dialog leads to a fresh permission request. Otherwise the system will not show the
            // prompt again, so the user is sent to the app info screen.
            if (isFirstReqPermission || ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {
                AlertDialogHelper.showMessageDialog((ZMActivity) fragment.requireActivity(),
                        fragment.getString(R.string.zm_sip_title_request_location_permission_208864),
                        fragment.getString(R.string.zm_sip_request_location_permission_186458),
                        R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestLocationPermission(fragment, requestCode);
                            }
                        });
            } else {
                AlertDialogHelper.showAlertDialog((ZMActivity) fragment.requireActivity(),
                        fragment.getString(R.string.zm_sip_title_request_location_permission_208864),
                        fragment.getString(R.string.zm_sip_request_location_permission_186458),
                        R.string.zm_btn_open_settings_33300, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ZmIntentUtils.openAppInfo(fragment.requireContext(),
                                        fragment.requireContext().getPackageName());
                            }
                        });
            }
            return false;
        }
        return true;
    }
}
