/*
 * Opens, reads and updates the sale records (TOTAL_VENDA and related tables) of a comanda through
 * JDBC with T-SQL functions such as ISNULL and GETDATE, and mirrors a sale's items into a local
 * Android store. abrir is the main path: it checks check-in, reuses or inserts the open sale,
 * links a client whose comandaFixa matches and commits all of that as one transaction, then
 * rebuilds the local copies of items, observations and removed-ingredient records from the remote
 * ones. getTaxasPadrao fills the cover and service defaults held in fields that abrir reads right
 * after calling it. Most other methods run one statement through the base class cycle conectar,
 * executarSQL or executarUPDATE, desconectar. They all reuse the shared _sql, _params and
 * _resultset fields, so calls on one instance must not overlap.
 */
package it.mobile.food.model;

import android.content.Context;

import it.mobile.food.BEAN.Configuracao_BEAN;
import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.BEAN.VendaPessoasBean;
import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.controller.ItemRemovidoFicha;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.CONSTANTES;
import it.mobile.foodpayment.gateway.GatewayFactory;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

public class Venda_model extends Base_model {

    /**
     * Holds the result of buscarMesasAbertas. Each call replaces it with a new list, and the
     * caller receives this same object.
     */
    private ArrayList<Venda_BEAN> _list_tmp;
    /**
     * Service value from element 2 of the matching range entry. getTaxasPadrao overwrites it only
     * on a match, so otherwise it keeps its previous value.
     */
    private Double TaxaGarcon_padrao = 0.00;
    /**
     * Cover value from element 3 of the matching range entry. abrir resets it to 0.00 before each
     * getTaxasPadrao call, so a comanda with no matching entry gets 0.00.
     */
    private Double ValorCouver_padrao = 0.00;
    /**
     * Reset to false at the start of every getTaxasPadrao call and set to true only when a range
     * and its time check both match. abrir reads it to decide whether the cover must be
     * recalculated.
     */
    private boolean temFaixaCouverConfigurada = false;

    /**
     * Both Context constructors name the local table "venda" for the base class.
     */
    public Venda_model(Context _cx, AssyncLog _AssyncLog) {
        super(_cx);
        android_table_name = "venda";
    }

    public Venda_model(Context _cx) {
        super(_cx);
        android_table_name = "venda";
    }

    /**
     * Unlike the other constructors, this one does not assign android_table_name.
     */
    public Venda_model() {
        super();
    }

