/*
 * Identifies an ad source by a numeric channel and ad type plus a name, and serves as the key of
 * the shared status map.
 */
package com.brinotia.ads.info;

public class AdId {

    private int adChannelId;
    private int adTypeId;
    private String channelName;

    public AdId() {
    }

    public AdId(int adChannelId, int adTypeId, String channelName) {
        this.adChannelId = adChannelId;
        this.adTypeId = adTypeId;
        this.channelName = channelName;
    }

    public int getAdChannelId() {
        return adChannelId;
    }

    public void setAdChannelId(int adChannelId) {
        this.adChannelId = adChannelId;
    }

    public int getAdTypeId() {
        return adTypeId;
    }

    public void setAdTypeId(int adTypeId) {
        this.adTypeId = adTypeId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AdId adId = (AdId) o;
        // Only the channel and type ids are compared and channelName is ignored, so (2, 3,
        // "vungle") equals (2, 3, "x").
        return adChannelId == adId.adChannelId &&
                adTypeId == adId.adTypeId;
    }

    @Override
    public int hashCode() {
        // Every AdId hashes to 1, which agrees with equals and leaves map lookups to equals alone.
        return 1;
    }

    @Override
    public String toString() {
        return "AdId{" +
                "adChannelId=" + adChannelId +
                ", ChannelName='" + channelName + '\'' +
                ", adTypeId=" + adTypeId +
                '}';
    }
}
