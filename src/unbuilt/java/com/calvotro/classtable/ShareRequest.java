/*
 * Builds and starts an image load from a Uri or a resource id and hands the result to a
 * ShareCallback. load returns early when neither source is set. When the request's key is already
 * cached, the cached bitmap is passed straight to the callback. Otherwise an ImageAction is
 * enqueued on the engine.
 */
package com.calvotro.classtable;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShareRequest {
    public final AppContext2 engine;
    public final RequestSpec options;
    /**
     * Shared by all instances and incremented once per createRequest.
     */
    public static final AtomicInteger requestCount = new AtomicInteger();

    public ShareRequest(AppContext2 engine, Uri uri, int resourceId) {
        // Throws NullPointerException at once for a null engine.
        engine.getClass();
        this.engine = engine;
        RequestSpec spec = new RequestSpec(0);
        spec.uri = uri;
        spec.resourceId = resourceId;
        this.options = spec;
    }


    public final ImageRequest createRequest(long started) {
        requestCount.getAndIncrement();

        RequestSpec options = this.options;
        // A priority of 0 means unset and becomes 2; the change is written back into options, so
        // later requests also see 2.
        if (options.priority == 0) {
            options.priority = 2;
        }
        int priority = options.priority;
        Uri uri = (Uri) options.uri;
        int resourceId = options.resourceId;
        ImageRequest request = new ImageRequest(uri, resourceId, priority);
        this.engine.getClass();
        return request;
    }

    public final void load(final ShareCallback callback) {
        long started = System.nanoTime();
        RequestUtils.checkMain();


        // A nonzero resource id is enough to load, even without a Uri.
        boolean deferred = ((Uri) this.options.uri) != null || this.options.resourceId != 0;
        if (!deferred) {
            // Nothing to load: only cancel what the callback was waiting for.
            engine.cancelExistingRequest(callback);
            return;
        }

        ImageRequest request = createRequest(started);
        String requestKey = RequestUtils.createKey(request);

        // On a cache hit, the earlier request for this callback is cancelled and the bitmap is
        // delivered within this call; on a miss, an ImageAction tagged 1 is queued instead.
        Bitmap bitmap = engine.getCachedBitmap(requestKey);
        if (bitmap != null) {
            engine.cancelExistingRequest(callback);
            callback.shareBitmap(bitmap);
            return;
        }else {
            ImageAction action = new ImageAction(engine, callback, request, requestKey, 1);
            engine.enqueue(action);
        }
    }
}
