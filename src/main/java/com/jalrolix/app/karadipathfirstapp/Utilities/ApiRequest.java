package com.jalrolix.app.karadipathfirstapp.Utilities;

import android.content.Context;
import android.widget.Toast;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A multipart POST through the upload service, as the screens send them, for the screens that
 * only need the reply: a successful body reaches onReply as JSON, and an error shows the text of
 * the server's {"error":"text"}.
 */
public abstract class ApiRequest implements UploadStatusDelegate {

    /** The upload service holds delegates weakly: requests on their way are kept here. */
    private static final Set<ApiRequest> PENDING = Collections.synchronizedSet(new HashSet<ApiRequest>());

    protected abstract void onReply(Context context, JSONObject reply) throws JSONException;

    /**
     * Posts the parameters, given as name, value, name, value and so on.
     */
    public void post(Context context, String url, String... parameters) {
        try {
            MultipartUploadRequest request = new MultipartUploadRequest(context, url);
            for (int i = 0; i < parameters.length; i += 2) {
                request.addParameter(parameters[i], parameters[i + 1]);
            }
            PENDING.add(this);
            request.addHeader("x-api-key", "YOUR_API_KEY")
                    .setDelegate(this)
                    .setMaxRetries(2)
                    .startUpload();
        } catch (Exception exc) {
            PENDING.remove(this);
            Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        PENDING.remove(this);
        Toast.makeText(context, errorText(serverResponse), Toast.LENGTH_SHORT).show();
    }

    /**
     * The text of the server's {"error":"text"}, or "Something went wrong.." where there is none,
     * as when no reply came at all.
     */
    public static String errorText(ServerResponse serverResponse) {
        String[] parts = serverResponse != null ? serverResponse.getBodyAsString().split("error\":\"") : new String[0];
        return parts.length > 1 ? parts[1].replace("\"}", "") : "Something went wrong..";
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        PENDING.remove(this);
        try {
            onReply(context, new JSONObject(serverResponse.getBodyAsString()));
        } catch (JSONException e) {
            Toast.makeText(context, "Something went wrong..", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        PENDING.remove(this);
    }
}
