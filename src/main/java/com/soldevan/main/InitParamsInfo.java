/*
 * Holds the string parameters that go with one initialization: four app fields that start empty
 * and three sdk fields with preset defaults. Main's offerInit and unityInit build it with the
 * no-arg constructor and set only the four app fields, so the three sdk fields keep their defaults
 * on those paths.
 */
package com.soldevan.main;

public class InitParamsInfo {
    /**
     * The four app fields start as empty strings, so an instance from the no-arg constructor
     * returns non-null values until a setter is given null.
     */
    private String app_categoryid = "";
    private String app_channel = "";
    private String app_appid = "";
    private String app_version = "";
    /**
     * These three defaults change only through the full constructor or their setters, and Main's
     * init paths call neither of those for them.
     */
    private String sdk_version = "0.1";
    private String sdk_offwallchannel = "sdkchannel";
    private String sdk_offwalluser = "";


    public InitParamsInfo(){

    }

    /**
     * Assigns all seven values exactly as given, with no null or empty checks, so passing null
     * here replaces a default with null.
     */
    public InitParamsInfo(String app_categoryid, String app_channel, String app_appid, String app_version, String sdk_version, String sdk_offwallchannel, String sdk_offwalluser) {
        this.app_categoryid = app_categoryid;
        this.app_channel = app_channel;
        this.app_appid = app_appid;
        this.app_version = app_version;
        this.sdk_version = sdk_version;
        this.sdk_offwallchannel = sdk_offwallchannel;
        this.sdk_offwalluser = sdk_offwalluser;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so an empty field prints as '' and is still
        // visible in a log line.
        return "InitParamsInfo{" +
                "app_categoryid='" + app_categoryid + '\'' +
                ", app_channel='" + app_channel + '\'' +
                ", app_appid='" + app_appid + '\'' +
                ", app_version='" + app_version + '\'' +
                ", sdk_version='" + sdk_version + '\'' +
                ", sdk_offwallchannel='" + sdk_offwallchannel + '\'' +
                ", sdk_offwalluser='" + sdk_offwalluser + '\'' +
                '}';
    }

    public String getApp_categoryid() {
        return app_categoryid;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public String getApp_appid() {
        return app_appid;
    }

    public String getApp_version() {
        return app_version;
    }

    public String getSdk_version() {
        return sdk_version;
    }

    public String getSdk_offwallchannel() {
        return sdk_offwallchannel;
    }

    public String getSdk_offwalluser() {
        return sdk_offwalluser;
    }

    public void setApp_categoryid(String app_categoryid) {
        this.app_categoryid = app_categoryid;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public void setApp_appid(String app_appid) {
        this.app_appid = app_appid;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public void setSdk_version(String sdk_version) {
        this.sdk_version = sdk_version;
    }

    public void setSdk_offwallchannel(String sdk_offwallchannel) {
        this.sdk_offwallchannel = sdk_offwallchannel;
    }

    public void setSdk_offwalluser(String sdk_offwalluser) {
        this.sdk_offwalluser = sdk_offwalluser;
    }

    public void asdfasdfa(String aaa) {
    }

    public void asdfasdfafasd(String aaa) {
    }
}
