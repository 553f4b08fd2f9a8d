/*
 * Builds one sale item out of several flavour fractions of the same size. Each new flavour goes
 * through two child screens: product search, then item entry. The list of local row ids is the
 * shared state: it is restored after recreation, filters every database read, and is handed to
 * cancel. After each flavour, the list and total are rebuilt from the sale's stored rows. Confirm
 * requires the fractions to sum to about one before it reprices them.
 */
package it.mobile.food.view.mesa;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.util.AdapterItensLancadosVariosSabores;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;
import it.mobile.food.view.BaseVewActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Multi-flavour item: its flavours are fractions of one size sharing a numFracao. More flavours
 * are picked through BuscaProdutoActivity in fractional-only mode and launched by item entry;
 * confirm prices them (CONSTANTES.precoMaior: every flavour at the dearest one's price), cancel
 * removes them. Opened by item entry with its extras, the first flavour already saved.
 */
public class MesaVariosSaboresActivity extends BaseVewActivity {

    /**
     * A search result (REQ_SABOR) leads to an item-entry request (REQ_ITEM); only an item-entry
     * result adds a flavour.
     */
    private static final int REQ_SABOR = 1;
    private static final int REQ_ITEM = 2;

    private int idVenda;
    private String numComanda;
    /**
     * Shared by all flavours of this item and passed to every item entry; it also picks the row
     * colour.
     */
    private int numFracao;
    private int idTamanho;
    /**
     * Fraction given to each new flavour, passed unchanged to item entry; it defaults to 0.5 when
     * the extra is absent.
     */
    private double fracao;
    /**
     * Local ids of this item's flavour rows; only rows whose id is here are shown, counted or
     * repriced.
     */
    private final List<Integer> sabores = new ArrayList<>();
    private final List<Map<String, Object>> linhas = new ArrayList<>();
    /**
     * Recomputed by atualizar; read by the limit and completeness checks and sent to item entry.
     */
    private double somaFracoes;

    private AdapterItensLancadosVariosSabores adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesa_varios_sabores_activity);
        setTitle("Vários Sabores");

        Intent intent = getIntent();
        idVenda = intent.getIntExtra(MesaItemAddActivity.EXTRA_ID_VENDA, 0);
        numComanda = intent.getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA);
        numFracao = intent.getIntExtra(MesaItemAddActivity.EXTRA_NUM_FRACAO, 0);
        idTamanho = intent.getIntExtra(MesaItemAddActivity.EXTRA_ID_TAMANHO, 0);
        fracao = intent.getDoubleExtra(MesaItemAddActivity.EXTRA_QUANTIDADE, 0.5);
        // After recreation the saved list is used, so flavours added earlier stay in the filter.
        if (savedInstanceState != null) {
            sabores.addAll(savedInstanceState.getIntegerArrayList("sabores"));
        } else {
            sabores.add(intent.getIntExtra(MesaItemAddActivity.EXTRA_ID_ITEM_VENDA_ANDROID, 0));
        }

        adapter = new AdapterItensLancadosVariosSabores(linhas, this);
        ((ListView) findViewById(R.id.list_sabores)).setAdapter(adapter);
        findViewById(R.id.btnAddSabor).setOnClickListener(v -> adicionarSabor());
        findViewById(R.id.btnConfirmarVariosSabores).setOnClickListener(v -> confirmar());
        findViewById(R.id.btnCancelarVariosSabores).setOnClickListener(v -> onBackPressed());
        // Runs before any click so somaFracoes holds the first flavour's fraction for the limit
        // check.
        atualizar();
    }

    private void adicionarSabor() {
        // The 1.001 margin absorbs rounding: with fracao 0.5 and sum 0.5, 1.0 passes; with sum
        // 1.0, 1.5 is refused.
        if (sabores.size() >= CONSTANTES.LIMITE_FRACOES || somaFracoes + fracao > 1.001) {
            Tools.showMessage(this, "Atenção", "O item já tem todas as suas frações (limite de "
                    + CONSTANTES.LIMITE_FRACOES + " sabores)!", null, null, "e");
            return;
        }
        Intent intent = new Intent(this, BuscaProdutoActivity.class);
        intent.putExtra(MesaItemAddActivity.EXTRA_ID_VENDA, idVenda);
        intent.putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, numComanda);
        intent.putExtra(BuscaProdutoActivity.EXTRA_APENAS_FRACIONADOS, true);
        startActivityForResult(intent, REQ_SABOR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result adds nothing.
        if (resultCode != RESULT_OK || data == null) return;
        if (requestCode == REQ_SABOR) {
            // The chosen product is forwarded with this item's group, size, fraction and current
            // sum.
            Intent intent = new Intent(this, MesaItemAddActivity.class);
            intent.putExtra(MesaItemAddActivity.EXTRA_ID_VENDA, idVenda);
            intent.putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, numComanda);
            intent.putExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, data.getIntExtra(MesaItemAddActivity.EXTRA_ID_PRODUTO, 0));
            intent.putExtra(MesaItemAddActivity.EXTRA_NUM_FRACAO, numFracao);
            intent.putExtra(MesaItemAddActivity.EXTRA_ID_TAMANHO, idTamanho);
            intent.putExtra(MesaItemAddActivity.EXTRA_QUANTIDADE, fracao);
            intent.putExtra(MesaItemAddActivity.EXTRA_SOMA_FRACOES, somaFracoes);
            startActivityForResult(intent, REQ_ITEM);
        } else if (requestCode == REQ_ITEM) {
            // Item entry returns the new row's local id; once it is listed, atualizar picks the
            // row up.
            sabores.add(data.getIntExtra(MesaItemAddActivity.EXTRA_ID_ITEM_VENDA_ANDROID, 0));
            atualizar();
        }
    }

    private void atualizar() {
        linhas.clear();
        somaFracoes = 0;
        double total = 0, maiorPreco = 0;
        List<Double> quantidades = new ArrayList<>();
        try {
            // Reads every row of the sale and keeps only this item's flavours, summing fractions
            // and totals and tracking the dearest unit price.
            for (Venda_Item_BEAN item : new Venda_Item(this).searchAsArrayOfBEANS(idVenda)) {
                if (!sabores.contains(item.getIdItemVendaAndroid())) continue;
                somaFracoes += item.getQuantidade();
                total += item.getValorTotal();
                maiorPreco = Math.max(maiorPreco, item.getValorUnitario());
                quantidades.add(item.getQuantidade());
                Map<String, Object> linha = new HashMap<>();
                // Every row of the group gets the same colour index, wrapped by the palette
                // length.
                linha.put("cor", numFracao % CONSTANTES.cores.length);
                linha.put("idProduto", item.getIdProduto());
                linha.put("descricao", MesaItemAddActivity.formatarQuantidade(item.getQuantidade()) + " " + item.getProduto_descricao());
                linha.put("valor_extenso", NumberFormat.getCurrencyInstance().format(item.getValorTotal()));
                linha.put("observacoes", item.getObservacoes() == null ? "" : item.getObservacoes());
                linha.put("idVariosSabores", item.getIdItemVendaAndroid());
                linhas.add(linha);
            }
            // The shown total uses the dearest price, rounded per flavour: prices 30 and 40 at 0.5
            // each give 20 + 20 = 40 instead of 35.
            if (CONSTANTES.precoMaior) {
                total = 0;
                for (double q : quantidades) total += Tools.round(maiorPreco * q, 2);
            }
        } catch (Exception e) {
            // On error, the rows read so far are still shown.
            Tools.showMessage(this, "Erro", e.getMessage(), null, null, "e");
        }
        adapter.notifyDataSetChanged();
        ((TextView) findViewById(R.id.txt_quantidade_sabores)).setText(linhas.size() + " de até "
                + CONSTANTES.LIMITE_FRACOES + " sabores (" + MesaItemAddActivity.formatarQuantidade(Tools.round(somaFracoes, 2)) + " do inteiro)");
        ((TextView) findViewById(R.id.total_varios_sabores)).setText(NumberFormat.getCurrencyInstance().format(total));
    }

    private void confirmar() {
        // Tolerates rounding, so three thirds stored as 0.333 each (0.999) pass.
        if (somaFracoes < 0.99) {
            Tools.showMessage(this, "Atenção", "Complete as frações do item!", null, null, "e");
            return;
        }
        try {
            Venda_Item vendaItem = new Venda_Item(this);
            List<Venda_Item_BEAN> fracoes = new ArrayList<>();
            double maiorPreco = 0;
            // Fractions are fetched by size and sale, then filtered to this item, so the dearest
            // price comes only from its own flavours.
            for (Venda_Item_BEAN f : vendaItem.buscarItensFracoesInserida(idTamanho, idVenda)) {
                if (!sabores.contains(f.getIdItemVendaAndroid())) continue;
                fracoes.add(f);
                maiorPreco = Math.max(maiorPreco, f.getValorUnitario());
            }
            if (CONSTANTES.precoMaior) {
                for (Venda_Item_BEAN f : fracoes) {
                    // Stores the same per-flavour rounded total that atualizar displays.
                    vendaItem.updateValorUnitarioFracaoAndroid(f.getIdItemVendaAndroid(), maiorPreco, Tools.round(maiorPreco * f.getQuantidade(), 2));
                }
            }
        } catch (Exception e) {
            Tools.showMessage(this, "Erro", e.getMessage(), null, null, "e");
            // On failure the screen stays open and no result is set.
            return;
        }
        // OK is reported only after any repricing has finished.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putIntegerArrayList needs an ArrayList, and the field is declared as List.
        outState.putIntegerArrayList("sabores", new ArrayList<>(sabores));
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called; the Cancel button also lands here and hands
        // every flavour id to cancelar.
        MesaItemAddActivity.cancelar(this, idVenda, sabores);
    }
}
