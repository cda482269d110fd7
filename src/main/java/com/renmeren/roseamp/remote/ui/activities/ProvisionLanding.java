/*
 * Registers a new amp through an ESPDevice. onCreate reuses the device the provision manager
 * already holds, or creates a SoftAP device, and then runs connectDevice, scanNetworks and
 * showNetworks in a chain. showNetworks fills the list with the scanned networks plus a final
 * "join other network" row. Tapping a row opens a password dialog, and provision sends the chosen
 * credentials. A failed connect and either provisioning outcome all end in goSearch. setWorking
 * keeps mIsWorking and the progress bar in step, and mIsWorking blocks row taps while a step runs.
 */
package com.renmeren.roseamp.remote.ui.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.Define;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.provisioning.ESPConstants;
import com.renmeren.roseamp.remote.provisioning.ESPDevice;
import com.renmeren.roseamp.remote.provisioning.ESPProvisionManager;
import com.renmeren.roseamp.remote.provisioning.WiFiAccessPoint;
import com.renmeren.roseamp.remote.ui.adapters.WifiListAdapter;
import com.renmeren.roseamp.remote.ui.view.CusTitleView;

import java.util.ArrayList;

// Register a new amp: the Wi-Fi networks the amp sees -> credentials sent to the amp.
public class ProvisionLanding extends AppCompatActivity {

    private static final String TAG = "ProvisionLanding";

    private Context mContext;
    private CusTitleView mCusTitle;
    private ProgressBar mPbLoading;
    private RecyclerView mRvWifiList;
    private WifiListAdapter mAdapter;
    private ESPDevice mEspDevice;
    private boolean mIsWorking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_provision_landing);

        mCusTitle = findViewById(R.id.cus_title);
        mCusTitle.setTitle(getString(R.string.devices_register));
        mPbLoading = findViewById(R.id.pb_loading);

        mRvWifiList = findViewById(R.id.rv_wifi_list);
        mRvWifiList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new WifiListAdapter(mContext, new WifiListAdapter.onClickListener() {
            @Override
            public void onItemClick(int selectPosition) {
                // Taps are ignored while a step is running. The bound check also drops a position
                // that lies past the current list.
                if (!mIsWorking && selectPosition < mAdapter.getMArr().size()) {
                    showPasswordDialog(mAdapter.getMArr().get(selectPosition));
                }
            }
        });
        mRvWifiList.setAdapter(mAdapter);

        ESPProvisionManager provisionManager = ESPProvisionManager.getInstance(getApplicationContext());
        mEspDevice = provisionManager.getEspDevice();
        if (mEspDevice == null) {
            // A new device with SoftAP transport and SECURITY_1 is made only when the manager does
            // not already hold one.
            mEspDevice = provisionManager.createESPDevice(ESPConstants.TransportType.TRANSPORT_SOFTAP, ESPConstants.SecurityType.SECURITY_1);
        }
        connectDevice();
    }

    private void connectDevice() {
        setWorking(true);
        mEspDevice.connect(new ESPDevice.ConnectionListener() {
            @Override
            public void onConnected() {
                // Connection callbacks can arrive after the activity has started closing. Skipping
                // them then keeps a scan or a new activity from being started.
                if (!isFinishing()) {
                    scanNetworks();
                }
            }

            @Override
            public void onConnectionFailed(Exception e) {
                Log.d(TAG, "connect failed: " + e);
                if (!isFinishing()) {
                    Utils.Companion.showToast(mContext, R.string.provision_fail);
                    goSearch();
                }
            }
        });
    }

    private void scanNetworks() {
        setWorking(true);
        mEspDevice.scanNetworks(new ESPDevice.WiFiScanListener() {
            @Override
            public void onWifiListReceived(ArrayList<WiFiAccessPoint> wifiList) {
                showNetworks(wifiList);
            }

            @Override
            public void onWiFiScanFailed(Exception e) {
                Log.d(TAG, "scan failed: " + e);
                // A failed scan still shows a list, holding only the "join other network" row, so
                // the user can type an SSID by hand. It also clears the working state through
                // showNetworks.
                showNetworks(new ArrayList<WiFiAccessPoint>());
            }
        });
    }

    private void showNetworks(ArrayList<WiFiAccessPoint> wifiList) {
        if (isFinishing()) {
            return;
        }
        // The list is copied, so appending the extra row does not change the list the scan
        // callback passed in.
        ArrayList<WiFiAccessPoint> arr = new ArrayList<>(wifiList);
        WiFiAccessPoint joinOther = new WiFiAccessPoint();
        joinOther.setWifiName(getString(R.string.join_other_network));
        arr.add(joinOther);
        mAdapter.setMArr(arr);
        mAdapter.notifyDataSetChanged();
        setWorking(false);
    }

    private void showPasswordDialog(WiFiAccessPoint item) {
        // The "join other" row is recognised only by its name text. A scanned network whose name
        // equals that string would also show the SSID field.
        final boolean joinOther = getString(R.string.join_other_network).equals(item.getWifiName());
        final String ssid = item.getWifiName();
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_wifi_password, null);
        final EditText etSsid = view.findViewById(R.id.et_wifi_ssid);
        final EditText etPassword = view.findViewById(R.id.et_wifi_password);
        etSsid.setVisibility(joinOther ? View.VISIBLE : View.GONE);

        new AlertDialog.Builder(mContext)
                .setTitle(ssid)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A typed SSID is trimmed of spaces. The password is sent exactly as
                        // typed, because spaces can be part of it.
                        String targetSsid = joinOther ? etSsid.getText().toString().trim() : ssid;
                        provision(targetSsid, etPassword.getText().toString());
                    }
                })
                .show();
    }

    private void provision(String ssid, String password) {
        // The working state is left on after provisioning, since both outcomes go to goSearch,
        // which finishes this activity.
        setWorking(true);
        mEspDevice.provision(ssid, password, new ESPDevice.ProvisionListener() {
            @Override
            public void deviceProvisioningSuccess() {
                if (isFinishing()) {
                    return;
                }
                Utils.Companion.showToast(mContext, R.string.provision_success);
                goSearch();
            }

            @Override
            public void onProvisioningFailed(Exception e) {
                Log.d(TAG, "provisioning failed: " + e);
                if (isFinishing()) {
                    return;
                }
                Utils.Companion.showToast(mContext, R.string.provision_fail);
                goSearch();
            }
        });
    }

    private void setWorking(boolean working) {
        mIsWorking = working;
        mPbLoading.setVisibility(working ? View.VISIBLE : View.GONE);
    }

    // Back to the amp search, opened as the app's own activity (back there exits the app).
    private void goSearch() {
        Intent intent = new Intent(ProvisionLanding.this, SearchMainActivity.class);
        intent.putExtra(Define.CLOSE_TYPE, SearchMainActivity.ACTIVITY_TYPE);
        startActivity(intent);
        // Finishing right after startActivity takes this screen off the back stack, so back from
        // the search screen does not return here.
        finish();
    }
}
