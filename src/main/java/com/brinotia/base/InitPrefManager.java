/*
 * Parses a server init response and stores ad-network settings in the private SharedPreferences
 * file "InitInfo", then serves each one back through a getter. writeInfo collects values from
 * every Ads entry first and writes all fourteen keys in one commit, so a failure part-way writes
 * nothing. Nine key names are built from byte arrays when the instance is constructed, and five
 * are literals. init(Context) must run before any write or read, because the file is opened lazily
 * from that context.
 */
package com.brinotia.base;

import android.content.Context;
import android.content.SharedPreferences;

import com.brinotia.base.bean.InitResBean;

import java.util.List;

public class InitPrefManager {
    // Preference keys, assembled from shifted int fragments at construction
    private final String host = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[4];
            t = -2073501193;
            buf[0] = (byte) (t >>> 0x10);
            t = -1552196154;
            buf[1] = (byte) (t >>> 0x13);
            t = 1884874415;
            buf[2] = (byte) (t >>> 0x9);
            t = -718846935;
            buf[3] = (byte) (t >>> 0xc);
            // Because this is a field initializer, the key is computed once per instance, during
            // construction.
            return new String(buf);
        }

    }.toString();
    /**
     * Key for a value that writeInfo always stores as an empty string.
     */
    private final String lineKey = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[7];
            t = -2099062468;
            buf[0] = (byte) (t >>> 0x9);
            t = 916441366;
            buf[1] = (byte) (t >>> 0x14);
            t = -1343524823;
            buf[2] = (byte) (t >>> 0xb);
            t = -1294300758;
            buf[3] = (byte) (t >>> 0x17);
            t = -1664983462;
            buf[4] = (byte) (t >>> 0xb);
            t = -1943999321;
            buf[5] = (byte) (t >>> 0x5);
            t = -677576398;
            buf[6] = (byte) (t >>> 0x14);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the Share object's key value.
     */
    private final String fbKey = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[5];
            t = -214853585;
            buf[0] = (byte) (t >>> 0x13);
            t = -52600100;
            buf[1] = (byte) (t >>> 0x8);
            t = -1411888552;
            buf[2] = (byte) (t >>> 0x3);
            t = 368793175;
            buf[3] = (byte) (t >>> 0x4);
            t = -1231141864;
            buf[4] = (byte) (t >>> 0xe);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the "1"/"0" flag recording whether an applovin entry with a non-empty key was
     * present.
     */
    private final String isInitApplovin = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[14];
            t = -1421266361;
            buf[0] = (byte) (t >>> 0x13);
            t = -590341209;
            buf[1] = (byte) (t >>> 0x16);
            t = -23555462;
            buf[2] = (byte) (t >>> 0x6);
            t = 929814099;
            buf[3] = (byte) (t >>> 0x17);
            t = 1934358798;
            buf[4] = (byte) (t >>> 0x13);
            t = -1967700115;
            buf[5] = (byte) (t >>> 0xc);
            t = 68352164;
            buf[6] = (byte) (t >>> 0x14);
            t = -1203276939;
            buf[7] = (byte) (t >>> 0x17);
            t = 942370965;
            buf[8] = (byte) (t >>> 0x8);
            t = 1926837093;
            buf[9] = (byte) (t >>> 0x11);
            t = 1199468009;
            buf[10] = (byte) (t >>> 0x5);
            t = -1847478036;
            buf[11] = (byte) (t >>> 0x1);
            t = -1411984695;
            buf[12] = (byte) (t >>> 0x9);
            t = 2100766533;
            buf[13] = (byte) (t >>> 0xf);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the vungle entry's key.
     */
    private final String vunglekey = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[9];
            t = 730652079;
            buf[0] = (byte) (t >>> 0x6);
            t = 495381061;
            buf[1] = (byte) (t >>> 0x9);
            t = -3838425;
            buf[2] = (byte) (t >>> 0x8);
            t = 453831089;
            buf[3] = (byte) (t >>> 0xd);
            t = 1749135487;
            buf[4] = (byte) (t >>> 0xa);
            t = -2014046637;
            buf[5] = (byte) (t >>> 0x4);
            t = 79016116;
            buf[6] = (byte) (t >>> 0xf);
            t = 1717183422;
            buf[7] = (byte) (t >>> 0x14);
            t = 1510198296;
            buf[8] = (byte) (t >>> 0xb);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the placement of the vungle entry's first type.
     */
    private final String vunglePlacement = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[15];
            t = -1650763474;
            buf[0] = (byte) (t >>> 0x16);
            t = 572380543;
            buf[1] = (byte) (t >>> 0xa);
            t = -496210273;
            buf[2] = (byte) (t >>> 0x8);
            t = 2067455042;
            buf[3] = (byte) (t >>> 0x13);
            t = 1443294425;
            buf[4] = (byte) (t >>> 0x1);
            t = 1771870560;
            buf[5] = (byte) (t >>> 0x6);
            t = -123653743;
            buf[6] = (byte) (t >>> 0x11);
            t = -1920749244;
            buf[7] = (byte) (t >>> 0x15);
            t = -1564242105;
            buf[8] = (byte) (t >>> 0x11);
            t = -1561238530;
            buf[9] = (byte) (t >>> 0x8);
            t = -1685605637;
            buf[10] = (byte) (t >>> 0x7);
            t = 1062057284;
            buf[11] = (byte) (t >>> 0xa);
            t = -742077596;
            buf[12] = (byte) (t >>> 0x9);
            t = 1267916217;
            buf[13] = (byte) (t >>> 0x9);
            t = 2013742241;
            buf[14] = (byte) (t >>> 0xc);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the admob entry's key.
     */
    private final String admobKey = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[8];
            t = -1939285940;
            buf[0] = (byte) (t >>> 0x6);
            t = 1472986515;
            buf[1] = (byte) (t >>> 0x2);
            t = -43178086;
            buf[2] = (byte) (t >>> 0x10);
            t = 932976975;
            buf[3] = (byte) (t >>> 0x17);
            t = -1344697387;
            buf[4] = (byte) (t >>> 0xa);
            t = 361928223;
            buf[5] = (byte) (t >>> 0x9);
            t = -1554418082;
            buf[6] = (byte) (t >>> 0xe);
            t = 49143376;
            buf[7] = (byte) (t >>> 0x6);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the admob placement whose type name is interstitial.
     */
    private final String admobInterstitialId = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[19];
            t = 583732887;
            buf[0] = (byte) (t >>> 0xb);
            t = 1466231595;
            buf[1] = (byte) (t >>> 0x10);
            t = -1225829889;
            buf[2] = (byte) (t >>> 0x17);
            t = 42859320;
            buf[3] = (byte) (t >>> 0xd);
            t = -733559612;
            buf[4] = (byte) (t >>> 0x9);
            t = -341533450;
            buf[5] = (byte) (t >>> 0xf);
            t = -1533942048;
            buf[6] = (byte) (t >>> 0x4);
            t = -1035452976;
            buf[7] = (byte) (t >>> 0x2);
            t = -1251658977;
            buf[8] = (byte) (t >>> 0x10);
            t = 2136471328;
            buf[9] = (byte) (t >>> 0x4);
            t = -683720055;
            buf[10] = (byte) (t >>> 0x14);
            t = -386352616;
            buf[11] = (byte) (t >>> 0x7);
            t = -1035162305;
            buf[12] = (byte) (t >>> 0x5);
            t = 1563422643;
            buf[13] = (byte) (t >>> 0x16);
            t = 1768864052;
            buf[14] = (byte) (t >>> 0x18);
            t = 1290550402;
            buf[15] = (byte) (t >>> 0xd);
            t = 1326524110;
            buf[16] = (byte) (t >>> 0x4);
            t = -589000062;
            buf[17] = (byte) (t >>> 0x9);
            t = -86020962;
            buf[18] = (byte) (t >>> 0x5);
            return new String(buf);
        }

    }.toString();
    /**
     * Key for the admob placement whose type name is rewarded_video.
     */
    private final String admobRewardedId = new Object() {
        int t;

        public String toString() {
            byte[] buf = new byte[15];
            t = -1857502255;
            buf[0] = (byte) (t >>> 0x9);
            t = 674354755;
            buf[1] = (byte) (t >>> 0x4);
            t = 402704080;
            buf[2] = (byte) (t >>> 0x4);
            t = -1546217761;
            buf[3] = (byte) (t >>> 0x1);
            t = -1372489603;
            buf[4] = (byte) (t >>> 0xf);
            t = 1880407979;
            buf[5] = (byte) (t >>> 0xe);
            t = 1453102486;
            buf[6] = (byte) (t >>> 0x2);
            t = -1352966929;
            buf[7] = (byte) (t >>> 0x1);
            t = -718735856;
            buf[8] = (byte) (t >>> 0x4);
            t = 1790938717;
            buf[9] = (byte) (t >>> 0x5);
            t = -1082289654;
            buf[10] = (byte) (t >>> 0xa);
            t = 715839817;
            buf[11] = (byte) (t >>> 0x6);
            t = 1488339942;
            buf[12] = (byte) (t >>> 0xc);
            t = 1973671065;
            buf[13] = (byte) (t >>> 0x4);
            t = 1529320218;
            buf[14] = (byte) (t >>> 0x13);
            return new String(buf);
        }

    }.toString();
    /**
     * Literal key names; renaming one orphans any value already stored under it.
     */
    private final String chartboostAppId = "ChartboostAppId";
    private final String chartboostSignature = "ChartboostSignature";
    private final String adcolonyAppId = "AdcolonyAppId";
    private final String adcolonyZoneId = "AdcolonyZoneId";
    private final String applovinKey_key = "ApplovinKey";

    /**
     * Opened on first access by getSharedPreferences and then reused.
     */
    private SharedPreferences prefs;
    private Context context;

    /**
     * Sets the context only while it is still null; later calls are ignored and return this for
     * chaining.
     */
    public InitPrefManager init(Context mainWebActivity) {
        if (context == null) {
            context = mainWebActivity;
        }
        return this;
    }

    /**
     * An instance built directly has its own context and prefs fields and needs its own init,
     * although it uses the same "InitInfo" file.
     */
    public InitPrefManager() {
    }

    public static InitPrefManager getInstance() {
        return InitPrefManagerHolder.INSTANCE;
    }

    /**
     * Returns true only when the JSON parses to a non-null bean and every step completes. JsonWrap
     * returns null on a parse failure, giving false with no write. Any throwable, such as a null
     * ads list, null share object or malformed chartboost key, also gives false, and because
     * writing happens after the loop nothing is stored.
     */
    public boolean writeInfo(String jsonStr) {
        boolean res = false;
        try {
            InitResBean initResBean = JsonWrap.fromJson(jsonStr, InitResBean.class);
            if (initResBean != null) {
                String hostStr = initResBean.getHost();
                List<InitResBean.Ads> ads = initResBean.getAds();
                InitResBean.Share shareObj = initResBean.getShare();
                initResBean.getHover_button();

                String admKey = "";
                String admInterstitialPl = "";
                String admRewardedPl = "";
                String vKey = "";
                String vPl = "";
                String cbAppId = "";
                String cbSignature = "";
                String adcolAppId = "";
                String adcolZoneId = "";
                String applovinKey = "";
                // Stays "0" unless an applovin entry has a non-empty key.
                String isInitApplovinStr = "0";
                // If two entries share a name, the later one overwrites the earlier values.
                for (InitResBean.Ads ad : ads) {
                    String adName = ad.getName();
                    if (adName == null || adName.length() == 0) {
                        continue;
                    }
                    // Only type names interstitial and rewarded_video, case-insensitive, are kept;
                    // other admob types are ignored.
                    if ("admob".equalsIgnoreCase(adName)) {
                        admKey = ad.getKey();
                        List<InitResBean.Types> types = ad.getTypes();
                        for (InitResBean.Types type : types) {
                            if ("interstitial".equalsIgnoreCase(type.getName())) {
                                admInterstitialPl = type.getPlacement();
                            } else if ("rewarded_video".equalsIgnoreCase(type.getName())) {
                                admRewardedPl = type.getPlacement();
                            }
                        }
                    } else if ("applovin".equalsIgnoreCase(adName)) {
                        // A null key throws here and makes writeInfo return false; an empty key
                        // leaves the flag "0" and the stored key "".
                        if (ad.getKey().length() > 0) {
                            isInitApplovinStr = "1";
                            applovinKey = ad.getKey();
                        }
                    } else if ("vungle".equalsIgnoreCase(adName)) {
                        vKey = ad.getKey();
                        List<InitResBean.Types> types = ad.getTypes();
                        // Only the first type is read; an empty types list throws
                        // IndexOutOfBoundsException, so writeInfo returns false.
                        vPl = types.get(0).getPlacement();
                    } else if ("chartboost".equalsIgnoreCase(adName)) {
                        // key holds "appId#0#signature"
                        String key = ad.getKey();
                        // Example: "A#0#B" gives app id "A" and signature "B", and "A#0#B#0#C"
                        // drops "C". A key without the separator yields one element, so ss[1]
                        // throws and nothing is written.
                        String[] ss = key.split("#0#");
                        cbAppId = ss[0];
                        cbSignature = ss[1];
                    } else if ("adcolony".equalsIgnoreCase(adName)) {
                        adcolAppId = ad.getKey();
                        List<InitResBean.Types> types = ad.getTypes();
                        for (InitResBean.Types type : types) {
                            if ("rewarded_video".equalsIgnoreCase(type.getName())) {
                                // If several rewarded_video types exist, the last one's placement
                                // wins.
                                adcolZoneId = type.getPlacement();
                            }
                        }
                    }
                }

                // strKey and strValues are paired by index, so a new setting must take the same
                // position in both arrays.
                String[] strKey = {host,
                        lineKey,
                        fbKey,
                        isInitApplovin,
                        vunglekey,
                        vunglePlacement,
                        admobKey,
                        admobInterstitialId,
                        admobRewardedId,
                        chartboostAppId,
                        chartboostSignature,
                        adcolonyAppId,
                        adcolonyZoneId,
                        applovinKey_key
                };
                String[] strValues = {hostStr,
                        "",
                        shareObj.getKey(),
                        isInitApplovinStr,
                        vKey,
                        vPl,
                        admKey,
                        admInterstitialPl,
                        admRewardedPl,
                        cbAppId,
                        cbSignature,
                        adcolAppId,
                        adcolZoneId,
                        applovinKey
                };
                // Every key is rewritten on each successful call, so a network missing from this
                // response has its earlier value replaced by "" (or "0" for the applovin flag).
                writeIntoPreferences(strKey, strValues);
                res = true;
            }
        } catch (Throwable e) {
            res = false;
            e.printStackTrace();
        }
        return res;
    }


    /**
     * Each getter returns "" when nothing has been written yet.
     */
    public String getHost() {
        return readPreference(host, "");
    }

    public String getLineKey() {
        return readPreference(lineKey, "");
    }

    public String getFbKey() {
        return readPreference(fbKey, "");
    }

    /**
     * Returns "1", "0", or "" before the first successful writeInfo.
     */
    public String getIsInitApplovin() {
        return readPreference(isInitApplovin, "");
    }

    public String getApplovinKey() {
        return readPreference(applovinKey_key, "");
    }

    public String getVungleKey() {
        return readPreference(vunglekey, "");
    }

    public String getVunglePlacement() {
        return readPreference(vunglePlacement, "");
    }

    public String getAdmobKey() {
        return readPreference(admobKey, "");
    }

    public String getAdmobInterstitialId() {
        return readPreference(admobInterstitialId, "");
    }

    public String getAdmobRewardedId() {
        return readPreference(admobRewardedId, "");
    }

    public String getChartboostAppId() {
        return readPreference(chartboostAppId, "");
    }

    public String getChartboostSignature() {
        return readPreference(chartboostSignature, "");
    }

    public String getAdcolonyAppId() {
        return readPreference(adcolonyAppId, "");
    }

    public String getAdcolonyZoneId() {
        return readPreference(adcolonyZoneId, "");
    }

    /**
     * Puts objs[i] to strs[i] and commits synchronously, ignoring the boolean result. strs must be
     * at least as long as objs, or the loop throws before the commit.
     */
    private void writeIntoPreferences(String[] objs, String[] strs) {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < objs.length; i++) {
            editor.putString(objs[i], strs[i]);
        }
        editor.commit();
    }

    private String readPreference(String name, String defVal) {
        SharedPreferences prefs = getSharedPreferences();
        // SharedPreferences.getString returns defVal when the key is absent.
        return prefs.getString(name, defVal);
    }

    private void clearPreference(String[] objs) {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < objs.length; i++) {
            editor.putString(objs[i], "");
        }
        editor.commit();
    }

    private void clearAll() {
        SharedPreferences prefs = getSharedPreferences();
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Throws NullPointerException if init has not set a context before the first read or write.
     */
    private SharedPreferences getSharedPreferences() {
        if (prefs == null) {
            prefs = context.getSharedPreferences("InitInfo", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The holder class is loaded on first getInstance call, so the singleton is created lazily and
     * exactly once.
     */
    private static class InitPrefManagerHolder {
        private static final InitPrefManager INSTANCE = new InitPrefManager();
    }
}
