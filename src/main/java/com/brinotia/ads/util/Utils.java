/*
 * Turns ad ids to and from strings and builds the JSON request body that reports which ads are
 * loaded. prepareRemote combines the device IMEI from AndroidDataManager, an optional game user id
 * and a channel id with the list from getLoaded. getLoaded reads the shared AdStatusManager map
 * and keeps only loaded entries.
 */
package com.brinotia.ads.util;

import android.support.annotation.NonNull;

import com.brinotia.ads.info.AdId;
import com.brinotia.ads.info.AdStatus;
import com.brinotia.ads.info.AdStatusManager;
import com.brinotia.base.AndroidDataManager;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class Utils {
    /**
     * Parses "3&&7" into new AdId(3, 7, ""). Parts after the second are ignored, and input without
     * "&&" returns null. A null input throws NullPointerException, and a non-numeric part throws
     * NumberFormatException to the caller.
     */
    public  static AdId strToAdid(String adidStr){
        AdId res = null;
        if(adidStr.contains("&&")){
            String[] ss = adidStr.split("&&");
            res = new AdId(Integer.valueOf(ss[0].trim()),Integer.valueOf(ss[1].trim()),"");
        }
        return res;
    }

    /**
     * Returns {"ads": [...], "userId": ..., "cid": ...}. If anything throws, it returns whatever
     * fields were put before the failure.
     */
    public static JSONObject prepareRemote(String gameUid,String cid,int typeId){
        JSONObject res = new JSONObject();
        try {
            // The IMEI may be the literal string "null" when the phone-state permission is
            // missing, and that value still forms the user id.
            String imei = AndroidDataManager.getInstance().getImei();
            String userId = imei;
            if (gameUid != null && gameUid.length()>0){
                // Example: imei "123" with gameUid "g9" gives "123#0#g9"; a null or empty gameUid
                // leaves just "123".
                userId = imei+"#0#"+gameUid;
            }

            JSONArray jsonArray = getLoaded(typeId);
            res.put("ads",jsonArray);
            res.put("userId",userId);
            res.put("cid",cid);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return res;
    }

    @NonNull
    private static JSONArray getLoaded(int typeId) {
        JSONArray jsonArray = new JSONArray();
        try {
            // Iterating a ConcurrentHashMap is weakly consistent, so entries changed by other
            // threads during the loop never throw ConcurrentModificationException.
            ConcurrentHashMap<AdId,AdStatus> mMap = AdStatusManager.getInstance().mMap;
            Set<Map.Entry<AdId,AdStatus>> set = mMap.entrySet();
            Iterator<Map.Entry<AdId,AdStatus>> iterator = set.iterator();
            while(iterator.hasNext()){
                Map.Entry<AdId,AdStatus> entry = iterator.next();
                AdId adid = entry.getKey();
                if(typeId == -1 || typeId == adid.getAdTypeId()){
                    AdStatus adStatus = entry.getValue();
                    if(adStatus.isLoaded()){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("name",adid.getChannelName());
                        jsonObject.put("channel_id",adid.getAdChannelId());
                        jsonObject.put("type_id",adid.getAdTypeId());

                        jsonArray.put(jsonObject);
                    }
                }
            }
        } catch (Throwable e) {
            // An exception stops the scan, but objects already added stay in the returned array.
            e.printStackTrace();
        }
        return jsonArray;
    }
}
