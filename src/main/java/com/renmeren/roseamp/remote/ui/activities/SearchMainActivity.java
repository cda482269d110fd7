/*
 * Finds amplifiers on the local network and saves the one the user picks (address, name, model and
 * output range) through SharedPrefManager before closing. Each resume waits 500 ms and then builds
 * all 255 addresses of the phone's /24 subnet. It runs service discovery for one second and asks
 * any matching service at once. When discovery reports it has finished, an AsyncTask asks the rest
 * of the list. mSearchedList is shared by both paths so no address is asked twice. Every answer or
 * failure passes through onPostDeviceFinish, which counts it, updates the percentage and the list,
 * and calls searchFinish once the count reaches the list size.
 */
package com.renmeren.roseamp.remote.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renmeren.roseamp.remote.R;
import com.renmeren.roseamp.remote.common.BackPressClose;
import com.renmeren.roseamp.remote.common.Define;
import com.renmeren.roseamp.remote.common.SharedPrefManager;
import com.renmeren.roseamp.remote.common.Utils;
import com.renmeren.roseamp.remote.network.DeviceAPICall;
import com.renmeren.roseamp.remote.network.RoseAmpAPI;
import com.renmeren.roseamp.remote.nsdhelper.NsdHelper;
import com.renmeren.roseamp.remote.nsdhelper.NsdListener;
import com.renmeren.roseamp.remote.nsdhelper.NsdService;
import com.renmeren.roseamp.remote.provisioning.ESPConstants;
import com.renmeren.roseamp.remote.provisioning.ESPProvisionManager;
import com.renmeren.roseamp.remote.ui.adapters.SearchAdapter;
import com.renmeren.roseamp.remote.ui.dialog.IpConnectDialog;
import com.renmeren.roseamp.remote.ui.models.DeviceItem;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Response;

