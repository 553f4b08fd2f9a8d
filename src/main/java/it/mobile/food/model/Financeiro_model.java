/*
 * Reads the paid payment records of one sale directly from the server, opening and closing the
 * server connection within the call.
 */
package it.mobile.food.model;

import it.mobile.food.BEAN.Financeiro_BEAN;

import java.util.ArrayList;
import java.util.List;

/**
 * Consultas SQL diretas na tabela TOTAL_FINANCEIRO do servidor.
 */
public class Financeiro_model extends Base_model {

    /**
     * Retorna todos os <code>TOTAL_FINANCEIRO</code> ativos e pagos para a venda informada.
     * Cada linha é enriquecida com o <code>tipo</code> e <code>descricao</code> da
     * forma de pagamento correspondente.
     */
    public List<Financeiro_BEAN> listarPorVenda(int idVenda) throws Exception {
        List<Financeiro_BEAN> lista = new ArrayList<Financeiro_BEAN>();

        // ISNULL(fin.ativo, 1) counts rows with no ativo value as active, while pago must be
        // exactly 1. The inner join drops payments whose form of payment has no matching row.
        _sql = "SELECT fin.idFinanceiro, fin.idVenda, fin.valorFinal, fin.nsu, "
                + "       fin.transacaoExternaId, fin.valorPago, fin.troco, "
                + "       fin.dataPagamento, fp.tipo AS tipoForma, fp.descricao AS descricaoForma "
                + "FROM TOTAL_FINANCEIRO fin "
                + "INNER JOIN TOTAL_FORMA_PAGAMENTO fp ON fp.idFormaPagamento = fin.idFormaPagamento "
                + "WHERE fin.idVenda = ? AND ISNULL(fin.ativo, 1) = 1 AND fin.pago = 1";

        _params = new ArrayList<Object>();
        _params.add(idVenda);

        try {
            conectar();
            executarSQL(_sql, _params);
            // Each row becomes one bean. A sale with no matching rows returns an empty list, and
            // the finally block closes the connection even when reading throws.
            while (_resultset.next()) {
                Financeiro_BEAN b = new Financeiro_BEAN();
                b.setIdFinanceiro(_resultset.getLong("idFinanceiro"));
                b.setIdVenda(_resultset.getInt("idVenda"));
                b.setValorFinal(_resultset.getDouble("valorFinal"));
                b.setNsu(_resultset.getString("nsu"));
                b.setTransacaoExternaId(_resultset.getString("transacaoExternaId"));
                b.setDataPagamento(_resultset.getString("dataPagamento"));
                // tipoForma and descricaoForma are aliases of the joined payment-form columns, not
                // columns of TOTAL_FINANCEIRO.
                b.setTipoForma(_resultset.getInt("tipoForma"));
                b.setDescricaoForma(_resultset.getString("descricaoForma"));
                b.setValorPago(_resultset.getDouble("valorPago"));
                b.setTroco(_resultset.getDouble("troco"));
                lista.add(b);
            }
        } finally {
            desconectar();
        }

        return lista;
    }

}
