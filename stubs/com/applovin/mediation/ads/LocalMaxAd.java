// Part of the AppLovin MAX stand-in (not served here): the ad object its listeners receive.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

final class LocalMaxAd implements MaxAd {
    private final String adUnitId;
    private final MaxAdFormat format;

    LocalMaxAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }
}
