package it.mobile.food.network;

import it.mobile.food.network.model.LiberacaoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Servico para consultar a liberacao de uso do food.
 */
public interface LiberacaoApiService {

    /**
     * Both values go in the query string; a null argument is left out of the URL by Retrofit.
     */
    @GET("v1/liberacoes")
    Call<LiberacaoResponse> consultarLiberacao(@Query("documentoCliente") String documento,
                                               @Query("servico") String servico);
}
