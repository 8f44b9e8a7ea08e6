/*
 * Supplies Dagger with the Retrofit instance built by AppModule. get goes through provideInstance
 * to proxyProvideRetrofit, which calls the module's provideRetrofit on every call, with no caching
 * here. A null result is rejected with a NullPointerException carrying the given message. create
 * is the static way to build a factory around one module.
 */
package com.zy.glb.retrofit.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class AppModule_ProvideRetrofitFactory implements Factory<Retrofit> {

    private final AppModule module;

    public AppModule_ProvideRetrofitFactory(AppModule module) {
        this.module = module;
    }

    @Override
    public Retrofit get() {
        return provideInstance(module);
    }

    public static Retrofit provideInstance(AppModule module) {
        return proxyProvideRetrofit(module);
    }

    public static AppModule_ProvideRetrofitFactory create(AppModule module) {
        return new AppModule_ProvideRetrofitFactory(module);
    }

    public static Retrofit proxyProvideRetrofit(AppModule instance) {
        return Preconditions.checkNotNull(instance.provideRetrofit(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
