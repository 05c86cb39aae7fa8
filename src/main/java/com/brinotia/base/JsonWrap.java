/*
 * Parses JSON into the given class with Gson and returns null instead of throwing on any parse
 * exception.
 */
package com.brinotia.base;

import com.google.gson.Gson;

public class JsonWrap {

    public static <T> T fromJson(String json, Class<T> classOfT)  {
        T res;
        try {
            res = new Gson().fromJson(json, classOfT);
        } catch (Exception e) {
            res = null;
            e.printStackTrace();
        }
        return res;
    }
}
