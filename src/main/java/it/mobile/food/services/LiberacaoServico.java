package it.mobile.food.services;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import it.mobile.food.model.clienteinfo.ClienteInfoModel;
import it.mobile.food.network.HttpClientFactory;
import it.mobile.food.network.LiberacaoApiService;
import it.mobile.food.network.model.LiberacaoResponse;
import it.mobile.food.util.CONSTANTES;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Consulta se o servico {@code ChamaGarcom} esta liberado para a loja.
 *
 * <p>A consulta e isolada da UI: retorna um {@link Resultado} tipado ou
 * {@link Resultado#INDETERMINADO} em qualquer falha de rede/parse.
 */
public class LiberacaoServico {

    private static final String TAG = "LiberacaoServico";

    private static final String SERVICO_CHAMA_GARCOM = "ChamaGarcom";

    /** Resultado da consulta a liberacao do servico. */
    public enum Resultado {
        LIBERADO,
        NAO_LIBERADO,
        INDETERMINADO
    }

    /** Callback chamado na thread principal apos {@link #consultarAsync}. */
    public interface Callback {
        void onResultado(Resultado resultado);
    }

    /** Consulta sincrona. Deve ser chamada fora da Main Thread. */
    public Resultado consultar() {
        try {
            String documentoLoja = resolverDocumentoLoja();
            if (documentoLoja == null || documentoLoja.trim().isEmpty()) {
                Log.w(TAG, "documentoLoja indisponível; resultado indeterminado");
                return Resultado.INDETERMINADO;
            }

            // Always queries the default base URL, no matter which SQL server is configured.
            Retrofit retrofit = HttpClientFactory.retrofit(CONSTANTES.FOOD_WS_URL_PADRAO);
            LiberacaoApiService api = retrofit.create(LiberacaoApiService.class);
            Response<LiberacaoResponse> resposta = api.consultarLiberacao(
                    documentoLoja, SERVICO_CHAMA_GARCOM).execute();

            // On 4xx/5xx, Retrofit leaves body() null, so the error body is parsed as the same
            // JSON shape.
            LiberacaoResponse corpo = resposta.body();
            if (corpo == null) {
                corpo = lerCorpoErro(resposta);
            }
            // Release is granted only when status is true. It can be reported even from an error
            // response whose JSON says so.
            if (corpo != null && corpo.getLiberacao() != null && corpo.getLiberacao().isStatus()) {
                return Resultado.LIBERADO;
            }
            // A 2xx response, or a 400/404 with a readable body, means "not released". Any other
            // status, or a 400/404 with an unreadable body, stays indeterminate and is not treated
            // as a denial.
            if (resposta.isSuccessful() || ((resposta.code() == 400 || resposta.code() == 404) && corpo != null)) {
                return Resultado.NAO_LIBERADO;
            }
            Log.w(TAG, "Resposta HTTP não interpretável (" + resposta.code() + "); resultado indeterminado");
            return Resultado.INDETERMINADO;
        } catch (Exception e) {
            Log.w(TAG, "Falha ao consultar liberação ChamaGarcom", e);
            return Resultado.INDETERMINADO;
        }
    }

    /** Variante de {@link #consultar()} que executa em thread e despacha o {@link Resultado} ao {@link Callback} na thread principal. */
    public void consultarAsync(Callback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Resultado resultado = consultar();
            handler.post(() -> callback.onResultado(resultado));
        }).start();
    }

    /**
     * Any parse or read failure yields null, so the caller falls back to the HTTP status.
     */
    private LiberacaoResponse lerCorpoErro(Response<LiberacaoResponse> resposta) {
        try {
            if (resposta.errorBody() == null) {
                return null;
            }
            Gson gson = new Gson();
            return gson.fromJson(resposta.errorBody().string(), LiberacaoResponse.class);
        } catch (Exception ignored) {
            return null;
        }
    }

    private String resolverDocumentoLoja() throws Exception {
        // The cached global document is preferred. A blank value falls through to the model
        // lookup, which may throw and so end in INDETERMINADO.
        if (CONSTANTES.documentoLoja != null && !CONSTANTES.documentoLoja.trim().isEmpty()) {
            return CONSTANTES.documentoLoja;
        }
        return new ClienteInfoModel().obterDocumentoLoja();
    }
}
