/*
 * Supplies the single Context and the network stack. That stack is an OkHttp client with 15-second
 * connect and read timeouts and a header interceptor, a Retrofit instance using RxJava 2 call
 * adapters and Gson conversion, and the ApiService proxy that Retrofit generates from it.
 */
package com.zy.glb.retrofit.module;

import android.content.Context;

import com.zy.glb.R;
import com.zy.glb.retrofit.ApiService;
import com.zy.glb.utils.SpUtil;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gives the app's Context and the ApiService. The base URL is the setting server_base_url; the
 * stored login token ("token存储") goes with every request in the "token" header.
 */
@Module
public class AppModule {
    private final Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    public Context provideContext() {
        return context;
    }

    @Provides
    @Singleton
    public Retrofit provideRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read on every request, so a token saved after login applies without
                    // rebuilding the client. With no stored token an empty header is sent, and
                    // header() replaces any token header already on the request.
                    String token = SpUtil.getString(context, "token存储");
                    return chain.proceed(chain.request().newBuilder()
                            .header("token", token == null ? "" : token)
                            .build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.server_base_url))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    public ApiService provideApiService(Retrofit retrofit) {
        return retrofit.create(ApiService.class);
    }
}
