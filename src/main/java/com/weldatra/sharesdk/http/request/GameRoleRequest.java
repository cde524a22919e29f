/*
 * Runs a ready-made role-report call and only logs the outcome. No Handler is involved, so callers
 * get no result back. A response counts as success when the body's toString output contains
 * "success", which depends on how UserEntity renders itself.
 */
package com.weldatra.sharesdk.http.request;

import android.content.Context;

import com.weldatra.sharesdk.entity.UserEntity;
import com.weldatra.sharesdk.utils.MCLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRoleRequest {
    private final static String TAG = "GameRoleRequest";


    public void reportGameRole(Call<UserEntity> call, Context context) {

        // A null call is logged and dropped without any further action.
        if (call == null) {
            MCLog.e(TAG, "fun#post url is null add params is null");
            return;
        }

        call.enqueue(new Callback<UserEntity>() {
            @Override
            public void onResponse(Call<UserEntity> call, Response<UserEntity> response) {
                // A null body, such as one from an unsuccessful HTTP reply, produces no log line
                // at all.
                if (response.body() != null) {
                    MCLog.i("rolepost", response.body().toString());
                    if (response.body().toString().contains("success")) {
                        MCLog.i("rolepost", "post success");

                    } else {
                        MCLog.i("rolepost", "post fail");
                    }
                }
            }

            @Override
            public void onFailure(Call<UserEntity> call, Throwable throwable) {
                MCLog.i("rolepost", "Error" + throwable.getMessage());
            }
        });
    }
}
