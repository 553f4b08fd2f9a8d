/*
 * Persists the static session fields held in CONSTANTES to a private SharedPreferences file and
 * copies them back, so a logged-in session survives the process being recreated. salvar writes
 * every field in one asynchronous edit. restaurar reads them back with a default for each key and
 * treats a stored user id of 0 as no session. limpar wipes the file. The password is stored only
 * as a salted PBKDF2 string that senhaConfere checks a typed password against, and the
 * mesa_cartao_config rows (untyped Object[] arrays) pass through a small typed class so Gson can
 * turn them into one JSON string and back.
 */
package it.mobile.food.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public final class SessionStore {
    private static final String PREF = "food_session";
    private static final String KEY_ID_USUARIO = "idUsuario";
    private static final String KEY_ID_COLABORADOR = "idColaborador";
    private static final String KEY_NOME_COLABORADOR = "nomeColaborador";
    private static final String KEY_SENHA = "senha";
    private static final String KEY_DOCUMENTO_LOJA = "documentoLoja";
    private static final String KEY_PERM_EXCLUIR_ITEM = "permissaoExcluirItem";
    private static final String KEY_PERM_EXCLUIR_ITEM_SENHA = "permissaoExcluirItemSenha";
    private static final String KEY_PERM_OBS_COM_VALOR = "permissaoObsComValor";
    private static final String KEY_PERM_ALERTA_SANGRIA = "permissaoAlertaSangria";
    private static final String KEY_PERM_EXCLUIR_OBS_ITEM_VENDA = "permissaoExcluirObsItemVenda";
    private static final String KEY_EXIBIR_TOTAIS_LANCAMENTO = "exibirTotaisLancamento";
    private static final String KEY_BLOQUEAR_ABERTURA_COMANDA = "bloquearAberturaComanda";
    private static final String KEY_NUMERO_PESSOAS_OBRIGATORIO = "numeroPessoasObrigatorio";
    private static final String KEY_INTERVALO_COMANDAS = "intervaloComandas";
    private static final String KEY_NAO_VERIFICAR_IMPRESSOES = "naoVerificarImpressoes";
    private static final String KEY_INTERVALO_INICIO = "intervaloComandaInicio";
    private static final String KEY_INTERVALO_FIM = "intervaloComandaFim";
    private static final String KEY_BLOQUEAR_SEM_CHECKIN = "bloquearComandaSemCheckin";
    private static final String KEY_OCULTAR_COMANDAS = "ocultarComandasAbertasMobile";
    private static final String KEY_TEMPO_INATIVIDADE = "tempoInatividade";
    private static final String KEY_PRECO_MAIOR = "precoMaior";
    private static final String KEY_MESA_CARTAO_CONFIG_JSON = "mesaCartaoConfigJson";
    private static final String KEY_ALERTA_SANGRIA_VALOR = "alertaSangriaValor";
    private static final String KEY_ACEITAR_PAG_POS_AUTO = "aceitarPagamentosPosAutomaticamente";
    private static final String KEY_LIMITE_COMANDAS = "limiteComandas";
    private static final String KEY_PERMITE_ESTOQUE_NEGATIVO = "permiteEstoqueNegativo";

    private SessionStore() {}

    /**
     * Written asynchronously with apply(); the keys here and in restaurar must stay paired (the
     * password's hash alone is read by senhaConfere), and each value must use the same put/get type
     * or the read will throw ClassCastException.
     */
    public static void salvar(Context context) {
        // A new 16-byte salt on every save changes the stored string even when the password is the
        // same; senhaConfere reads this salt from the prefix before the colon instead of keeping
        // it under its own key.
        byte[] sal = new byte[16];
        new SecureRandom().nextBytes(sal);
        // nvl turns null strings into "", so restaurar gets "" back and hashSenha never calls
        // toCharArray on null. The alert value is narrowed to float because SharedPreferences has
        // no double type, so any precision beyond float is lost on the round trip.
        prefs(context).edit()
            .putInt(KEY_ID_USUARIO, CONSTANTES.idUsuario)
            .putInt(KEY_ID_COLABORADOR, CONSTANTES.idColaborador)
            .putString(KEY_NOME_COLABORADOR, nvl(CONSTANTES.nomeColaborador))
            .putString(KEY_SENHA, hashSenha(nvl(CONSTANTES.senha), sal))
            .putString(KEY_DOCUMENTO_LOJA, nvl(CONSTANTES.documentoLoja))
            .putBoolean(KEY_PERM_EXCLUIR_ITEM, CONSTANTES.permissaoExcluirItem)
            .putBoolean(KEY_PERM_EXCLUIR_ITEM_SENHA, CONSTANTES.permissaoExcluirItemSenha)
            .putBoolean(KEY_PERM_OBS_COM_VALOR, CONSTANTES.permissaoObsComValor)
            .putBoolean(KEY_PERM_ALERTA_SANGRIA, CONSTANTES.permissaoAlertaSangria)
            .putBoolean(KEY_PERM_EXCLUIR_OBS_ITEM_VENDA, CONSTANTES.permissaoExcluirObsItemVenda)
            .putBoolean(KEY_EXIBIR_TOTAIS_LANCAMENTO, CONSTANTES.EXIBIR_TOTAIS_LANCAMENTO)
            .putBoolean(KEY_BLOQUEAR_ABERTURA_COMANDA, CONSTANTES.bloquearAberturaComanda)
            .putBoolean(KEY_NUMERO_PESSOAS_OBRIGATORIO, CONSTANTES.numeroPessoasObrigatorio)
            .putBoolean(KEY_INTERVALO_COMANDAS, CONSTANTES.intervaloComandas)
            .putInt(KEY_INTERVALO_INICIO, CONSTANTES.intervaloComandaInicio)
            .putInt(KEY_INTERVALO_FIM, CONSTANTES.intervaloComandaFim)
            .putBoolean(KEY_NAO_VERIFICAR_IMPRESSOES, CONSTANTES.naoVerificarImpressoes)
            .putBoolean(KEY_BLOQUEAR_SEM_CHECKIN, CONSTANTES.bloquearComandaSemCheckin)
            .putBoolean(KEY_OCULTAR_COMANDAS, CONSTANTES.ocultarComandasAbertasMobile)
            .putInt(KEY_TEMPO_INATIVIDADE, CONSTANTES.tempoInatividade)
            .putBoolean(KEY_PRECO_MAIOR, CONSTANTES.precoMaior)
            .putString(KEY_MESA_CARTAO_CONFIG_JSON, serializarMesaCartaoConfig())
            .putInt(KEY_LIMITE_COMANDAS, CONSTANTES.limite_comandas)
            .putInt(KEY_PERMITE_ESTOQUE_NEGATIVO, CONSTANTES.PERMITE_ESTOQUE_NEGATIVO)
            .putFloat(KEY_ALERTA_SANGRIA_VALOR, (float) CONSTANTES.ALERTA_SANGRIA_VALOR_MOBILE)
            .putBoolean(KEY_ACEITAR_PAG_POS_AUTO, CONSTANTES.aceitarPagamentosPosAutomaticamente)
            .apply();
    }

    /**
     * Returns false and leaves CONSTANTES untouched when the file was never written, was cleared,
     * or holds user id 0. Otherwise every field is overwritten, and a key missing from the file
     * takes the default given here rather than the running value: tempoInatividade becomes 15 and
     * limite_comandas 999. The password hash is not copied back; senhaConfere reads it straight
     * from the file.
     */
    public static boolean restaurar(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getInt(KEY_ID_USUARIO, 0) == 0) {
            return false;
        }
        CONSTANTES.idUsuario = p.getInt(KEY_ID_USUARIO, 0);
        CONSTANTES.idColaborador = p.getInt(KEY_ID_COLABORADOR, 0);
        CONSTANTES.nomeColaborador = p.getString(KEY_NOME_COLABORADOR, "");
        CONSTANTES.documentoLoja = p.getString(KEY_DOCUMENTO_LOJA, "");
        CONSTANTES.permissaoExcluirItem = p.getBoolean(KEY_PERM_EXCLUIR_ITEM, false);
        CONSTANTES.permissaoExcluirItemSenha = p.getBoolean(KEY_PERM_EXCLUIR_ITEM_SENHA, false);
        CONSTANTES.permissaoObsComValor = p.getBoolean(KEY_PERM_OBS_COM_VALOR, false);
        CONSTANTES.permissaoAlertaSangria = p.getBoolean(KEY_PERM_ALERTA_SANGRIA, false);
        CONSTANTES.permissaoExcluirObsItemVenda = p.getBoolean(KEY_PERM_EXCLUIR_OBS_ITEM_VENDA, false);
        CONSTANTES.EXIBIR_TOTAIS_LANCAMENTO = p.getBoolean(KEY_EXIBIR_TOTAIS_LANCAMENTO, true);
        CONSTANTES.bloquearAberturaComanda = p.getBoolean(KEY_BLOQUEAR_ABERTURA_COMANDA, false);
        CONSTANTES.numeroPessoasObrigatorio = p.getBoolean(KEY_NUMERO_PESSOAS_OBRIGATORIO, false);
        CONSTANTES.intervaloComandas = p.getBoolean(KEY_INTERVALO_COMANDAS, false);
        CONSTANTES.intervaloComandaInicio = p.getInt(KEY_INTERVALO_INICIO, 0);
        CONSTANTES.intervaloComandaFim = p.getInt(KEY_INTERVALO_FIM, 0);
        CONSTANTES.naoVerificarImpressoes = p.getBoolean(KEY_NAO_VERIFICAR_IMPRESSOES, false);
        CONSTANTES.bloquearComandaSemCheckin = p.getBoolean(KEY_BLOQUEAR_SEM_CHECKIN, false);
        CONSTANTES.ocultarComandasAbertasMobile = p.getBoolean(KEY_OCULTAR_COMANDAS, false);
        CONSTANTES.tempoInatividade = p.getInt(KEY_TEMPO_INATIVIDADE, 15);
        CONSTANTES.precoMaior = p.getBoolean(KEY_PRECO_MAIOR, true);
        // A null configuration was saved with putString(key, null), which removes the key, so it
        // comes back here as an empty list rather than null.
        CONSTANTES.mesa_cartao_config = deserializarMesaCartaoConfig(p.getString(KEY_MESA_CARTAO_CONFIG_JSON, null));
        CONSTANTES.limite_comandas = p.getInt(KEY_LIMITE_COMANDAS, 999);
        CONSTANTES.PERMITE_ESTOQUE_NEGATIVO = p.getInt(KEY_PERMITE_ESTOQUE_NEGATIVO, 1);
        CONSTANTES.ALERTA_SANGRIA_VALOR_MOBILE = p.getFloat(KEY_ALERTA_SANGRIA_VALOR, 0);
        CONSTANTES.aceitarPagamentosPosAutomaticamente = p.getBoolean(KEY_ACEITAR_PAG_POS_AUTO, false);
        return true;
    }

    /**
     * apply() writes to disk in the background but updates the in-memory copy at once, so right
     * after this call restaurar returns false and senhaConfere fails.
     */
    public static void limpar(Context context) {
        prefs(context).edit().clear().apply();
    }

    /**
     * Each row must hold int, int, double, double, int and three Strings in slots 0 to 7. Another
     * boxed type, such as an Integer in slot 2, throws ClassCastException, and a null in a numeric
     * slot throws NullPointerException; in either case salvar stops before apply and nothing is
     * written.
     */
    private static String serializarMesaCartaoConfig() {
        if (CONSTANTES.mesa_cartao_config == null) {
            return null;
        }
        List<MesaCartaoConfigItem> itens = new ArrayList<>();
        for (Object[] r : CONSTANTES.mesa_cartao_config) {
            MesaCartaoConfigItem item = new MesaCartaoConfigItem();
            item.intervaloInicial = (int) r[0];
            item.intervaloFinal = (int) r[1];
            item.taxaGarcon = (double) r[2];
            item.valorCouver = (double) r[3];
            item.todoDia = (int) r[4];
            item.diasSemana = (String) r[5];
            item.dataInicial = (String) r[6];
            item.dataFinal = (String) r[7];
            itens.add(item);
        }
        // Gson names the JSON keys after the fields of MesaCartaoConfigItem, so renaming a field
        // makes JSON that is already saved restore that field as 0 or null.
        return new Gson().toJson(itens);
    }

    /**
     * Rebuilds the rows in the slot order that serializarMesaCartaoConfig reads, boxing the
     * numbers as Integer and Double so the casts there succeed on the next save.
     */
    private static ArrayList<Object[]> deserializarMesaCartaoConfig(String json) {
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        Type lista = new TypeToken<List<MesaCartaoConfigItem>>() {}.getType();
        List<MesaCartaoConfigItem> itens = new Gson().fromJson(json, lista);
        ArrayList<Object[]> resultado = new ArrayList<>();
        for (MesaCartaoConfigItem i : itens) {
            resultado.add(new Object[]{
                i.intervaloInicial, i.intervaloFinal, i.taxaGarcon, i.valorCouver, i.todoDia, i.diasSemana, i.dataInicial, i.dataFinal
            });
        }
        return resultado;
    }

    /**
     * Whether the typed password is the session user's, checked against the hash that salvar keeps,
     * so it holds after a restore too.
     */
    public static boolean senhaConfere(Context context, String senha) {
        // With no stored hash the default "" has no colon, so indexOf gives -1 and the check
        // fails.
        String salvo = prefs(context).getString(KEY_SENHA, "");
        int i = salvo.indexOf(':');
        // Rehashing with the stored salt reproduces the same prefix, so the full strings match
        // only when the PBKDF2 outputs match. senha must not be null.
        return i > 0 && salvo.equals(hashSenha(senha, Base64.decode(salvo.substring(0, i), Base64.NO_WRAP)));
    }

    /** "salt:PBKDF2 hash" of the password, so the preferences file never holds the password itself. */
    private static String hashSenha(String senha, byte[] sal) {
        try {
            // A 256-bit key length gives 32 bytes. With NO_WRAP Base64 the 16-byte salt becomes 24
            // characters and the hash 44, so the stored value is 69 characters.
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(senha.toCharArray(), sal, 10000, 256)).getEncoded();
            return Base64.encodeToString(sal, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // A missing PBKDF2 provider surfaces as an unchecked exception out of salvar or
            // senhaConfere.
            throw new IllegalStateException(e);
        }
    }

    private static String nvl(String t) {
        return t == null ? "" : t;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF, Context.MODE_PRIVATE);
    }

    private static class MesaCartaoConfigItem {
        int intervaloInicial;
        int intervaloFinal;
        double taxaGarcon;
        double valorCouver;
        int todoDia;
        String diasSemana;
        String dataInicial;
        String dataFinal;
    }
}
