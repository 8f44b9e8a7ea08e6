/*
 * Builds the app's object graph from one AppModule. The Builder demands the module, and initialize
 * wraps each module factory in DoubleCheck, so each value is created once per component on first
 * request. The two getters just read those providers. The ApiService provider is built on top of
 * the Retrofit provider, so asking for the service first also creates the Retrofit instance.
 */
package com.zy.glb.retrofit;

import android.content.Context;

import com.zy.glb.retrofit.module.AppModule;
import com.zy.glb.retrofit.module.AppModule_ProvideApiServiceFactory;
import com.zy.glb.retrofit.module.AppModule_ProvideContextFactory;
import com.zy.glb.retrofit.module.AppModule_ProvideRetrofitFactory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import retrofit2.Retrofit;

/**
 * AppComponent as Dagger generates it (the project keeps its generated factories in the tree and
 * runs no annotation processor).
 */
public final class DaggerAppComponent implements AppComponent {
    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<ApiService> provideApiServiceProvider;

    private Provider<Context> provideContextProvider;

    private DaggerAppComponent(Builder builder) {
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        // Must come before the ApiService provider, which takes this provider as its argument.
        this.provideRetrofitProvider = DoubleCheck.provider(AppModule_ProvideRetrofitFactory.create(builder.appModule));
        this.provideApiServiceProvider = DoubleCheck.provider(AppModule_ProvideApiServiceFactory.create(builder.appModule, provideRetrofitProvider));
        this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(builder.appModule));
    }

    @Override
    public ApiService getAPIService() {
        return provideApiServiceProvider.get();
    }

    @Override
    public Context getContext() {
        return provideContextProvider.get();
    }

    public static final class Builder {
        private AppModule appModule;

        private Builder() {
        }

        public AppComponent build() {
            // Building without appModule fails here rather than later inside a factory; passing
            // null to appModule fails even earlier, in checkNotNull.
            if (appModule == null) {
                throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerAppComponent(this);
        }

        public Builder appModule(AppModule appModule) {
            this.appModule = Preconditions.checkNotNull(appModule);
            return this;
        }
    }
}