public class SearchMainActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Compared with the close-type extra in onBackPressed to choose how back closes the screen.
     */
    public static final String ACTIVITY_TYPE = "activity_type";
    public static final String FRAGMENT_TYPE = "fragment_type";

    TextView mTvAmpSearchStatus;
    TextView mTvAmpSearchCnt;
    TextView mTvEmpty;
    ImageView mIvInit;
    ImageView mIvDeviceRegister;
    RecyclerView mRvList;
    RelativeLayout mRlRefresh;
    LinearLayout mLlIpConnect;

    // IPs asked in this search: written by discovery (main thread) and the scan (its own thread)
    ConcurrentHashMap<String, String> mSearchedList = new ConcurrentHashMap<>();
    private ArrayList<DeviceItem> mDeviceArr = new ArrayList<>();
    private SearchAdapter mAdapter;

    private Context mContext;
    private String mCloseType;
    protected BackPressClose mBackPressClose;
    private NsdHelper mNsdHelper;
    private int mSearchCnt;
    private int mSearchListSize;
    private ArrayList<String> mScanList;   // the addresses the running search scans
    private boolean mSearching;            // a search runs until searchFinish

    private ESPProvisionManager provisionManager;

    /**
     * Tapping a found device stores its address, its hostname (the prefix is already replaced by
     * the model in onPostDeviceFinish) and its model. The output range is then computed and
     * stored, and the screen closes.
     */
    SearchAdapter.onClickListener mListener = new SearchAdapter.onClickListener() {
        @Override
        public void itemClick(DeviceItem pitem) {
            SharedPrefManager.setRoseAmpIp(mContext, pitem.getIp());
            SharedPrefManager.setRoseAmpName(mContext, pitem.getHostname());
            SharedPrefManager.setRoseAmpModel(mContext, pitem.getModel());
            int setOutput = Utils.Companion.getMaxOutputModelValue(mContext);
            SharedPrefManager.setOutputRange(mContext, setOutput);

            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        setContentView(R.layout.activity_search_main);

        // Close-type extra given by the caller; it may be absent, and then back simply finishes.
        this.mCloseType = getIntent().getStringExtra(Define.CLOSE_TYPE);
        initViews();
        mBackPressClose = new BackPressClose(this);

        // Draws edge to edge, then pads the content root by the system-bar insets and consumes
        // them, so the layout is not hidden under the status or navigation bar.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), (v,
                                                                                       insets) ->
        {
            Insets systemFeatures =
                    insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemFeatures.left, systemFeatures.top, systemFeatures.right,
                    systemFeatures.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
    }

    /**
     * Binds the views and wires the three clickable controls to onClick. The list adapter gets
     * mListener, so a row tap goes to the save-and-close path.
     */
    private void initViews()
    {
        mTvAmpSearchStatus = findViewById(R.id.tv_amp_search_status);
        mTvAmpSearchCnt = findViewById(R.id.tv_amp_search_cnt);
        mTvEmpty = findViewById(R.id.tv_empty);
        mRlRefresh = findViewById(R.id.rl_refresh);
        mRlRefresh.setVisibility(View.VISIBLE);
        mIvInit = findViewById(R.id.iv_init);
        mIvDeviceRegister = findViewById(R.id.iv_device_register);

        mRvList = findViewById(R.id.rv_list);
        mRvList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLlIpConnect = findViewById(R.id.ll_ip_connect);

        provisionManager = ESPProvisionManager.getInstance(getApplicationContext());
        mLlIpConnect.setOnClickListener(this);
        mRlRefresh.setOnClickListener(this);
        mIvDeviceRegister.setOnClickListener(this);

        mAdapter = new SearchAdapter(mContext, mListener);
        mRvList.setAdapter(mAdapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Every resume schedules a new search after 500 ms; searchIp returns at once while
        // mSearching is set, so resuming mid-search does not restart it.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                searchIp();
            }
        }, 500);
    }

    private void searchIp() {
        if (mSearching) return;   // resumed while a search runs: it goes on
        String ipAdd = Utils.Companion.getIP(mContext);
        if (ipAdd != null) {
            String[]ipSeq = ipAdd.split("\\.");
            if(ipSeq.length > 3) {
                ipAdd = ipSeq[0]+"."+ipSeq[1]+"."+ipSeq[2];
                ArrayList<String> ipArr = new ArrayList<>();
                for (int j = 1; j <= 255; j++) {
                    ipArr.add(ipAdd+"."+j);
                }

                // Progress counters and the found list are reset before the new search, so
                // onPostDeviceFinish measures against this list's size.
                mSearchCnt = 0;
                mSearchListSize = ipArr.size();
                mDeviceArr.clear();
                searchAmp(ipArr);
            }
        }
    }

    /**
     * Puts the screen into the searching state: refresh and manual-IP buttons hidden, empty text
     * hidden, count shown. The search itself starts only with a connected active network.
     * Otherwise mSearching stays false and a later resume or searchIp call can try again.
     */
    public void searchAmp(final ArrayList<String> list)
    {
        mIvInit.setVisibility(View.VISIBLE);
        mAdapter.setDataClear();
        mTvEmpty.setVisibility(View.GONE);

        mLlIpConnect.setVisibility(View.GONE);
        mRlRefresh.setVisibility(View.GONE);

        mTvAmpSearchStatus.setText(R.string.amp_searching);
        mTvAmpSearchCnt.setText("");
        mTvAmpSearchCnt.setVisibility(View.VISIBLE);

        ConnectivityManager connMgr =(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            // Set before discovery starts so that a searchIp call arriving during the search is
            // ignored until searchFinish clears it.
            mSearching = true;
            mScanList = list;
            // The helper and its listener are built once and reused for later searches; the
            // listener reads mScanList, so it always scans the list of the current search.
            if (mNsdHelper == null)
            {
                mNsdHelper = new NsdHelper(mContext, new NsdListener()
                {
                    @Override
                    public void onNsdServiceResolved(NsdService pService) {
                        if (pService != null) {
                            Log.d("tester", "xxxx  resolvedService = " + pService);
                        }
                        // Only services whose name starts with roseHifi-ROSEAMP are asked.
                        // putIfAbsent returns null only for the first insert of an address, so an
                        // address already asked by the scan, or seen twice in discovery, is not
                        // queried again.
                        if (pService != null && pService.getName().startsWith("roseHifi-ROSEAMP")) {
                            if (pService.getHostIp() != null && mSearchedList.putIfAbsent(pService.getHostIp(), pService.getHostIp()) == null) {
                                getPostDevice(mContext, pService.getHostIp());
                            }
                        }
                    }

                    @Override
                    public void onNsdServiceFound(NsdService pService)
                    {
                    }

                    @Override
                    public void onNsdServiceLost(NsdService pService)
                    {
                    }

                    @Override
                    public void onNsdDiscoveryFinished() {
                        // Once discovery is reported finished, the full address list is scanned on
                        // a background thread; addresses already answered through discovery are
                        // skipped by mSearchedList.
                        SearchAsyncTask mAsyncTask = new SearchAsyncTask(mScanList);
                        mAsyncTask.execute();
                    }

                    @Override
                    public void onNsdError(String pErrorMessage, int pErrorCode, String pNsdService)
                    {
                    }

                    @Override
                    public void onNsdRegistered(NsdService pService)
                    {
                    }
                });
            }
            // Cleared before discovery starts so addresses asked in a previous search are asked
            // again in this one.
            mSearchedList.clear();
            mNsdHelper.startDiscovery("_http._tcp.");
            // Discovery is limited to one second and then stopped, which should lead the helper to
            // report discovery finished and start the scan.
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mNsdHelper.stopDiscovery();
                }
            }, 1000);

        }
    }

    /**
     * Walks the address list on a background thread and starts one device query per address not
     * yet in mSearchedList; null entries are skipped and not counted.
     */
    protected class SearchAsyncTask extends AsyncTask<Void, Void, String> {
        ArrayList<String> listArr;
        public SearchAsyncTask(ArrayList<String> list) {
            listArr = list;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... params) {
            for (String ip : listArr) {
                if (ip != null) {
                    if (mSearchedList.putIfAbsent(ip, ip) == null) {
                        getPostDevice(mContext, ip);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }

    /**
     * With the ACTIVITY_TYPE close type, back goes through BackPressClose; any other value,
     * including none, just closes this screen.
     */
    @Override
    public void onBackPressed(){
        if(ACTIVITY_TYPE.equals(mCloseType)){
            mBackPressClose.onBackPressed();
        }else{
            finish();
        }
    }

    //AMP 검색하는 함수
    public void getPostDevice(Context pContext, String pIpString)
    {
        try {
            // Each query is expected to end in exactly one onPostDeviceFinish call, with the
            // parsed info or null on failure, so the count can reach the list size. A response
            // with an empty body also reaches it as null.
            DeviceAPICall.getDeviceInfo(pContext, pIpString, new DeviceAPICall.onCallNetworkListener() {
                @Override
                public void onSuccess(Response<?> pResponse) {
                    RoseAmpAPI.Info info = (RoseAmpAPI.Info) pResponse.body();
                    onPostDeviceFinish(info);
                }

                @Override
                public void onFail() {
                    onPostDeviceFinish(null);
                }
            });
        } catch (IllegalArgumentException | NullPointerException ex) {
            // An exception thrown while starting the request is counted as a failed address, so
            // the search can still finish.
            onPostDeviceFinish(null);
        }
    }


    //AMP 검색 완료 함수
    public void onPostDeviceFinish(RoseAmpAPI.Info pItem)
    {
        // One finished query, success or not. Percent is count times 0.39 truncated, so 128
        // answers show 49% and 255 show 99%. Only a count above the list size shows 100.
        mSearchCnt += 1;

        // The percentage text is posted to the main looper because this method can run on the
        // scan's background thread through the catch in getPostDevice.
        Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mTvAmpSearchCnt.setText(""+(mSearchCnt > mSearchListSize ? 100 : (int)(mSearchCnt * 0.39))+"%");
            }
        });

        if(pItem != null) {
            // A reply is listed only if hostname, address and model are all present and the
            // address is not already in the list. The roseHifi-ROSEAMP prefix in the hostname is
            // replaced by the model string for display.
            if (pItem.getHostname() != null && pItem.getIp() != null && pItem.getModel() != null) {
                if (checkFind(pItem.getIp()) == false) {
                    String hostname = pItem.getHostname().replace("roseHifi-ROSEAMP", pItem.getModel());
                    DeviceItem item = new DeviceItem();
                    item.setHostname(hostname);
                    item.setModel(pItem.getModel());
                    item.setIp(pItem.getIp());
                    mDeviceArr.add(item);
                    mIvInit.setVisibility(View.GONE);
                    mAdapter.setData(mDeviceArr);
                }
                mRvList.setVisibility(View.VISIBLE);
            }
        }

        // The search ends when the number of finished queries reaches the 255-entry list size,
        // with however many devices were found.
        if (mSearchListSize <= mSearchCnt) {
            searchFinish(mDeviceArr.size());
        }
    }

    //AMP 검색 종료 후 결과 화면 처리
    public void searchFinish(int pListSize)
    {
        mSearching = false;
        mTvAmpSearchStatus.setText(R.string.amp_search_result);
        if(pListSize == 0) {
            mRvList.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mRvList.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
        mIvInit.setVisibility(View.GONE);
        mRlRefresh.setVisibility(View.VISIBLE);
        mLlIpConnect.setVisibility(View.VISIBLE);
        mIvInit.setVisibility(View.GONE);
        mTvAmpSearchCnt.setVisibility(View.GONE);
    }

    //중복 Device가 있으면 true 리턴, 없으면 false 리턴
    private boolean checkFind(String pIp)
    {
        for(DeviceItem item:mDeviceArr){
            if(item.getIp().equals(pIp)){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_device_register:
                // The register button prepares a SoftAP provisioning device with SECURITY_1, then
                // replaces this screen with the tutorial.
                provisionManager.createESPDevice(ESPConstants.TransportType.TRANSPORT_SOFTAP, ESPConstants.SecurityType.SECURITY_1);
                Intent tutorIntent = new Intent(mContext, TutorialActivity.class);
                startActivity(tutorIntent);
                finish();
                break;
            case R.id.ll_ip_connect:
                IpConnectDialog ipConnectDialog = new IpConnectDialog(mContext);
                ipConnectDialog.setIpConnectClickListener(new IpConnectDialog.IpConnectClickListener() {
                    @Override
                    public void onItemClick(String ip) {
                        // The manually typed address gets two requests at once. The info request
                        // saves the device and closes the screen only if a body with a model comes
                        // back, and shows a toast on failure. The power-mode request with value 1
                        // is sent whatever the info result.
                        DeviceAPICall.getDeviceInfo(mContext, ip, new DeviceAPICall.onCallNetworkListener() {
                            @Override
                            public void onSuccess(Response<?> pResponse) {
                                RoseAmpAPI.Info info = (RoseAmpAPI.Info) pResponse.body();
                                if(info != null && info.getModel() != null) {
                                    String hostname = info.getHostname().replace("roseHifi-ROSEAMP", info.getModel());

                                    SharedPrefManager.setRoseAmpIp(mContext, info.getIp());
                                    SharedPrefManager.setRoseAmpName(mContext, hostname);
                                    SharedPrefManager.setRoseAmpModel(mContext, info.getModel());
                                    int outputValue = Utils.Companion.getMaxOutputModelValue(mContext);
                                    SharedPrefManager.setOutputRange(mContext, outputValue);

                                    finish();
                                }
                            }
                            @Override
                            public void onFail() {
                                Utils.Companion.showToast(mContext, R.string.no_search_amp);
                            }
                        });

                        DeviceAPICall.setPowerMode(mContext, ip, 1, new DeviceAPICall.onCallNetworkListener() {
                            @Override
                            public void onSuccess(Response<?> pResponse) {

                            }
                            @Override
                            public void onFail() {

                            }
                        });
                    }
                });
                ipConnectDialog.show();
                break;
            case R.id.rl_refresh:
                // Refresh starts a new search of the subnet; it is ignored while one is running.
                searchIp();
                break;
        }
    }
}
