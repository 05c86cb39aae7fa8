/*
 * Mirrors the init answer's JSON: host, share.key, and ads, each with name and key plus an
 * optional list of types holding name and placement, the same keys as InitPrefManagerTest's FULL
 * answer. The fields have only getters, so they get their values when Gson builds the object, and
 * a key absent from the JSON leaves its field null, as applovin's missing types do.
 */
package com.brinotia.base.bean;

import java.util.List;

/**
 * The init server's answer, as InitPrefManager.writeInfo reads it with Gson.
 */
public class InitResBean {
    private String host;
    private List<Ads> ads;
    private Share share;
    private String hover_button;

    public String getHost() {
        return host;
    }

    public List<Ads> getAds() {
        return ads;
    }

    public Share getShare() {
        return share;
    }

    public String getHover_button() {
        return hover_button;
    }

    public static class Ads {
        private String name;
        private String key;
        private List<Types> types;

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public List<Types> getTypes() {
            return types;
        }
    }

    public static class Types {
        private String name;
        private String placement;

        public String getName() {
            return name;
        }

        public String getPlacement() {
            return placement;
        }
    }

    public static class Share {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
