/*
 * Declares the Retrofit endpoints that confirm, query and delete solicitations, with paths
 * relative to the base URL set in ApiClient and bodies converted by Gson.
 */
package it.mobile.food.network;

import it.mobile.food.network.dto.confirmacoes.ConfirmarRequisicao;
import it.mobile.food.network.dto.confirmacoes.ConfirmarResposta;
import it.mobile.food.network.dto.consultas.ConsultaRequisicao;
import it.mobile.food.network.dto.consultas.ConsultaResposta;
import it.mobile.food.network.dto.exclusoes.ExclusaoRequisicao;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ApiService {

    @POST("v1/solicitacoes/confirmar")
    Call<ConfirmarResposta> confirmarSolicitacao(@Body ConfirmarRequisicao request);

    @POST("v1/solicitacoes/consultar")
    Call<ConsultaResposta> consultarSolicitacoes(@Body ConsultaRequisicao request);

    @HTTP(method = "DELETE", path = "v1/solicitacoes/{id}", hasBody = true)
    Call<Void> excluirSolicitacao(@Path("id") long id, @Body ExclusaoRequisicao request);

}
