/*
 * Home screen that routes taps to the feature screens and shows the printer's connection and
 * battery state as two icons. Entries that need Bluetooth first check that the adapter is on. The
 * camera entry clears the saved editing state before it opens. The printer counts as connected
 * when CaysnGlobal.h_study is not Pointer.NULL. getBattery re-reads that state on every resume,
 * and the static homehandler refreshes the connection icon whenever it receives a message with
 * what == 1. The two icons are static, so the handler updates the views from the most recent
 * onCreateView; they stay null until that has run.
 */
package com.brabevia.shendoudou.fragment;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.caysn.autoreplyprint.AutoReplyPrint;
import com.brabevia.shendoudou.R;
import com.brabevia.shendoudou.activity.DeviceConnectionActivity;
import com.brabevia.shendoudou.activity.PuzzlePrintActivity;
import com.brabevia.shendoudou.activity.QRcodeScanningActivity;
import com.brabevia.shendoudou.activity.TextPrintingListActivity;
import com.brabevia.shendoudou.activity.WrongTitleManagementActivity;
import com.brabevia.shendoudou.camera.CameraActivity;
import com.brabevia.shendoudou.method.BlueToothUtils;
import com.brabevia.shendoudou.printer.CaysnGlobal;
import com.brabevia.shendoudou.printer.KMEditorGlobal;
import com.sun.jna.Pointer;

import java.util.ArrayList;
import java.util.List;

public class HomePageFragment extends Fragment implements View.OnClickListener {
    private LinearLayout ll_text_printing,ll_puzzle_print,ll_error_management;

    public static ImageView iv_device_connection,iv_showdevice_power;
    private ImageView iv_camera;
    private ImageView iv_device_scanning;
    /**
     * Fetched once when the fragment is built. It is null on a device without Bluetooth, and then
     * both Bluetooth taps do nothing.
     */
    private BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
    /**
     * Request code passed to requestPermissions with the camera and vibrate permissions.
     */
    private final int permissionCode = 100;
    String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.VIBRATE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        BlueToothUtils.getInstance().registerBlueToothStateReceiver(getActivity()); // 监听app打开后蓝牙状态改变

        View view = inflater.inflate(R.layout.fragment_home_page, container, false);

        iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
        iv_camera.setOnClickListener(this);
        iv_device_connection = (ImageView) view.findViewById(R.id.iv_device_connection);
        iv_device_connection.setOnClickListener(this);
        iv_device_scanning = (ImageView) view.findViewById(R.id.iv_device_scanning);
        iv_device_scanning.setOnClickListener(this);
        ll_error_management = (LinearLayout) view.findViewById(R.id.ll_error_management);
        ll_error_management.setOnClickListener(this);
        ll_text_printing = (LinearLayout) view.findViewById(R.id.ll_text_printing);
        ll_text_printing.setOnClickListener(this);
        ll_puzzle_print = (LinearLayout) view.findViewById(R.id.ll_puzzle_print);
        ll_puzzle_print.setOnClickListener(this);
        iv_showdevice_power = (ImageView) view.findViewById(R.id.iv_showdevice_power);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_camera:
                // Clears the saved uuid and image contents so the camera flow starts without
                // earlier editing state.
                KMEditorGlobal.saveUuid = null;
                KMEditorGlobal.imgContents = null;
                CameraActivity.startMe(getActivity(), 2005, CameraActivity.MaskLayerType.IDCARD_POSITIVE);
                break;

            case R.id.iv_device_connection:
                if (blueadapter!=null) {
                    if (blueadapter.isEnabled()) {
                        startActivity(new Intent(getActivity(), DeviceConnectionActivity.class));
                    } else {
                        // When Bluetooth is off, this tap only starts turning it on; the user must
                        // tap again to open the connection screen.
                        blueadapter.enable(); // 开启
                    }
                }
                break;

            case R.id.iv_device_scanning:
                if (blueadapter!=null) {
                    if (blueadapter.isEnabled()) {
                        // Below Android 6 permissions are granted at install, so the scanner opens
                        // directly.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            List<String> list = new ArrayList<>();
                            // Collects the permissions not yet granted; the list only decides
                            // whether to ask.
                            for (int i = 0; i < permissions.length; i++) {
                                int result = ContextCompat.checkSelfPermission(getActivity(), permissions[i]);
                                if (result != PackageManager.PERMISSION_GRANTED) {
                                    list.add(permissions[i]);
                                }
                            }
                            if (list.size() > 0) {
                                // Asks for the whole array, not just the missing ones, and does
                                // not open the scanner on this tap; the user taps again once
                                // permission is granted.
                                ActivityCompat.requestPermissions(getActivity(), permissions, permissionCode);
                            } else {
                                startActivity(new Intent(getActivity(), QRcodeScanningActivity.class));
                            }
                        } else {
                            startActivity(new Intent(getActivity(), QRcodeScanningActivity.class));
                        }
                    } else {
                        blueadapter.enable(); // 开启
                    }
                }
                break;

            case R.id.ll_error_management:
                startActivity(new Intent(getActivity(), WrongTitleManagementActivity.class));
                break;

            case R.id.ll_text_printing:
                startActivity(new Intent(getActivity(), TextPrintingListActivity.class));
                break;
            case R.id.ll_puzzle_print:
                startActivity(new Intent(getActivity(), PuzzlePrintActivity.class));
                break;
        }
    }

    // 获取电量值并显示
    public void getBattery() {

        // Without a printer handle, both icons are reset to the disconnected look.
        if (CaysnGlobal.h_study !=Pointer.NULL)   {
            iv_device_connection.setImageResource(R.drawable.device_connection_success);
            // Passes the handle and 300 to the library's battery query.
            int pint=AutoReplyPrint.INSTANCE.CP_Proto_QueryBatteryLevel(CaysnGlobal.h_study,300);
            // A result of 1 or below shows the lowest icon. For example, 80 maps to full, 50 to
            // half and 10 to lowest. Any value from 2 to 29 lands in the lowest branch.
            if (pint>1){
                if (pint>=75){
                    iv_showdevice_power.setImageResource(R.drawable.device_power_full);
                }else if (pint>=30 &&pint <75){
                    iv_showdevice_power.setImageResource(R.drawable.device_power_half);
                }else if (pint>0 && pint<30){
                    iv_showdevice_power.setImageResource(R.drawable.device_power_lowest);
                }
            }else {
                iv_showdevice_power.setImageResource(R.drawable.device_power_one);
            }
        }else {
            iv_showdevice_power.setImageResource(R.drawable.device_power_one);
            iv_device_connection.setImageResource(R.drawable.device_connection);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        getBattery();
    }

    /**
     * Ignores every message except what == 1. It checks only iv_device_connection for null,
     * because both icons are assigned in the same onCreateView.
     */
    public static Handler homehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                if (iv_device_connection != null) {
                    if (CaysnGlobal.h_study != Pointer.NULL) {
                        iv_device_connection.setImageResource(R.drawable.device_connection_success);
                    }else {
                        iv_device_connection.setImageResource(R.drawable.device_connection);
                        iv_showdevice_power.setImageResource(R.drawable.device_power_one);
                    }
                }
            }
        }
    };

    /**
     * 开启蓝牙
     */
    public static boolean turnOnBluetooth() {
        // Returns false when there is no adapter or when enable() refuses. True means turning on
        // has begun, not that Bluetooth is already on.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        return mBluetoothAdapter != null && mBluetoothAdapter.enable();
    }

}
