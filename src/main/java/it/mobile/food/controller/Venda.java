/*
 * Controller for table and tab sales. It validates the comanda number before opening a sale and
 * computes the service fee and cover charge from CONSTANTES.mesa_cartao_config and totals read
 * through Venda_model. enviarConta and enviarContaMaquininha share calcularValoresConta, then
 * store the fees and mark the bill sent, in that order. enviarConta also records an envia_conta
 * print job through Impressao_model between those two updates. The remaining methods forward to
 * the model unchanged.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Configuracao_BEAN;
import it.mobile.food.BEAN.Impressao_BEAN;
import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.BEAN.VendaPessoasBean;
import it.mobile.food.BEAN.Venda_BEAN;
import it.mobile.food.model.Impressao_model;
import it.mobile.food.model.Venda_model;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.DateHelpers;

import j$.time.Instant;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class Venda {

    private Context cx;
    private Venda_model model;
    private Impressao_model impressao_model;

    /**
     * Leaves both models null, so every method except obterTaxaCouverPadrao throws
     * NullPointerException on such an instance.
     */
    public Venda() {

    }

    public Venda(Context cx, AssyncLog _assync_log) {
        this.cx = cx;
        model = new Venda_model(this.cx, _assync_log);
        impressao_model = new Impressao_model(this.cx, _assync_log);
    }

    public Venda(Context cx) {
        this.cx = cx;
        model = new Venda_model(this.cx);
        impressao_model = new Impressao_model(this.cx);
    }

    /**
     * Parses comanda strictly as an int. "12" passes, while " 12" or "12a" fail with the
     * invalid-number message, as do 0 and negatives. Numbers above CONSTANTES.limite_comandas are
     * refused as well.
     */
    public Venda_BEAN abrir(String comanda, String identificacao) throws Exception {
        int numero = 0;
        try {
            numero = Integer.parseInt(comanda);
        } catch (Exception ex) {
            throw new Exception("Nº da Mesa/Comanda Inválido!");
        }

        if (numero <= 0) {
            throw new Exception("Nº da Mesa/Comanda Inválido!");
        }

        if (numero > CONSTANTES.limite_comandas) {
            throw new Exception("Não é Permitido Abrir Mesa/Cartão Maior que !" + CONSTANTES.limite_comandas);
        }

        return model.abrir(numero, identificacao);
    }

    /**
     * The fees are stored before the print job is written, and the sale is marked sent last. A
     * failure while recording the job therefore leaves the new fees stored but the bill not marked
     * sent.
     */
    public void enviarConta(Venda_BEAN venda, int quantidadeEnviaConta, Setor_BEAN setorConta) throws Exception {

        JSONObject params = new JSONObject();
        params.put("caminho", "\\\\Relatorios\\\\EnviaConta_40.rpt");
        params.put("setor", "" + setorConta.getIdSetor());
        params.put("enviodiretonocaixa", true);
        JSONObject paramsEnviaConta = new JSONObject();
        // The nested object is attached before it is filled. This works because JSONObject.put
        // keeps the reference, so later puts on paramsEnviaConta still appear in
        // params.toString().
        params.put("parametros", paramsEnviaConta);

        paramsEnviaConta.put("idVenda", venda.getIdVenda());
        paramsEnviaConta.put("quantidadeEnviaConta", quantidadeEnviaConta);
        paramsEnviaConta.put("numComanda", venda.getNumComanda());
        paramsEnviaConta.put("operador", CONSTANTES.nomeColaborador);
        paramsEnviaConta.put("dataEnvio", DateHelpers.nowShort());

        // Inicia Calculo das Taxas
        double[] valores = calcularValoresConta(venda, quantidadeEnviaConta);

        double porcentagem = valores[0];
        double taxaGarcon = valores[1];
        double valorCouverTotal = valores[2];
        double couver = valores[3];

        // Atualiza The Banco
        model.updateTaxasParaEnviarConta(venda.getIdVenda(), taxaGarcon, valorCouverTotal, quantidadeEnviaConta);
        // FIM Taxas

        // Formatar Valores
        NumberFormat formatarNumero = NumberFormat.getCurrencyInstance();

        // getDecimalFormatSymbols returns a copy, so blanking the symbol only takes effect once
        // the copy is set back on the format. The output keeps the locale's grouping, decimal
        // separator and two fraction digits.
        DecimalFormatSymbols custom = ((DecimalFormat) formatarNumero).getDecimalFormatSymbols();

        custom.setCurrencySymbol("");
        ((DecimalFormat) formatarNumero).setDecimalFormatSymbols(custom);

        paramsEnviaConta.put("valorUnitarioCouver", formatarNumero.format(couver));
        paramsEnviaConta.put("porcentagemGarcon", formatarNumero.format(porcentagem));
        paramsEnviaConta.put("taxaGarcon", formatarNumero.format(taxaGarcon));
        paramsEnviaConta.put("valorFinal", formatarNumero.format(venda.getValorFinal()));

        // Imprimir Conta
        Impressao_BEAN enviaConta = new Impressao_BEAN(0, params.toString(), Instant.now());
        impressao_model.gravar(enviaConta, setorConta.getIdSetor(), "envia_conta");
        // FIM Imprimir Conta

        model.updateEnviarConta(venda.getIdVenda());

    }

    /**
     * Picks the first entry of CONSTANTES.mesa_cartao_config whose inclusive range a[0]..a[1]
     * contains the comanda number and whose time window passes ValidarHorarioTaxas. It returns
     * {a[2], a[3]}. For comanda 15 with entries {1,10,...} and {11,50,10.0,5.0}, the first entry
     * is skipped and it returns {10.0, 5.0}. With no match, both values stay 0. a[0] and a[1] must
     * be Integer and a[2] and a[3] Double, or the casts throw. A non-numeric comanda throws
     * NumberFormatException.
     */
    public double[] obterTaxaCouverPadrao(Venda_BEAN venda) {

        // Busca valores Padroes
        double porcentagem = 0;
        double couver = 0;

        for (Object[] a : CONSTANTES.mesa_cartao_config) {
            if ((Integer.parseInt(venda.getNumComanda()) < (int) a[0]) || (Integer.parseInt(venda.getNumComanda()) > (int) a[1])) {
                continue;
            }

            if (!Configuracao_BEAN.ValidarHorarioTaxas(a)) {
                continue;
            }

            couver = (double) a[3];
            porcentagem = (double) a[2];

            break;
        }

        return new double[]{porcentagem, couver};

    }

    /**
     * Returns {percentage, service fee, total cover, unit cover}. The fee base is model value[0]
     * plus value[2], minus getValorNaoContemTaxa, minus value[1], floored at 0. For example, 200 +
     * 20 - 30 - 10 = 180, and at 10% that gives a fee of 18.00. The total cover is the unit cover
     * times quantidadeEnviaConta, e.g. 5.0 * 3 = 15.0, and it is not rounded.
     */
    public double[] calcularValoresConta(Venda_BEAN venda, int quantidadeEnviaConta) throws Exception {

        // Inicia Calculo das Taxas
        // Busca valores Padroes
        double porcentagem = 0;
        double couver = 0;
        double valorCouverTotal = 0;
        double taxaGarcon = 0;
        double valorTotalContasGarcon = 0;
        double valorTotalNaoContemGarcon = 0;

        double[] taxaConfiguradaMesa = obterTaxaCouverPadrao(venda);

        porcentagem = taxaConfiguradaMesa[0];
        couver = taxaConfiguradaMesa[1];

        double[] valoresParaCalculoTaxaServico = model.getValoresParaCalculoTaxa(venda.getIdVenda());

        valorTotalContasGarcon = valoresParaCalculoTaxaServico[0];

        valorTotalNaoContemGarcon = model.getValorNaoContemTaxa(venda.getIdVenda());
        valorTotalContasGarcon += valoresParaCalculoTaxaServico[2];
        valorTotalContasGarcon -= valorTotalNaoContemGarcon;
        valorTotalContasGarcon -= valoresParaCalculoTaxaServico[1];

        // Keeps a negative base from producing a negative service fee.
        if (valorTotalContasGarcon < 0) {
            valorTotalContasGarcon = 0;
        }

        taxaGarcon = (valorTotalContasGarcon * porcentagem) / 100;
        taxaGarcon = arredondar2(taxaGarcon);

        valorCouverTotal = couver * quantidadeEnviaConta;

        // FIM Taxas

        return new double[]{porcentagem, taxaGarcon, valorCouverTotal, couver};

    }

    /**
     * Rounds to cents with Math.round: 12.3456 * 100 = 1234.56 rounds to 1235, giving 12.35.
     */
    private double arredondar2(double val) {
        return Math.round(val * 100) / 100D;
    }

    public void atualizarTaxasLancamento(int idVenda, double taxaGarcon, double valorCouver) throws Exception {
        model.atualizarTaxasLancamento(idVenda, taxaGarcon, valorCouver);
    }

    /**
     * Uses the same fee calculation and the same two updates as enviarConta, in the same order,
     * but records no print job.
     */
    public void enviarContaMaquininha(Venda_BEAN venda, int quantidadeEnviaConta) throws Exception {

        double[] valores = calcularValoresConta(venda, quantidadeEnviaConta);
        model.updateTaxasParaEnviarConta(venda.getIdVenda(), valores[1], valores[2], quantidadeEnviaConta);

        model.updateEnviarConta(venda.getIdVenda());

    }

    public ArrayList<Venda_BEAN> buscarMesasAbertas() throws Exception {
        return model.buscarMesasAbertas();
    }

    public void alterarIdentificacaoMesa(int idVenda, String novaIdentificacao) throws Exception {
        model.alterarIdentificacaoMesa(idVenda, novaIdentificacao);
    }

    public void alterarNumeroPessoasMesa(int idVenda, int numeroPessoas) throws Exception {
        model.alterarNumeroPessoasMesa(idVenda, numeroPessoas);
    }

    public void alterarQuantidadeEnviaConta(int idVenda, int quantidadeEnviarConta) throws Exception {
        model.alterarQuantidadeEnviaConta(idVenda, quantidadeEnviarConta);
    }

    /**
     * Overload that takes the whole VendaPessoasBean instead of an id and a count, forwarded to
     * the model's matching overload.
     */
    public void alterarQuantidadeEnviaConta(VendaPessoasBean vendaPessoas)throws Exception{
        model.alterarQuantidadeEnviaConta(vendaPessoas);
    }

    public VendaPessoasBean listarVendaPessoas(long idVenda) throws Exception {
        return model.listarVendaPessoas(idVenda);
    }

    public int verificarBloqueioComanda(String numComanda) {
        return model.verificarBloqueioComanda(numComanda);
    }

    public int[] buscarStatusVenda(int idVenda) throws Exception {
        return model.buscarStatusVenda(idVenda);
    }

    /**
     * Returns the model's boolean as is. This method and liberarBloqueioPagamento both pass
     * idVenda and originIP through unchanged.
     */
    public boolean tentarAdquirirBloqueioPagamento(int idVenda, String originIP) throws Exception {
        return model.tentarAdquirirBloqueioPagamento(idVenda, originIP);
    }

    public void liberarBloqueioPagamento(int idVenda, String originIP) throws Exception {
        model.liberarBloqueioPagamento(idVenda, originIP);
    }
}
