/*
 * Keeps one shared Retrofit for the package and creates API proxies from it. setRetrofit must run
 * first, since create dereferences the field.
 */
package net.renvolia.android.restservices.api2;

import retrofit.Retrofit;

public class ServiceFactory {

    private static Retrofit retrofit;

    static synchronized void setRetrofit(Retrofit current) {
        retrofit = current;
    }

    public static synchronized <T> T create(Class<T> api) {
        return retrofit.create(api);
    }
}
