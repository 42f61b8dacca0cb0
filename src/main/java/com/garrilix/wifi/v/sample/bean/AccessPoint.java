/*
 * Models one WiFi network for the list screen. It is built from a scan result or a saved
 * WifiConfiguration and then kept current by updateState with the live connection. Security and
 * PSK kind come from scan capabilities or config key management. prepareConfig builds a new
 * configuration from ssid, security and password, and forget removes the saved one from the
 * system. compareTo orders the list, and instances travel between screens as Parcelables.
 */
package com.garrilix.wifi.v.sample.bean;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.garrilix.AppApplication;
import com.garrilix.wifi.R;

/**
 * 一个 WiFi 热点：扫描结果、已保存的配置和当前连接状态合在一起。
 */
public class AccessPoint implements Parcelable, Comparable<AccessPoint> {

    public static final int SECURITY_NONE = 0;
    public static final int SECURITY_WEP = 1;
    public static final int SECURITY_PSK = 2;
    public static final int SECURITY_EAP = 3;

    public static final int PSK_UNKNOWN = 0;
    public static final int PSK_WPA = 1;
    public static final int PSK_WPA2 = 2;
    public static final int PSK_WPA_WPA2 = 3;

    /**
     * Stored without quotes; getConfigSsid adds them back for comparison with system values.
     */
    public String ssid = "";
    public String bssid;
    public int security;
    public int pskType;
    /**
     * MIN_VALUE until a scan or a connection supplies a reading, so such networks sort after any
     * measured one in the same group.
     */
    public int rssi = Integer.MIN_VALUE;
    /** 在扫描结果里出现过 */
    public boolean reachable;
    public String password;
    public WifiConfiguration config;
    /** 只有当前连接的热点才有 */
    public WifiInfo wifiInfo;
    /**
     * Set and cleared together with wifiInfo by updateState; drives isConnected and the connecting
     * status.
     */
    private NetworkInfo networkInfo;

    /**
     * A scan result always counts as reachable; pskType is worked out only for PSK networks and
     * stays PSK_UNKNOWN otherwise.
     */
    public AccessPoint(Context context, ScanResult result) {
        ssid = result.SSID;
        bssid = result.BSSID;
        security = getSecurity(result);
        if (security == SECURITY_PSK) {
            pskType = getPskType(result);
        }
        rssi = result.level;
        reachable = true;
    }

