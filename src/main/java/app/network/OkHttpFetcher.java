/*
 * Fetches remote data for Glide as an InputStream through OkHttp. loadData builds a request from
 * the URL in model.h() and the headers in model.e(), stores Glide's callback, and queues the call
 * asynchronously through the Firebase Performance OkHttp wrapper, with this object as the OkHttp
 * Callback. OkHttp then calls onResponse or onFailure, and each reports to the stored callback.
 * cleanup closes the stream and body afterwards.
 */
package app.network;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import d0.a_2;
import j0.h_2;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import y0.c_2;
import y0.l_2;

public class OkHttpFetcher implements DataFetcher, Callback {
    private final Call.Factory callFactory;
    private final h_2 model;

    /**
     * Volatile so that cancel, reading from another thread, sees the call assigned in loadData.
     */
    private volatile Call call;
    private DataFetcher.DataCallback callback;

    private InputStream stream;

    private ResponseBody responseBody;

    public OkHttpFetcher(Call.Factory callFactory, h_2 model) {
        this.callFactory = callFactory;
        this.model = model;
    }

    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        try {
            // A failed stream close is swallowed so the response body below is still closed.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Copied into a local so the null check and the cancel act on the same reference.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @Override
    public a_2 getDataSource() {
        return a_2.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        Request.Builder requestBuilder = new Request.Builder().url(model.h());
        // Each header entry is added with addHeader, so values are appended rather than replacing
        // earlier ones.
        for (Map.Entry headerEntry : (Set<Map.Entry>) model.e().entrySet()) {
            String key = (String) headerEntry.getKey();
            requestBuilder.addHeader(key, (String) headerEntry.getValue());
        }
        Request request = requestBuilder.build();

        // Stored before queueing, since onResponse or onFailure read it and may run once the call
        // is queued.
        this.callback = callback;
        call = callFactory.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call,this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
            Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
        }

        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        responseBody = response.body();
        // Only 2xx codes count as success; a 404, for example, is reported as an HttpException
        // carrying code 404 and the response message.
        if (response.isSuccessful()) {
            long contentLength = l_2.d(responseBody).contentLength();
            stream = c_2.b(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }
}
