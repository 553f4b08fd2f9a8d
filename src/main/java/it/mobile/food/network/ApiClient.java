/*
 * Lazily builds one Retrofit instance for the configured food web-service URL and hands out
 * ApiService proxies created from it.
 */
package it.mobile.food.network;

import it.mobile.food.util.CONSTANTES;

import retrofit2.Retrofit;

public class ApiClient {

    private static Retrofit retrofit;

    public static Retrofit getClient() {
        if (retrofit == null) {
            String baseUrl = CONSTANTES.FOOD_WS_URL_CONFIGURADA;
            retrofit = HttpClientFactory.retrofit(baseUrl);
        }
        return retrofit;
    }

    public static ApiService getService() {
        // A new proxy is created on each call, while the cached Retrofit and its HTTP client are
        // reused.
        return getClient().create(ApiService.class);
    }

}
