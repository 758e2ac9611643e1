package com.jalretix.library.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

public class BluetoothUtils {

    @SuppressLint("NewApi")
    public static void toggleBluetooth(Context ctx) {
        // BluetoothAdapter exists only from ECLAIR (API 5) on; below that, or without Bluetooth
        // hardware (no default adapter), toggling does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return;
            }
            if (!mBluetoothAdapter.isEnabled()) {
                mBluetoothAdapter.enable();
            } else {
                mBluetoothAdapter.disable();
            }
        }
    }

    @SuppressLint("NewApi")
    public static boolean isEnabled() {
        // Reported as false on devices older than ECLAIR and on devices without Bluetooth.
        boolean isEnabled = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            isEnabled = mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
        }
        return isEnabled;
    }

    @SuppressLint("NewApi")
    public static int getState() {
        // -1 means the state was not read (pre-ECLAIR, or no Bluetooth). It is outside
        // BluetoothAdapter's STATE_* values.
        int state = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter != null) {
                state = mBluetoothAdapter.getState();
            }
        }
        return state;
    }
}