    public AccessPoint(WifiConfiguration config) {
        // Saved configs hold the SSID in quotes, which are stripped; a null SSID becomes empty, so
        // ssid is non-null here.
        ssid = config.SSID == null ? "" : removeDoubleQuotes(config.SSID);
        bssid = config.BSSID;
        security = getSecurity(config);
        this.config = config;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a change on one side needs the
     * same change on the other.
     */
    protected AccessPoint(Parcel in) {
        ssid = in.readString();
        bssid = in.readString();
        security = in.readInt();
        pskType = in.readInt();
        rssi = in.readInt();
        reachable = in.readByte() != 0;
        config = in.readParcelable(WifiConfiguration.class.getClassLoader());
        wifiInfo = in.readParcelable(WifiInfo.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeString(bssid);
        dest.writeInt(security);
        dest.writeInt(pskType);
        dest.writeInt(rssi);
        dest.writeByte(reachable ? (byte) 1 : (byte) 0);
        dest.writeParcelable(config, flags);
        dest.writeParcelable(wifiInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AccessPoint> CREATOR = new Creator<AccessPoint>() {
        @Override
        public AccessPoint createFromParcel(Parcel in) {
            return new AccessPoint(in);
        }

        @Override
        public AccessPoint[] newArray(int size) {
            return new AccessPoint[size];
        }
    };

    private static int getSecurity(ScanResult result) {
        // WEP is checked first and PSK before EAP, so "[WPA2-PSK-CCMP][ESS]" is PSK, and so is a
        // string naming both PSK and EAP; SAE also counts as PSK.
        String cap = result.capabilities == null ? "" : result.capabilities;
        if (cap.contains("WEP")) {
            return SECURITY_WEP;
        } else if (cap.contains("PSK") || cap.contains("SAE")) {
            return SECURITY_PSK;
        } else if (cap.contains("EAP")) {
            return SECURITY_EAP;
        }
        return SECURITY_NONE;
    }

    private static int getPskType(ScanResult result) {
        String cap = result.capabilities == null ? "" : result.capabilities;
        // "WPA2-PSK" does not contain "WPA-PSK", so the two flags are independent:
        // "[WPA-PSK-CCMP][WPA2-PSK-CCMP]" gives PSK_WPA_WPA2, and RSN-PSK or SAE alone gives
        // PSK_WPA2.
        boolean wpa = cap.contains("WPA-PSK");
        boolean wpa2 = cap.contains("WPA2-PSK") || cap.contains("RSN-PSK") || cap.contains("SAE");
        if (wpa && wpa2) {
            return PSK_WPA_WPA2;
        } else if (wpa2) {
            return PSK_WPA2;
        } else if (wpa) {
            return PSK_WPA;
        }
        return PSK_UNKNOWN;
    }

    private static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        // Without PSK or EAP key management, a config is WEP only when its first WEP key is set,
        // and open otherwise.
        return config.wepKeys != null && config.wepKeys[0] != null ? SECURITY_WEP : SECURITY_NONE;
    }

    public static String getSecurityString(int security, int pskType) {
        switch (security) {
            case SECURITY_WEP:
                return "WEP";
            case SECURITY_PSK:
                if (pskType == PSK_WPA) {
                    return "WPA PSK";
                } else if (pskType == PSK_WPA2) {
                    return "WPA2 PSK";
                }
                return "WPA/WPA2 PSK";
            case SECURITY_EAP:
                return "802.1x EAP";
            default:
                return "无";
        }
    }

    private static String removeDoubleQuotes(String value) {
        int len = value.length();
        // len > 1 keeps a single quote character unchanged instead of cutting it to nothing.
        if (len > 1 && value.charAt(0) == '"' && value.charAt(len - 1) == '"') {
            return value.substring(1, len - 1);
        }
        return value;
    }

    /** 配置里保存的 SSID 带引号 */
    public String getConfigSsid() {
        return "\"" + ssid + "\"";
    }

    public void attachConfig(WifiConfiguration config) {
        this.config = config;
    }

    public boolean isSaved() {
        return config != null;
    }

    public boolean isSecured() {
        return security != SECURITY_NONE;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** 用 ssid、加密方式和密码生成 addNetwork 用的配置 */
    public void prepareConfig() {
        WifiConfiguration conf = new WifiConfiguration();
        conf.SSID = getConfigSsid();
        // Quoting marks the password as a passphrase; a null password becomes an empty quoted
        // string.
        String quoted = "\"" + (password == null ? "" : password) + "\"";
        switch (security) {
            case SECURITY_WEP:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.wepKeys[0] = quoted;
                break;
            case SECURITY_PSK:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                conf.preSharedKey = quoted;
                break;
            case SECURITY_EAP:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                break;
            default:
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
        }
        // Replaces any attached config, so isSaved reports true from here on.
        config = conf;
    }

    /**
     * 用当前连接刷新状态，返回状态是否变了。
     */
    public boolean updateState(WifiConfiguration current, WifiInfo info, NetworkInfo netInfo) {
        // WifiInfo reports the SSID in quotes, so matching uses getConfigSsid; both info objects
        // must be present for this network to claim the connection.
        boolean mine = info != null && netInfo != null && getConfigSsid().equals(info.getSSID());
        if (mine) {
            // A first attach counts as a change, and so does a new detailed state, for example
            // CONNECTING to CONNECTED.
            boolean changed = wifiInfo == null || networkInfo == null
                    || networkInfo.getDetailedState() != netInfo.getDetailedState();
            wifiInfo = info;
            networkInfo = netInfo;
            // An existing config is kept; current only fills an empty one.
            if (current != null && config == null) {
                config = current;
            }
            // Readings of -127 or lower are ignored, which keeps the last good rssi.
            if (info.getRssi() != rssi && info.getRssi() > -127) {
                rssi = info.getRssi();
                changed = true;
            }
            return changed;
        } else if (wifiInfo != null) {
            wifiInfo = null;
            networkInfo = null;
            return true;
        }
        return false;
    }

    private boolean isConnected() {
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Connected wins over connecting, which wins over saved; only then does security decide.
     */
    public String getStatus() {
        Context context = AppApplication.getAppContext();
        if (isConnected()) {
            return context.getString(R.string.network_wifi_status_connected);
        } else if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            return "正在连接...";
        } else if (isSaved()) {
            return "已保存";
        }
        return isSecured() ? "加密" : "开放";
    }

    /** 删除保存的配置 */
    public void forget(boolean saveConfig) {
        if (config == null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) AppApplication.getAppContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        // saveConfiguration runs only when the removal succeeded and the caller asked for it.
        if (wifiManager != null && wifiManager.removeNetwork(config.networkId) && saveConfig) {
            wifiManager.saveConfiguration();
        }
    }

    /** 已连接在前，其次在范围内、已保存，再按信号强度，最后按名称 */
    @Override
    public int compareTo(AccessPoint other) {
        // Each rule decides only when the two values differ. A stronger signal comes first: rssi
        // -40 against -70 returns -1 for the -40 point. Names compare ignoring case.
        if (isConnected() != other.isConnected()) {
            return isConnected() ? -1 : 1;
        }
        if (reachable != other.reachable) {
            return reachable ? -1 : 1;
        }
        if (isSaved() != other.isSaved()) {
            return isSaved() ? -1 : 1;
        }
        if (rssi != other.rssi) {
            return other.rssi > rssi ? 1 : -1;
        }
        return ssid.compareToIgnoreCase(other.ssid);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AccessPoint)) {
            return false;
        }
        AccessPoint other = (AccessPoint) o;
        // bssid is ignored, so access points sharing a name and security are equal; hashCode uses
        // the same two fields.
        return ssid.equals(other.ssid) && security == other.security;
    }

    @Override
    public int hashCode() {
        return ssid.hashCode() * 31 + security;
    }
}
