/*
 * Handles the reply to a signed market URL request by passing a URL to RA.c0 and logging an event
 * tagged with source. A URL parsed from the response body goes to RA.c0 with false and logs "open
 * mimarket"; a null URL, any exception while reading or parsing, or a failed call falls back to
 * marketUrl with true and logs "open market".
 */
package com.calvotro.classtable;

import android.content.Context;

import com.calvotro.clover_app.models.CSSignedMarketUrlModel;
import com.google.gson.Gson;

public final class MarketLinkCallback extends DensityUtils {
    public final Context context;
    public final String source;
    public final String marketUrl;

    public MarketLinkCallback(Context context, String source, String marketUrl) {
        this.context = context;
        this.source = source;
        this.marketUrl = marketUrl;
    }

    @Override
    public final void onSuccess(i8 call, Ay response) {
        try {
            String responseString = ((Dy) response.b).l();
            // A null anywhere in this chain, such as an empty body or a missing req_params object,
            // throws and is caught below, so it falls back to marketUrl.
            String miMarketUrl = new Gson().fromJson(responseString, CSSignedMarketUrlModel.class).getReq_params().getUrl();
            if (miMarketUrl != null) {
                RA.c0(this.context, miMarketUrl, false);
                ClassReferences.logEvent("open mimarket", source);
            } else {
                RA.c0(this.context, marketUrl, true);
                ClassReferences.logEvent("open market", source);
            }
        } catch (Exception e) {
            RA.c0(this.context, marketUrl, true);
            ClassReferences.logEvent("open market", source);
        }
    }

    @Override
    public final void onFailure(i8 call, Throwable e) {
        RA.c0(this.context, marketUrl, true);
        ClassReferences.logEvent("open market", source);
    }
}
