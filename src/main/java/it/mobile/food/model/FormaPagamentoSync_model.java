package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import it.mobile.food.BEAN.FormaPagamentoMobile_BEAN;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the payment forms for one checkout device and stores them in the local
 * forma_pagamento_local table.
 */
public class FormaPagamentoSync_model extends Base_model {

    private static final String TAG = "FormaPagamentoSync";
    private static final String TABELA_LOCAL = "forma_pagamento_local";

    public FormaPagamentoSync_model(Context context) {
        super(context);
    }

    /**
     * Baixa formas de pagamento do servidor Food, filtrando por idCheckoutDispositivo.
     *
     * Garante 1 entrada por tipo obrigatório:
     *  - Se o device tiver a forma vinculada, usa ela com idCheckoutDispositivo=device.
     *  - Caso contrário, faz fallback para a primeira forma ATIVA do mesmo tipo,
     *    com idCheckoutDispositivo=0.
     *
     * @param idCheckoutDispositivo id do dispositivo cadastrado no Food
     * @return lista de formas configuradas para este dispositivo
     */
    public List<FormaPagamentoMobile_BEAN> baixarDoServidor(int idCheckoutDispositivo) throws Exception {
        List<FormaPagamentoMobile_BEAN> lista = new ArrayList<>();
        try {
            conectar();

            // 1. Formas vinculadas explicitamente ao dispositivo
            _params = new ArrayList<>();
            // A null status counts as active. Several linked forms of the same type are all kept,
            // ordered by tipo.
            _params.add(idCheckoutDispositivo);
            _sql = "SELECT idFormaPagamento, descricao, tipo FROM TOTAL_FORMA_PAGAMENTO " +
                    "WHERE idCheckoutDispositivo = ? " +
                    "AND ISNULL(status, 1) = 1 " +
                    "ORDER BY tipo";

            executarSQL(_sql, _params);

            while (_resultset.next()) {
                FormaPagamentoMobile_BEAN forma = new FormaPagamentoMobile_BEAN();
                forma.setIdFormaPagamento(_resultset.getInt("idFormaPagamento"));
                forma.setDescricao(_resultset.getString("descricao"));
                forma.setTipo(_resultset.getInt("tipo"));
                forma.setIdCheckoutDispositivo(idCheckoutDispositivo);
                lista.add(forma);
                Log.d(TAG, "Forma vinculada: tipo=" + forma.getTipo()
                        + " id=" + forma.getIdFormaPagamento()
                        + " desc=" + forma.getDescricao());
            }

            // 2. Garantir 1 entrada por tipo obrigatório via fallback para qualquer forma ativa do mesmo tipo
            final int[] tiposObrigatorios = new int[]{1, 2, 3, 9};

            // Only types absent from the linked set get a fallback, so a linked form always takes
            // precedence.
            Set<Integer> tiposCobertos = new HashSet<>();
            for (FormaPagamentoMobile_BEAN f : lista) {
                tiposCobertos.add(f.getTipo());
            }

            for (int tipo : tiposObrigatorios) {
                if (tiposCobertos.contains(tipo)) continue;

                // tipo comes from the constant array, so concatenating it into the SQL does not
                // take outside input. The lowest active id of that type is chosen.
                _params = new ArrayList<>();
                _sql = "SELECT TOP 1 idFormaPagamento, descricao, tipo FROM TOTAL_FORMA_PAGAMENTO " +
                        "WHERE tipo = " + tipo + " " +
                        "AND ISNULL(status, 1) = 1 " +
                        "ORDER BY idFormaPagamento";

                executarSQL(_sql, _params);

                if (_resultset.next()) {
                    FormaPagamentoMobile_BEAN forma = new FormaPagamentoMobile_BEAN();
                    forma.setIdFormaPagamento(_resultset.getInt("idFormaPagamento"));
                    forma.setDescricao(_resultset.getString("descricao"));
                    forma.setTipo(tipo);
                    // idCheckoutDispositivo = 0 marks a form that is not linked to this device.
                    forma.setIdCheckoutDispositivo(0);
                    lista.add(forma);
                    Log.w(TAG, "Forma via fallback (não vinculada ao device): tipo=" + tipo
                            + " id=" + forma.getIdFormaPagamento()
                            + " desc=" + forma.getDescricao()
                            + " — considere vincular ao device no cadastro do Food.");
                } else {
                    // A missing type is only logged, so the returned list can lack required types.
                    Log.w(TAG, "Nenhuma forma ativa encontrada para tipo=" + tipo
                            + ". Pagamentos desse tipo não serão registrados em TOTAL_PAGAMENTOS_PENDENTES.");
                }
            }
        } finally {
            desconectar();
        }
        return lista;
    }

    /**
     * Salva as formas de pagamento no SQLite local (tabela forma_pagamento_local)
     * @param formas lista de formas a salvar
     */
    public void sincronizarLocal(List<FormaPagamentoMobile_BEAN> formas) throws Exception {
        // Limpar tabela local
        con_android.executeSQL("DELETE FROM " + TABELA_LOCAL);

        // Inserir todas
        for (FormaPagamentoMobile_BEAN forma : formas) {
            ContentValues cv = new ContentValues();
            cv.put("idFormaPagamento", forma.getIdFormaPagamento());
            cv.put("descricao", forma.getDescricao());
            cv.put("tipo", forma.getTipo());
            cv.put("idCheckoutDispositivo", forma.getIdCheckoutDispositivo());
            con_android.insert(TABELA_LOCAL, cv);
        }
    }

    /**
     * Baixa do servidor e sincroniza para SQLite local em uma operação
     * @param idCheckoutDispositivo id do dispositivo
     */
    public void sincronizar(int idCheckoutDispositivo) throws Exception {
        // The download finishes completely before the local table is touched, so a server failure
        // keeps the previous local data.
        List<FormaPagamentoMobile_BEAN> formas = baixarDoServidor(idCheckoutDispositivo);
        sincronizarLocal(formas);
        Log.i(TAG, "Sincronização concluída: " + formas.size() + " formas para device=" + idCheckoutDispositivo);
    }

    /**
     * Retorna o idFormaPagamento da forma configurada para o tipo informado no SQLite local.
     * Se não encontrada, retorna 0.
     */
    public int obterIdFormaPagamentoPorTipo(int tipo) throws Exception {
        // 0 means not found. If several local forms share the type, an arbitrary one is returned.
        int id = 0;
        ArrayList<Object> params = new ArrayList<>();
        params.add(tipo);
        con_android.search(
                "SELECT idFormaPagamento FROM " + TABELA_LOCAL + " WHERE tipo = ? LIMIT 1",
                params
        );
        Cursor cursor = con_android._cursor;
        if (cursor != null && cursor.moveToFirst()) {
            id = cursor.getInt(cursor.getColumnIndexOrThrow("idFormaPagamento"));
            // The cursor is closed only when a row was found.
            cursor.close();
        }
        Log.d(TAG, "obterIdFormaPagamentoPorTipo tipo=" + tipo + " → idFormaPagamento=" + id);
        return id;
    }

}
