/*
 * Builds one ApiService the first time it is asked for and returns that same object afterwards.
 * Its requests pass through an OkHttp interceptor that can redirect them, Gson parses the replies,
 * and callbacks are posted to the main thread.
 */
package com.weldatra.sharesdk.http;

import android.os.Handler;
import android.os.Looper;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static ApiService apiService = null;

    public static ApiService getApiService() {
        if (apiService == null) {
            // 系统属性 mch.server（如 http://127.0.0.1:PORT）设了时，把每个请求的协议、主机和端口换成它；没设时 URL 不变
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                // The property is read on every request, so changing it takes effect without
                // rebuilding the client.
                String server = System.getProperty("mch.server");
                if (server == null || server.isEmpty()) return chain.proceed(chain.request());
                HttpUrl target = HttpUrl.get(server);
                HttpUrl url = chain.request().url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return chain.proceed(chain.request().newBuilder().url(url).build());
            }).build();
            // 回调在主线程执行，和设备上一样（Retrofit 只在 Dalvik 上自己这样做）
            final Handler mainHandler = new Handler(Looper.getMainLooper());
            // The base URL ends in a slash, which Retrofit requires, and relative @Url paths are
            // appended after index.php/.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.example/index.php/")
                    .client(client)
                    .callbackExecutor(mainHandler::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            apiService = retrofit.create(ApiService.class);
        }
        return apiService;
    }


}
