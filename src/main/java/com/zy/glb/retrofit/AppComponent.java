/*
 * Dagger singleton component, built from AppModule, exposing the shared ApiService and a Context.
 */
package com.zy.glb.retrofit;

import android.content.Context;

import com.zy.glb.retrofit.module.AppModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = AppModule.class)
@Singleton
public interface AppComponent {
    ApiService getAPIService();

    Context getContext();
}