    /**
     * Returns the open sale for numComanda, creating one when none exists. The returned bean
     * carries the sale id, the identification, the values and the local item count. _identificacao
     * may be null. It is then stored as an empty string on a reused sale without items, but
     * inserted as given on a new sale.
     */
    public Venda_BEAN abrir(int numComanda, String _identificacao) throws Exception {
        String nomeCliente = "";
        int idCliente = 0;
        String identificacao = _identificacao;
        Venda_BEAN _venda_BEAN = new Venda_BEAN();

        // validar se tem checkin nesta comanda
        if (!validarComandaSemCheckin(numComanda)) {
            // validarComandaSemCheckin returns true when blocking is off or when an open sale of
            // this comanda has an unfinished check-in. So this throws only when blocking is on and
            // no such check-in exists.
            throw new Exception("Comanda sem Check-in!");
        }

        PreparedStatement st = null;
        PreparedStatement st_insert = null;
        Connection con = null;
        try {
            con = GetConnection();
            // Auto-commit is off, so the identification update, cover update, insert and client
            // link are committed together, or rolled back together by the catch block.
            con.setAutoCommit(false);

            // Busca a venda aberta (status = 1) desta comanda com statusMesaCartao 1 ou 2
            _sql = "SELECT TOP 1 *, " +
                    " (SELECT COUNT(idItemVenda) FROM TOTAL_ITENS_VENDA AS IV WHERE IV.idVenda = V.idVenda) AS qtdeItens, " +
                    " (SELECT COUNT(idVenda) FROM TOTAL_NFCE_EMISSAO AS NFCE WHERE NFCE.status IN (1, 2) AND " +
                    " NFCE.idVenda = V.idVenda) AS nfce " +
                    " FROM TOTAL_VENDA AS V WHERE numComanda = ? " +
                    " AND statusMesaCartao IN ( 1, 2 ) AND status = 1 order by V.idVenda;";

            // A scrollable result set is required because the code calls last() and beforeFirst()
            // before reading.
            st = con.prepareStatement(_sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The comanda number is bound as text, the same form the INSERT below writes with "" +
            // numComanda.
            st.setString(1, "" + numComanda);
            ResultSet _resultset = st.executeQuery();

            // Se a venda existe, reaproveita
            if (_resultset.last()) {
                // Stores the number of rows, which TOP 1 limits to one. beforeFirst then rewinds,
                // so the next() below still reads that row.
                rowCount = _resultset.getRow();
                _resultset.beforeFirst();
            }
            // When several open sales share this comanda, the ORDER BY and TOP 1 pick the one with
            // the lowest idVenda.
            if (_resultset.next()) {
                // status 2 == enviada para conta
                boolean isContaJaEnviadaParaPagamento = _resultset.getInt("statusMesaCartao") == 2;

                // Conta já enviada só bloqueia o lançamento quando não há dispositivo de pagamento configurado
                if (isContaJaEnviadaParaPagamento && !GatewayFactory.temDispositivoConfigurado(_cx)) {
                    throw new Exception("Conta já Enviada Para Essa Mesa/Comanda! Finalize-a ou a Reabra no Sistema!");
                }

                // A non-empty xmlSat means a fiscal document is already stored on the sale, so the
                // sale cannot receive more items.
                if (_resultset.getString("xmlSat") != null && !_resultset.getString("xmlSat").isEmpty()) {
                    throw new Exception("Já foi emitido um documento fiscal para esta venda!");
                }

                // nfce is the count of TOTAL_NFCE_EMISSAO rows with status 1 or 2 for this sale.
                // Any count above zero is rejected with the same message as the xmlSat check.
                if(_resultset.getString("nfce") != null && _resultset.getInt("nfce") > 0){
                    throw new Exception("Já foi emitido um documento fiscal para esta venda!");
                }

                _venda_BEAN.setIdVenda(_resultset.getInt("idVenda"));
                _venda_BEAN.setIdentificacao(_resultset.getString("identificacao"));
                _venda_BEAN.setValorItens(_resultset.getDouble("valorItens"));
                _venda_BEAN.setValorFinal(_resultset.getDouble("valorFinal"));
                _venda_BEAN.setAcrescimoValor(_resultset.getDouble("acrescimoValor"));
                _venda_BEAN.setDescontoValor(_resultset.getDouble("descontoValor"));
                _venda_BEAN.setValorCouver(_resultset.getDouble("valorCouver"));
                _venda_BEAN.setTaxaGarcon(_resultset.getDouble("taxaGarcon"));
                _venda_BEAN.setNumComanda(_resultset.getString("numComanda"));
                _venda_BEAN.setNumeroPessoasConta(_resultset.getInt("numeroPessoasConta"));
                _venda_BEAN.setQuantidadeEnviaConta(_resultset.getInt("quantidadeEnviaConta"));
                _venda_BEAN.setStatusMesaCartao(_resultset.getInt("statusMesaCartao"));
                _venda_BEAN.setDataAbertura(_resultset.getString("dataAbertura"));

                // qtdeItens counts the rows of TOTAL_ITENS_VENDA that belong to this sale.
                int qtdeItensVenda = _resultset.getInt("qtdeItens");

                // Venda ainda sem itens: atualiza a identificação com a informada
                if (qtdeItensVenda == 0) {
                    // The identification is replaced only while the sale has no items. Once an
                    // item exists, the stored value is kept and the one passed in is ignored.
                    _sql = "UPDATE TOTAL_VENDA SET identificacao = ? WHERE idVenda = " + _venda_BEAN.getIdVenda();
                    PreparedStatement stIdentificacao = con.prepareStatement(_sql);
                    // identificacao and _identificacao hold the same reference, so null is written
                    // as "" and any other value is written unchanged.
                    stIdentificacao.setString(1, identificacao == null ? "" : _identificacao);
                    stIdentificacao.executeUpdate();
                    _venda_BEAN.setIdentificacao(identificacao == null ? "" : _identificacao);
                }

                // Caso seja usado cartão mesa/comanda, validar se os valores de taxa/couver estão configurados para esta comanda/horário.
                // Recalcula quando a faixa está configurada; sem faixa, só zera quando statusMesaCartao == 1.
                if (CONSTANTES.mesa_cartao_config != null) {
                    // Resets the cover before the lookup, so a value left by an earlier call on
                    // this instance is not reused when no range matches.
                    ValorCouver_padrao = 0.00;
                    getTaxasPadrao(numComanda);
                    // null means the stored cover stays as it is. For example, with
                    // statusMesaCartao 2 and no matching range, novoCouver stays null and no
                    // UPDATE runs.
                    Double novoCouver = null;
                    if (temFaixaCouverConfigurada) {
                        novoCouver = ValorCouver_padrao;
                    } else if (_venda_BEAN.getStatusMesaCartao() == 1) {
                        // Comanda sem cartão e sem faixa configurada → garante couver zerado
                        novoCouver = 0.00;
                    }
                    // The UPDATE runs only when the new cover differs from the loaded one. For
                    // example, a stored 10.00 with a matching range of 15.00 is changed to 15.00
                    // in the database and in the bean.
                    if (novoCouver != null && !novoCouver.equals(_venda_BEAN.getValorCouver())) {
                        PreparedStatement stUpd = con.prepareStatement("UPDATE TOTAL_VENDA SET valorCouver = ? WHERE idVenda = ?");
                        stUpd.setDouble(1, novoCouver);
                        stUpd.setInt(2, _venda_BEAN.getIdVenda());
                        stUpd.executeUpdate();
                        _venda_BEAN.setValorCouver(novoCouver);
                    }
                }

                // Não existe, vamos montar nossa venda!
            } else {
                // Nenhuma venda aberta para esta comanda: cria uma nova
                _sql = "INSERT INTO TOTAL_VENDA (idCaixaOrigem,idColaborador,dataAbertura,status,idUsuarioCadastrou,descontoPorcentagem," +
                        "descontoValor,acrescimoPorcentagem,acrescimoValor,valorItens,valorFinal,preVenda,orcamento," +
                        "numComanda,identificacao,statusMesaCartao,numeroPessoasConta,valorCouver,taxaGarcon," +
                        "taxaEntrega,taxaOuCouverAlterado,quantidadeCouverCobrado,quantidadeEnviaConta) " +
                        "VALUES (?,?,(getdate()),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,? )";

                // One value per column in the INSERT's column order, skipping dataAbertura, which
                // takes getdate(). Status 1 marks the sale as open, which is what the SELECT above
                // looks for. preVenda 1, statusMesaCartao 1 and numeroPessoasConta 1 follow.
                _params = new ArrayList<Object>();
                _params.add(0);
                _params.add(CONSTANTES.idColaborador);
                _params.add(1);
                _params.add(CONSTANTES.idUsuario);
                _params.add(0.00);
                _params.add(0.00);
                _params.add(0.00);
                _params.add(0.00);
                _params.add(0.00);
                _params.add(0.00);
                _params.add(1);
                _params.add(0);
                _params.add("" + numComanda);
                _params.add(identificacao);
                _params.add(1);
                _params.add(1);
                //Caso seja enviado plano comanda, validar se este comanda tem horário e valor de taxa/couver configurado
                ValorCouver_padrao = 0.00;
                if (CONSTANTES.mesa_cartao_config != null) {
                    getTaxasPadrao(numComanda);
                }
                _params.add(ValorCouver_padrao);
                // taxaGarcon is inserted as 0.00 whatever TaxaGarcon_padrao holds. Then come
                // taxaEntrega 0.00, taxaOuCouverAlterado 1, quantidadeCouverCobrado 0 and
                // quantidadeEnviaConta 1.
                _params.add(0.00);

                _params.add(0.00);
                _params.add(1);
                _params.add(0);
                _params.add(1);

                // RETURN_GENERATED_KEYS lets the new idVenda be read back after the insert.
                st_insert = con.prepareStatement(_sql, Statement.RETURN_GENERATED_KEYS);

                if (!_params.isEmpty()) {
                    int _n_param = 1;

                    // Each value is bound by its runtime type. Any other value, including null,
                    // goes through setObject, so every value takes one placeholder.
                    for (Object _current_param : _params) {
                        if (_current_param instanceof String) {
                            st_insert.setString(_n_param++, (String) _current_param);
                        } else if (_current_param instanceof Integer) {
                            st_insert.setInt(_n_param++, (Integer) _current_param);
                        } else if (_current_param instanceof Long) {
                            st_insert.setLong(_n_param++, (Long) _current_param);
                        } else if (_current_param instanceof Float) {
                            st_insert.setFloat(_n_param++, (Float) _current_param);
                        } else if (_current_param instanceof Double) {
                            st_insert.setDouble(_n_param++, (Double) _current_param);
                        } else if (_current_param instanceof BigDecimal) {
                            st_insert.setBigDecimal(_n_param++, (BigDecimal) _current_param);
                        } else {
                            st_insert.setObject(_n_param++, _current_param);
                        }
                    }
                }

                // Fecha o que não serve ja!
                _resultset.close();

                st_insert.executeUpdate();

                ResultSet generatedKeys = st_insert.getGeneratedKeys();
                // idGerado stays 0 when the driver returns no key row, and the bean is then given
                // sale id 0.
                int idGerado = 0;
                if (generatedKeys != null && generatedKeys.next()) {
                    idGerado = generatedKeys.getInt(1);
                }

                generatedKeys.close();

                // Only these fields are set for a new sale. statusMesaCartao, numeroPessoasConta
                // and the other fields keep the bean's defaults even though the row was inserted
                // with 1 in some of them.
                _venda_BEAN.setIdVenda(idGerado);
                _venda_BEAN.setIdentificacao(identificacao);
                _venda_BEAN.setValorItens(0.00);
                _venda_BEAN.setValorFinal(0.00);
                _venda_BEAN.setValorCouver(ValorCouver_padrao);
                _venda_BEAN.setTaxaGarcon(0.00);
                _venda_BEAN.setNumComanda("" + numComanda);
            }

            // Runs for both a reused and a new sale. It looks for a client whose comandaFixa
            // equals the comanda number, and reads only the first match.
            _sql = "SELECT idCliente, nomeCompleto, nomeFantasia, razaoSocial FROM TOTAL_CLIENTE WHERE comandaFixa = '" + numComanda + "' ";
            st = con.prepareStatement(_sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            ResultSet cliente = st.executeQuery();
            if (cliente.next()) {
                idCliente = cliente.getInt("idCliente");
                // razaoSocial is used only when nomeCompleto and nomeFantasia joined together give
                // an empty string.
                nomeCliente = cliente.getString("nomeCompleto") + cliente.getString("nomeFantasia");
                if (nomeCliente.isEmpty()) {
                    nomeCliente = cliente.getString("razaoSocial");
                }
            }

            if (idCliente != 0) {
                // Links the client and fills identificacao only when the stored one is null or
                // empty. A name already entered is kept in the database.
                _sql = "UPDATE TOTAL_VENDA SET idCliente = " + idCliente + ", identificacao = "
                        + "CASE WHEN ISNULL(identificacao, '') = '' THEN ? ELSE identificacao END "
                        + "WHERE idVenda = " + _venda_BEAN.getIdVenda();

                PreparedStatement stCliente = con.prepareStatement(_sql);
                stCliente.setString(1, nomeCliente);
                stCliente.executeUpdate();
                // The bean receives the client name in upper case even when the database kept an
                // earlier identification.
                _venda_BEAN.setIdentificacao(nomeCliente.toUpperCase());
            }

            // Commits everything above as one unit. The local sync below runs only after this
            // succeeds.
            con.commit();

        } catch (Exception error) {
            if (con != null) {
                // Rolls back the whole open or insert so no partial sale stays behind. The
                // original exception is then rethrown.
                con.rollback();
            }
            throw error;
        } finally {
            if (st != null) {
                st.close();
            }
            if (st_insert != null) {
                st_insert.close();
            }
            if (con != null) {
                con.close();
            }
        }

        /*
         * Sincronizar a venda removendo do Android itens que não foram mais enviados
         */
        ArrayList<Integer> listaIdItens = new ArrayList<Integer>();
        // For each remote item, the local rows for that item are deleted: the linked local row,
        // the row by idItemVenda and the json row. addOnAndroid then writes a fresh copy, and the
        // item id is collected for the next steps.
        Venda_Item_model item_model = new Venda_Item_model(_cx);
        for (Venda_Item_BEAN item : item_model.searchFOOD(_venda_BEAN.getIdVenda())) {
            _params = new ArrayList<Object>();
            _params.add((long) item.getIdJsonItemVenda());
            // The lookup's result is read from con_android._cursor, which search leaves positioned
            // before the first row.
            con_android.search("select * from json_item_venda where idJsonItemVenda = ?", _params);
            if (con_android._cursor.moveToNext()) {
                long idItemVendaLocal = con_android._cursor.getInt(con_android._cursor.getColumnIndexOrThrow("idItemVendaLocal"));

                // A non-zero idItemVendaLocal links the remote item to a row first created on the
                // device. That row is removed too, so the item does not appear twice.
                if (idItemVendaLocal != 0) {
                    con_android.delete("itens_venda_local", "idItemVendaAndroid = ? ", idItemVendaLocal + "");
                }
            }

            con_android.delete("itens_venda_local", "idItemVenda = ? ", item.getIdItemVenda() + "");
            con_android.delete("json_item_venda", "idJsonItemVenda = ? ", item.getIdJsonItemVenda() + "");
            item_model.addOnAndroid(item);
            listaIdItens.add(item.getIdItemVenda());
        }
        Venda_Item_observacao_model item_observacao_model = new Venda_Item_observacao_model(_cx);
        // Observations are fetched for all collected item ids at once. Each local copy is
        // replaced, and the observation ids are passed to baixarDadosFood.
        ArrayList<Venda_Item_Observacao_BEAN> listaObservacaoBEANS = item_observacao_model.searchFOOD(listaIdItens);

        ArrayList<Integer> idObservacoes = new ArrayList<Integer>();

        for (Venda_Item_Observacao_BEAN _observacao_BEAN : listaObservacaoBEANS) {
            con_android.delete("itens_venda_observacao_local", "idItemVendaObservacao = ? ", _observacao_BEAN.getIdItemVendaObservacao() + "");
            item_observacao_model.addOnAndroid(_observacao_BEAN);
            idObservacoes.add(_observacao_BEAN.getIdObservacao());
        }

        Observacao_model observacao_model = new Observacao_model(_cx);
        observacao_model.baixarDadosFood(idObservacoes);

        ItemRemovidoFicha itemRemovidoFicha = new ItemRemovidoFicha(_cx);
        // Removed-ingredient records of the same items follow the same delete-then-add pattern.
        for (ItemRemovidoFicha_BEAN fichaBEAN : itemRemovidoFicha.searchFOOD(listaIdItens)) {
            con_android.delete("item_ficha_removido_local", "idItemFichaRemovido = ? ", fichaBEAN.getIdItemRemovidoFichaTecnica() + "");
            itemRemovidoFicha.addOnAndroid(fichaBEAN);
        }

        ArrayList<Venda_Item_BEAN> listaItens = item_model.searchAndroidTodos(_venda_BEAN.getIdVenda());
        for (Venda_Item_BEAN item : listaItens) {
            // Local items already sent (getEnviadoFOOD() == 1) that no longer exist remotely are
            // deleted. Items not yet sent stay on the device.
            if (!listaIdItens.contains(item.getIdItemVenda()) && item.getEnviadoFOOD() == 1) {
                item_model.deleteItemVenda(item.getIdItemVenda());
            }
        }
        // The count is the size of the list read before the deletion loop above.
        _venda_BEAN.setQuantidadeItens(listaItens.size());

        return _venda_BEAN;
    }

    // Busca por padrão o valor das taxas de garçon e couver
    private void getTaxasPadrao(int numComanda) {
        /** Atualiza dados caso seja cartão comanda */
        temFaixaCouverConfigurada = false;
        // Varre o ARRAY buscando por Faixa Comanda
        for (Object[] _comanda_array_item : CONSTANTES.mesa_cartao_config) {
            if (numComanda >= (Integer) _comanda_array_item[0] && numComanda <= (Integer) _comanda_array_item[1]) {
                // Caso esteja no mesmo horário, é o valor que vamos atualizar
                if (Configuracao_BEAN.ValidarHorarioTaxas(_comanda_array_item)) {
                    temFaixaCouverConfigurada = true;
                    //Valor couver
                    ValorCouver_padrao = (Double) _comanda_array_item[3];
                    //Valor serviço
                    TaxaGarcon_padrao = (Double) _comanda_array_item[2];
                }
            }
        }
    }

    public void updateEnviarConta(int idVenda) throws Exception {
        _params = new ArrayList<Object>();
        _params.add(idVenda);
        // statusMesaCartao 2 is the value abrir treats as an account already sent, which blocks
        // new items unless a payment device is configured.
        _sql = "UPDATE TOTAL_VENDA SET statusMesaCartao = 2  WHERE idVenda= ?";
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * Returns true without querying when bloquearComandaSemCheckin is off. Otherwise it returns
     * whether an open sale of the comanda has a check-in row whose checkinFinalizado is 0 or null.
     */
    public Boolean validarComandaSemCheckin(int numcomanda) throws Exception {
        PreparedStatement _statement = null;
        if (!CONSTANTES.bloquearComandaSemCheckin) {
            return true;
        }
        _sql = "SELECT V.idVenda FROM TOTAL_VENDA AS V INNER JOIN TOTAL_CHECK_IN AS C ON (V.idVenda = C.idVenda) " +
                "WHERE V.status = 1 AND V.numComanda = " + numcomanda + " AND ISNULL(C.checkinFinalizado,0) = 0;";

        try {
            Connection con = GetConnection();
            con.setAutoCommit(false);

            _statement = con.prepareStatement(_sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
            // The result is held in the shared _resultset field and only its first next() is used.
            _resultset = _statement.executeQuery();
            return _resultset.next();
        } finally {
            desconectar();
        }
    }

    /**
     * Sums item total plus observation values for products flagged naoContemTaxa. For example,
     * items of 10.00 + 2.50 observations and 5.00 give 17.50. The outer ISNULL makes the sum 0
     * when no item qualifies.
     */
    public double getValorNaoContemTaxa(int idVenda) throws Exception {
        _sql = "SELECT ISNULL(SUM(ISNULL(IV.valorTotal,0) + ISNULL(IV.valorObservacoes,0)),0) AS valores " +
               "FROM TOTAL_ITENS_VENDA AS IV INNER JOIN TOTAL_PRODUTO AS P ON (IV.idProduto = P.idProduto) " +
               "WHERE P.naoContemTaxa = 1 AND IV.idVenda = ?";
        _params = new ArrayList<Object>();
        _params.add(idVenda);
        try {
            conectar();
            executarSQL(_sql, _params);
            if (_resultset.next()) {
                return _resultset.getDouble("valores");
            }
        } finally {
            desconectar();
        }
        return 0;
    }

    /**
     * Retorna [valorItens, acrescimoValor, soma dos valores de observações] da venda.
     */
    public double[] getValoresParaCalculoTaxa(int idVenda) throws Exception {
        _sql = "SELECT ISNULL(TV.valorItens,0) AS valorItens, ISNULL(TV.acrescimoValor,0) AS acrescimoValor, " +
               "ISNULL(SUM(ISNULL(IV.valorObservacoes,0)),0) AS somaObservacoes " +
               "FROM TOTAL_VENDA TV LEFT JOIN TOTAL_ITENS_VENDA IV ON IV.idVenda = TV.idVenda " +
               "WHERE TV.idVenda = ? GROUP BY TV.valorItens, TV.acrescimoValor";
        _params = new ArrayList<Object>();
        _params.add(idVenda);
        try {
            conectar();
            executarSQL(_sql, _params);
            if (_resultset.next()) {
                return new double[]{_resultset.getDouble("valorItens"), _resultset.getDouble("acrescimoValor"),
                        _resultset.getDouble("somaObservacoes")};
            }
        } finally {
            desconectar();
        }
        return new double[]{0.0, 0.0, 0.0};
    }

    /**
     * Writes both values without touching taxaOuCouverAlterado or the people counts, unlike
     * updateTaxasParaEnviarConta.
     */
    public void atualizarTaxasLancamento(int idVenda, double taxaGarcon, double valorCouver) throws Exception {
        _sql = "UPDATE TOTAL_VENDA SET taxaGarcon = ?, valorCouver = ? WHERE idVenda = ?";
        _params = new ArrayList<Object>();
        _params.add(taxaGarcon);
        _params.add(valorCouver);
        _params.add(idVenda);
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * numeroPessoas is written to both quantidadeEnviaConta and quantidadeCouverCobrado, and
     * taxaOuCouverAlterado is set to 1 in the same statement.
     */
    public void updateTaxasParaEnviarConta(int idVenda, double taxaGarcon, double valorCouver, int numeroPessoas) throws Exception {
        _sql = "UPDATE TOTAL_VENDA SET taxaGarcon = ?, valorCouver = ?, quantidadeEnviaConta = ?, quantidadeCouverCobrado = ?, taxaOuCouverAlterado = 1 WHERE idVenda = ?";
        _params = new ArrayList<Object>();
        _params.add(taxaGarcon);
        _params.add(valorCouver);
        _params.add(numeroPessoas);
        _params.add(numeroPessoas);
        _params.add(idVenda);
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * Busca todas as mesas/comandas com vendas abertas que tenham pelo menos um item lançado.
     * Retorna um registro por mesa, junto com os minutos desde o último lançamento.
     */
    public ArrayList<Venda_BEAN> buscarMesasAbertas() throws Exception {
        // The inner join with the items keeps only open non-delivery sales with at least one item.
        // Numeric comandas are left-padded with zeros to 100 characters, so "9" sorts before "10".
        // Rows of one comanda are ordered newest first, and the minutes are measured against the
        // database clock.
        _sql = "SELECT v.idVenda, v.numComanda, v.identificacao, v.statusMesaCartao, iv.dataLancamento, DATEDIFF(MI,iv.dataLancamento,GETDATE()) AS minutosUltimoLancamento " +
                "FROM TOTAL_ITENS_VENDA iv, TOTAL_VENDA v " +
                "WHERE iv.idVenda = v.idVenda " +
                "AND v.delivery = 0 " +
                "AND v.numComanda IS NOT NULL " +
                "AND v.status = 1 " +
                "ORDER BY case IsNumeric(v.numComanda) \n" +
                "        when 1 then Replicate('0', 100 - Len(v.numComanda)) + v.numComanda\n" +
                "        else v.numComanda  end , iv.dataLancamento DESC";
        _list_tmp = new ArrayList<Venda_BEAN>();
        try {
            conectar();
            executarSQL(_sql, new ArrayList<Object>());
            // Como o SELECT está ordenado por data de lançamento DESC,
            // o primeiro registro de cada mesa é o mais recente.
            java.util.ArrayList<String> mesas_vistas = new java.util.ArrayList<String>();
            while (_resultset.next()) {
                // Only the first row of each numComanda is kept, which is its latest item. For
                // example, comanda "10" with items at 12:00 and 12:30 yields one entry from the
                // 12:30 row. Two open sales sharing a numComanda also collapse into one entry.
                if (mesas_vistas.contains(_resultset.getString("numComanda"))) {
                    continue;
                }
                Venda_BEAN _venda = new Venda_BEAN();
                _venda.setIdVenda(_resultset.getInt("idVenda"));
                _venda.setNumComanda(_resultset.getString("numComanda"));
                _venda.setIdentificacao(_resultset.getString("identificacao"));
                _venda.setStatusMesaCartao(_resultset.getInt("statusMesaCartao"));
                _venda.setMinutosUltimoLancamento(_resultset.getInt("minutosUltimoLancamento"));
                _list_tmp.add(_venda);
                mesas_vistas.add(_resultset.getString("numComanda"));
            }
        } finally {
            desconectar();
        }
        return _list_tmp;
    }

    /**
     * Altera a identificacao (nome/referencia livre) de uma venda/mesa em andamento.
     */
    public void alterarIdentificacaoMesa(int idVenda, String identificacao) throws Exception {
        _sql = "UPDATE TOTAL_VENDA SET identificacao = ? WHERE idVenda  =?";
        _params = new ArrayList<Object>();
        _params.add(identificacao);
        _params.add(idVenda);
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * Altera o numero de pessoas da conta.
     */
    public void alterarNumeroPessoasMesa(int idVenda, int numeroPessoas) throws Exception {
        _sql = "UPDATE TOTAL_VENDA SET numeroPessoasConta = ? WHERE idVenda  = ?";
        _params = new ArrayList<Object>();
        _params.add(numeroPessoas);
        _params.add(idVenda);
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * The value passed as numeroPessoas is written to quantidadeEnviaConta. numeroPessoasConta is
     * left untouched.
     */
    public void alterarQuantidadeEnviaConta(int idVenda, int numeroPessoas) throws Exception {
        _sql = "UPDATE TOTAL_VENDA SET quantidadeEnviaConta = ? WHERE idVenda  =?";
        _params = new ArrayList<Object>();
        _params.add(numeroPessoas);
        _params.add(idVenda);
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * Writes the total to TOTAL_VENDA, then updates the TOTAL_VENDA_PESSOAS row of the sale if one
     * exists or inserts one otherwise. Only the update branch copies idVendaPessoas into the bean.
     */
    public void alterarQuantidadeEnviaConta(VendaPessoasBean vendaPessoas) throws Exception {
        try {
            conectar();
            _sql = "UPDATE TOTAL_VENDA SET quantidadeEnviaConta = ? WHERE idVenda = ?";
            _params = new ArrayList<Object>();
            _params.add(vendaPessoas.getTotalPessoas());
            _params.add(vendaPessoas.getIdVenda());
            executarUPDATE(_sql, _params);

            _sql = "SELECT * FROM TOTAL_VENDA_PESSOAS WHERE idVenda = ?";
            _params = new ArrayList<Object>();
            _params.add(vendaPessoas.getIdVenda());
            executarSQL(_sql, _params);
            if (_resultset.next()) {
                vendaPessoas.setIdVendaPessoas(_resultset.getLong("idVendaPessoas"));
                _sql = "UPDATE TOTAL_VENDA_PESSOAS SET qtdeHomemAdulto = ?, qtdeHomemIdoso = ?, " +
                        " qtdeMulherAdulta = ?, qtdeMulherIdosa = ?, qtdeCrianca = ? " +
                        " WHERE idVendaPessoas = ? ";
                _params = new ArrayList<Object>();
                _params.add(vendaPessoas.getQtdeHomemAdulto());
                _params.add(vendaPessoas.getQtdeHomemIdoso());
                _params.add(vendaPessoas.getQtdeMulherAdulta());
                _params.add(vendaPessoas.getQtdeMulherIdosa());
                _params.add(vendaPessoas.getQtdeCrianca());
                _params.add(vendaPessoas.getIdVendaPessoas());
                executarUPDATE(_sql, _params);
            }
            else {
                _sql = "INSERT INTO TOTAL_VENDA_PESSOAS (qtdeHomemAdulto, qtdeHomemIdoso, qtdeMulherAdulta, qtdeMulherIdosa, qtdeCrianca, idVenda) " +
                        " VALUES (?, ?, ?, ?, ?, ?) ";
                _params = new ArrayList<Object>();
                _params.add(vendaPessoas.getQtdeHomemAdulto());
                _params.add(vendaPessoas.getQtdeHomemIdoso());
                _params.add(vendaPessoas.getQtdeMulherAdulta());
                _params.add(vendaPessoas.getQtdeMulherIdosa());
                _params.add(vendaPessoas.getQtdeCrianca());
                _params.add(vendaPessoas.getIdVenda());
                executarUPDATE(_sql, _params);
            }
        } finally {
            desconectar();
        }
    }

    /**
     * Returns null when the sale has no TOTAL_VENDA_PESSOAS row. Otherwise it returns the first
     * row's counts, with idVenda taken from the argument.
     */
    public VendaPessoasBean listarVendaPessoas(long idVenda) throws Exception {
        VendaPessoasBean vendaPessoasBean = null;
        try {
            conectar();
            _sql = "SELECT * FROM TOTAL_VENDA_PESSOAS WHERE idVenda = ?";
            _params = new ArrayList<Object>();
            _params.add(idVenda);
            executarSQL(_sql, _params);
            if (_resultset.next()) {
                vendaPessoasBean = new VendaPessoasBean();
                vendaPessoasBean.setIdVenda(idVenda);
                vendaPessoasBean.setIdVendaPessoas(_resultset.getLong("idVendaPessoas"));
                vendaPessoasBean.setQtdeHomemAdulto(_resultset.getInt("qtdeHomemAdulto"));
                vendaPessoasBean.setQtdeHomemIdoso(_resultset.getInt("qtdeHomemIdoso"));
                vendaPessoasBean.setQtdeMulherAdulta(_resultset.getInt("qtdeMulherAdulta"));
                vendaPessoasBean.setQtdeMulherIdosa(_resultset.getInt("qtdeMulherIdosa"));
                vendaPessoasBean.setQtdeCrianca(_resultset.getInt("qtdeCrianca"));
            }
        } finally {
            desconectar();
        }
        return vendaPessoasBean;
    }

    /**
     * Retorna um array de 2 posicoes: [status, statusMesaCartao].
     */
    public int[] buscarStatusVenda(int idVenda) throws Exception {
        try {
            conectar();
            _sql = "SELECT status, statusMesaCartao FROM TOTAL_VENDA WHERE idVenda = ?";
            _params = new ArrayList<Object>();
            _params.add(idVenda);
            executarSQL(_sql, _params);
            if (_resultset.next()) {
                return new int[]{_resultset.getInt("status"), _resultset.getInt("statusMesaCartao")};
            }
        } finally {
            desconectar();
        }
        throw new Exception("Venda não encontrada.");
    }

    /**
     * Tenta adquirir um bloqueio para pagamento desta venda, evitando que dois
     * equipamentos paguem a mesma venda ao mesmo tempo. Retorna true apenas se
     * o registro foi atualizado.
     *
     * <p>O bloqueio é armazenado na coluna <code>posPagando</code> da venda,
     * usando um UPDATE condicional. Só atualiza o registro se a coluna estiver
     * livre ou já pertencer ao mesmo identificador.</p>
     */
    public boolean tentarAdquirirBloqueioPagamento(int idVenda, String identificadorPos) throws Exception {
        // Calling again with the same identifier re-matches the row and returns true again. With
        // posPagando holding "A", a call with "B" updates nothing and returns false.
        _sql = "UPDATE TOTAL_VENDA SET posPagando = ? WHERE idVenda = ? AND (posPagando IS NULL OR posPagando = '' OR posPagando = ?)";
        _params = new ArrayList<Object>();
        _params.add(identificadorPos);
        _params.add(idVenda);
        _params.add(identificadorPos);
        try {
            conectar();
            // The lock counts as acquired only when executarUPDATE reports exactly one affected
            // row.
            int affected = executarUPDATE(_sql, _params);
            return affected == 1;
        } finally {
            desconectar();
        }
    }

    /**
     * Libera o bloqueio de pagamento, apenas se ele pertencer ao identificador
     * informado. Caso contrário, o UPDATE não afeta nada.
     */
    public void liberarBloqueioPagamento(int idVenda, String identificadorPos) throws Exception {
        // Once the owner clears posPagando to NULL, another identifier can acquire the lock
        // through tentarAdquirirBloqueioPagamento.
        _sql = "UPDATE TOTAL_VENDA SET posPagando = NULL WHERE idVenda = ? AND posPagando = ?";
        _params = new ArrayList<Object>();
        _params.add(idVenda);
        _params.add(identificadorPos);
        try {
            conectar();
            executarUPDATE(_sql, _params);
        } finally {
            desconectar();
        }
    }

    /**
     * Verifica se a comanda informada já existe em TOTAL_BLOQUEIO_COMANDA.
     * <p>
     * Retorno:
     * <ul>
     *   <li>0 – comanda não está bloqueada</li>
     *   <li>1 – comanda já está bloqueada</li>
     *   <li>-1 – erro de conexão / exceção</li>
     * </ul>
     */
    public int verificarBloqueioComanda(String comanda) {
        // Any exception, including a failure inside conectar, is reported as -1. The finally block
        // still calls desconectar.
        try {
            conectar();
            _sql = "SELECT comanda FROM TOTAL_BLOQUEIO_COMANDA WHERE comanda = ?";
            _params = new ArrayList<Object>();
            _params.add(comanda);
            executarSQL(_sql, _params);
            // Only the first matching row is read. An exact match on comanda returns 1.
            String encontrada = _resultset.next() ? _resultset.getString("comanda") : "";
            return encontrada.isEmpty() ? 0 : 1;
        } catch (Exception e) {
            return -1;
        } finally {
            desconectar();
        }
    }
}
