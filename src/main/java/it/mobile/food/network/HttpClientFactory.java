/*
 * Builds Retrofit instances that share one lazily created OkHttpClient. An interceptor on that
 * client adds a Basic Authorization header, built from the configured user and password, to every
 * request. Each retrofit(baseUrl) call returns a new Retrofit with Gson conversion, but all of
 * them use the same HTTP client and its connection pool.
 */
package it.mobile.food.network;

import it.mobile.food.util.CONSTANTES;

import java.io.IOException;

import okhttp3.Credentials;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Centraliza a criacao dos clientes HTTP compartilhados, garantindo que todas as
 * chamadas sigam o mesmo padrao de autenticacao.
 */
public final class HttpClientFactory {

    /**
     * Created on the first client() call and kept for the life of the process.
     */
    private static OkHttpClient sharedClient;

    private HttpClientFactory() {
    }

    private static OkHttpClient client() {
        if (sharedClient == null) {
            // The credentials are encoded once at client creation, so later changes to the
            // constants have no effect on this client.
            final String basicAuth = Credentials.basic(CONSTANTES.FOOD_WS_BASIC_USER,
                    CONSTANTES.FOOD_WS_BASIC_PASS);
            sharedClient = new OkHttpClient.Builder()
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            // header() replaces any Authorization header already on the request
                            // instead of adding a second one.
                            return chain.proceed(chain.request().newBuilder()
                                    .header("Authorization", basicAuth)
                                    .build());
                        }
                    })
                    .build();
        }
        return sharedClient;
    }

    /**
     * Retrofit requires baseUrl to end in "/", and the relative endpoint paths such as
     * "v1/liberacoes" resolve against it.
     */
    public static Retrofit retrofit(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(client())
                .addConverterFactory(GsonConverterFactory.create()).build();
    }
}
