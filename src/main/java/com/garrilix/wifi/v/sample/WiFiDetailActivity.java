/*
 * Shows the details of one Wi-Fi access point passed in the launching Intent under the
 * "AccessPoint" extra, and lets the user delete that network. onCreate sets the layout, initViews
 * wires the list, and loadDetails builds a list of title/content rows that refreshDetails binds to
 * the RecyclerView. The 删除网络 row is always the last row, and deleteNetwork relies on that: on a
 * successful removal it drops the last row and refreshes. When removal fails, the user is sent to
 * the system settings instead.
 */
package com.garrilix.wifi.v.sample;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.garrilix.base.BaseActivity;
import com.garrilix.base.XLinearLayoutManager;
import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.ToastUtils;
import com.garrilix.wifi.v.sample.bean.AccessPoint;
import com.garrilix.wifi.v.sample.bean.DetailItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.ViewHolder;

public class WiFiDetailActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<DetailItem> adapter;
    /**
     * Rows shown by the adapter, in display order; rebuilt by loadDetails and trimmed by
     * deleteNetwork.
     */
    private List<DetailItem> details;
    /**
     * The access point read from the Intent; the delete row's click handler passes it to
     * deleteNetwork.
     */
    private AccessPoint accessPoint;

    /**
     * Builds the rows and binds them, so recyclerView must already be set, which is why initViews
     * calls this last.
     */
    private void loadDetails() {
        // Without an access point there is nothing to show, so the screen closes and no rows or
        // adapter are created.
        if (getIntent() == null || getIntent().getParcelableExtra("AccessPoint") == null) {
            finish();
            return;
        }
        details = new ArrayList<>();
        accessPoint = getIntent().getParcelableExtra("AccessPoint");
        // A null wifiInfo is treated as not connected, so the link speed and IP rows are left out.
        if (accessPoint.wifiInfo == null) {
            details.add(new DetailItem("WiFi名称", accessPoint.ssid));
            details.add(new DetailItem("信号强度", accessPoint.rssi + "dbm"));
            details.add(new DetailItem("加密方式", AccessPoint.getSecurityString(accessPoint.security, accessPoint.pskType)));
            details.add(new DetailItem("WiFi Mac地址", accessPoint.bssid));
            // An unconnected network offers deletion only if it is saved.
            if (accessPoint.isSaved()) {
                details.add(new DetailItem("删除网络", ""));
            }
        } else {
            details.add(new DetailItem("WiFi名称", accessPoint.ssid));
            details.add(new DetailItem("信号强度", accessPoint.rssi + "dbm"));
            details.add(new DetailItem("加密方式", AccessPoint.getSecurityString(accessPoint.security, accessPoint.pskType)));
            details.add(new DetailItem("最大连接速度", accessPoint.wifiInfo.getLinkSpeed() + "mbps"));
            details.add(new DetailItem("分配的ip地址", formatIpAddress(accessPoint.wifiInfo.getIpAddress())));
            details.add(new DetailItem("WiFi Mac地址", accessPoint.bssid));
            // A connected network always gets the delete row, added last so deleteNetwork can
            // remove it by position.
            details.add(new DetailItem("删除网络", ""));
        }
        refreshDetails();
    }

    private String formatIpAddress(int ipInt) {
        StringBuilder sb = new StringBuilder();
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }

    /**
     * Creates the adapter on the first call and attaches it; later calls only hand the same list
     * back through setData.
     */
    private void refreshDetails() {
        if (adapter == null) {
            adapter = new BaseRecyclerAdapter<DetailItem>(this, R.layout.item_wifi_detail, details) {

                @Override
                public void convert(ViewHolder holder, final DetailItem detail, int position) {
                    View itemView = holder.getView(R.id.itemView);
                    TextView titleTv = (TextView) holder.getView(R.id.titleTv);
                    TextView contentTv = (TextView) holder.getView(R.id.contentTv);
                    TextView deleteTv = (TextView) holder.getView(R.id.deleteTv);
                    // The delete row is recognised by its title alone, so any other row titled
                    // 删除网络 would also act as a delete button.
                    if ("删除网络".equals(detail.getTitle())) {
                        deleteTv.setVisibility(View.VISIBLE);
                        // INVISIBLE rather than GONE keeps the row's height the same as the other
                        // rows.
                        titleTv.setVisibility(View.INVISIBLE);
                        contentTv.setVisibility(View.INVISIBLE);
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteNetwork(accessPoint);
                            }
                        });
                    } else {
                        deleteTv.setVisibility(View.INVISIBLE);
                        titleTv.setVisibility(View.VISIBLE);
                        contentTv.setVisibility(View.VISIBLE);
                        titleTv.setText(detail.getTitle());
                        contentTv.setText(detail.getContent());
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setData(details);
        }
    }

    private void initViews() {
        View backIv = findViewById(R.id.back_iv);
        // Views must be looked up after setContentView, which onCreate calls first.
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new XLinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        backIv.setOnClickListener(this);
        loadDetails();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Keeps the screen on while this activity is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_wifi_detail);
        initViews();
    }

    /**
     * Removes the network through the API for the running Android version and updates the list on
     * success. On failure it opens a settings screen so the user can delete the network there.
     */
    public void deleteNetwork(AccessPoint bean) {
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }

        boolean status = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From Android 10 the app can only remove a network suggestion it added itself,
            // matched here by SSID alone; a network saved through system settings fails this call.
            WifiNetworkSuggestion suggestion =
                    new WifiNetworkSuggestion.Builder()
                            .setSsid(bean.ssid)
                            .build();
            final List<WifiNetworkSuggestion> list = new ArrayList<WifiNetworkSuggestion>();
            list.add(suggestion);
            status = wifiManager.removeNetworkSuggestions(list) == WifiManager.STATUS_NETWORK_SUGGESTIONS_SUCCESS;
            if (status) {
                if (details != null && !details.isEmpty()) {
                    // Removes the delete row, which loadDetails always puts last, so the button
                    // disappears.
                    details.remove(details.size() - 1);
                    refreshDetails();
                }
            }

        } else {
            // These early returns leave without a toast or the settings fallback below.
            if (details == null || details.isEmpty() || bean == null) {
                return;
            }
            // Remove the saved configuration for this network
            WifiConfiguration conf = bean.config;
            if (conf == null) {
                return;
            }
            // Removes the saved configuration by its network id; false means the system refused or
            // the id is unknown.
            status = wifiManager.removeNetwork(conf.networkId);
            if (status) {
                details.remove(details.size() - 1);
                refreshDetails();
            }

        }

        if (status) {
            ToastUtils.showToast(status ? "删除网络成功" : "该网络是通过系统设置的，请到系统内删除网络！", Toast.LENGTH_LONG);
        } else {
            // Tries the Wi-Fi settings screen, then the Wi-Fi picker, then the main settings; if
            // none can be started, it only shows a toast.
            try {
                // Let the user remove the network in the system settings
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            } catch (Exception ignored) {
                try {
                    Intent intent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
                    startActivity(intent);
                } catch (Exception ignored2) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    } catch (Exception ignored3) {
                        ToastUtils.showToast("该网络是通过系统设置的，请到系统内删除网络！");
                    }
                }

            }
        }
    }


}
