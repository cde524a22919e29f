// Stand-in for the Facebook Android SDK's GraphRequest, only the "me" request: no Facebook
// server here, so executeAsync answers on the main looper from the stand-in user the access token
// belongs to (its id, and its name when it has one, Profile loaded or not), without any network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    private static final String TAG = "GraphRequest";

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Returns nothing, where the SDK returns a GraphRequestAsyncTask. The parameters are only
     * logged: the answer always holds id, name, first_name and last_name, while the Graph API
     * returns only the fields named in "fields" (id and name by default).
     */
    public void executeAsync() {
        Log.i(TAG, "me request (stand-in) with " + parameters);
        final JSONObject me;
        final GraphResponse response;
        if (accessToken == null) {
            me = null;
            response = new GraphResponse(new FacebookException("no access token"));
        } else {
            me = describeUser();
            response = new GraphResponse(null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(me, response);
                }
            }
        });
    }

    /** The signed-in user as the "me" request sees it, taken when the request is made. */
    private JSONObject describeUser() {
        String name = accessToken.getUserId() == null ? null : LoginManager.standInName(accessToken.getUserId());
        if (name == null) {
            name = "";
        }
        int space = name.indexOf(' ');
        String firstName = space < 0 ? name : name.substring(0, space);
        String lastName = space < 0 ? "" : name.substring(space + 1);
        try {
            JSONObject me = new JSONObject();
            me.put("id", accessToken.getUserId());
            me.put("name", name);
            me.put("first_name", firstName);
            me.put("last_name", lastName);
            return me;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
