/*
 * Loads app settings from three server tables over one connection. Table and card rules and two
 * menu flags go into the returned bean, and general limits go into static CONSTANTES fields, which
 * the rest of the app sees as side effects. The queries run in order on the shared _resultset, so
 * each loop must finish before the next executarSQL, and desconectar always runs in finally.
 */
package it.mobile.food.model;

import it.mobile.food.BEAN.Configuracao_BEAN;
import it.mobile.food.util.CONSTANTES;

import java.util.ArrayList;

public class Configuracao_model extends Base_model {

    public Configuracao_BEAN carregarConfiguracoesFood() throws Exception {

        Configuracao_BEAN cfg = new Configuracao_BEAN();

        _sql = "SELECT * FROM TOTAL_MESA_CARTAO_CONFIG";

        try {
            conectar();
            executarSQL(_sql, _params);

            // The list is created before the loop so the bean holds an empty list, not null, when
            // there are no rule rows.
            cfg.setMesa_cartao_config(new ArrayList<Object[]>());
            while (_resultset.next()) {
                if (_resultset.getInt("status") != 1) continue; //SO ENTRA NA FUNCAO SE FOR STATUS == 1


                // A null date becomes an empty string, and longer text is cut to its first 19
                // characters.
                String dtIni = _resultset.getString("dataInicial") == null ? "" : _resultset.getString("dataInicial");
                if(dtIni.length() > 19) {
                    dtIni = dtIni.substring(0, 19);
                }

                String dtFin = _resultset.getString("dataFinal") == null ? "" : _resultset.getString("dataFinal");
                if(dtFin.length() > 19) {
                    dtFin = dtFin.substring(0, 19);
                }

                Object[] mesa_cartao_config = new Object[8];
                mesa_cartao_config[0] = _resultset.getInt("IntervaloInicial");
                mesa_cartao_config[1] = _resultset.getInt("IntervaloFinal");
                mesa_cartao_config[2] = _resultset.getDouble("TaxaGarcon");
                mesa_cartao_config[3] = _resultset.getDouble("ValorCouver");
                mesa_cartao_config[4] = _resultset.getInt("todoDia");
                mesa_cartao_config[5] = _resultset.getString("diasSemana");
                mesa_cartao_config[6] = dtIni;
                mesa_cartao_config[7] = dtFin;
                cfg.getMesa_cartao_config().add(mesa_cartao_config);
            }

            _sql = "SELECT * FROM CARDAPIO_CONFIGS";
            executarSQL(_sql, _params);

            while(_resultset.next()) {
                // Only these two keys are read. VALOR "S" sets true and any other value sets
                // false, while a missing key leaves the bean's default.
                if (_resultset.getString("CONFIG").equals("PAINEL_PESQUISA_PRODUTO_NOME")) {
                    if (_resultset.getString("VALOR").equals("S")) cfg.setExibir_painel_pesquisa_produto_por_nome(true);
                    else cfg.setExibir_painel_pesquisa_produto_por_nome(false);
                }

                if (_resultset.getString("CONFIG").equals("LISTAR_SUBGRUPO_DIRETO")) {
                    if (_resultset.getString("VALOR").equals("S")) cfg.setListar_subgrupo_direto(true);
                    else cfg.setListar_subgrupo_direto(false);
                }
            }

            _sql = "SELECT quantidadeMesas, quantidadeMaximaComandas, alertaSangriaValorMobile, vendaComEstoqueNegativo, ISNULL(aceitarPagamentosPosAutomaticamente, 0) AS aceitarPagamentosPosAutomaticamente, ISNULL(tempoInatividade, 15) AS tempoInatividade FROM TOTAL_CONFIG";
            executarSQL(_sql, _params);

            if (_resultset.next()) {
                // Only the first row is used. For example, 20 tables plus 30 comandas gives a
                // limit of 50.
                CONSTANTES.limite_comandas = _resultset.getInt("quantidadeMesas") + _resultset.getInt("quantidadeMaximaComandas");
                CONSTANTES.ALERTA_SANGRIA_VALOR_MOBILE = _resultset.getDouble("alertaSangriaValorMobile");

                CONSTANTES.PERMITE_ESTOQUE_NEGATIVO = _resultset.getInt("vendaComEstoqueNegativo");
                CONSTANTES.aceitarPagamentosPosAutomaticamente = _resultset.getInt("aceitarPagamentosPosAutomaticamente") == 1;

                int tempoInatividade = _resultset.getInt("tempoInatividade");
                // SQL already turns a null value into 15, and zero or a negative value is also
                // replaced by 15 here.
                CONSTANTES.tempoInatividade = tempoInatividade > 0 ? tempoInatividade : 15;
            } else {
                // With no config row, the other CONSTANTES fields keep the values they already
                // held.
                CONSTANTES.limite_comandas = 999;
                CONSTANTES.tempoInatividade = 15;
            }

        } finally {
            desconectar();
        }

        return cfg;
    }
}
