/*
 * Records and queries the payments of a sale through a payment model built from the Context.
 * registrar stamps each payment before storing it. The other calls link a payment to a financial
 * record, look payments up, upsert remote ones, remove remote ones outside a list of valid ids,
 * and delete by payment method or by sale, all in the model.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Pagamento_BEAN;
import it.mobile.food.model.Pagamento_model;

import java.util.List;

public class Pagamento {

    private final Pagamento_model model;

    public Pagamento(Context context) {
        this.model = new Pagamento_model(context);
    }

    public void registrar(Pagamento_BEAN pagamento) throws Exception {
        // Overwrites any timestamp the caller set with the current epoch milliseconds, just before
        // the insert.
        pagamento.setTimestamp(System.currentTimeMillis());
        model.inserir(pagamento);
    }

    public List<Pagamento_BEAN> buscarPorVenda(int idPdv) throws Exception {
        return model.buscarPorVenda(idPdv);
    }

    /**
     * Gives a plain sum of getValor: an empty list gives 0.0, and payments of 10.5 and 20.0 give
     * 30.5.
     */
    public double somarPagamentos(List<Pagamento_BEAN> lista) {
        double soma = 0.0;
        for (Pagamento_BEAN p : lista) {
            soma += p.getValor();
        }
        return soma;
    }

    public boolean consolidarFinanceiro(int idFormaPagamento, String idFinanceiro, long financeiroDataHoraCriacao) throws Exception {
        return model.consolidarFinanceiro(idFormaPagamento, idFinanceiro, financeiroDataHoraCriacao);
    }

    public Pagamento_BEAN buscarPorIdFinanceiro(int idPdv, long idFinanceiro) throws Exception {
        return model.buscarPorIdFinanceiro(idPdv, idFinanceiro);
    }

    public Pagamento_BEAN buscarPorIdPagamentoPendente(int idPdv, int idPagamentoPendente) throws Exception {
        return model.buscarPorIdPagamentoPendente(idPdv, idPagamentoPendente);
    }

    public void upsertRemoto(Pagamento_BEAN pagamento) throws Exception {
        model.upsertRemoto(pagamento);
    }

    /**
     * Passes the idFinanceiro values still valid for the sale; the model decides which remote rows
     * go.
     */
    public void removerRemotosOrfaos(int idPdv, List<Integer> idFinanceirosValidos) throws Exception {
        model.removerRemotosOrfaos(idPdv, idFinanceirosValidos);
    }

    public void excluir(int idFormaPagamento) throws Exception {
        model.excluir(idFormaPagamento);
    }

    public void excluirPorVenda(int idPdv) throws Exception {
        model.excluirPorVenda(idPdv);
    }
}
