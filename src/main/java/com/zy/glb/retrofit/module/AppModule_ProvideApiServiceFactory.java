/*
 * Adapts AppModule.provideApiService to Dagger's Provider interface: get pulls a Retrofit from the
 * given provider and passes it to the module. The static helpers make the same call without a
 * factory instance.
 */
package com.zy.glb.retrofit.module;

import com.zy.glb.retrofit.ApiService;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

public final class AppModule_ProvideApiServiceFactory implements Factory<ApiService> {

    private final AppModule module;

    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideApiServiceFactory(AppModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public ApiService get() {
        return provideInstance(module, retrofitProvider);
    }

    public static ApiService provideInstance(AppModule module, Provider<Retrofit> retrofitProvider) {
        return proxyProvideApiService(module, retrofitProvider.get());
    }

    public static AppModule_ProvideApiServiceFactory create(AppModule module, Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideApiServiceFactory(module, retrofitProvider);
    }

    public static ApiService proxyProvideApiService(AppModule instance, Retrofit retrofit) {
        // A null from the module becomes an immediate NullPointerException with this message,
        // instead of a null injected further on.
        return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
