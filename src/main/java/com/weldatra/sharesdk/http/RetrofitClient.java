package com.weldatra.sharesdk.http;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static ApiService apiService = null;

    /**
     * Built lazily, then reused for every call.
     */
    public static ApiService getApiService() {
        if (apiService == null) {
            // Retrofit rejects a base URL that does not end in a slash. The @Url paths are
            // resolved against this one.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/index.php/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }


}
