/*
 * Adds one product to an open sale and stores it on the device. onCreate loads the product, its
 * sizes (just one when a multi-flavour item fixes the size) and its option groups, then builds a
 * size list and one row per option. The item's local id is fixed on opening. AdicionaisActivity
 * saves observations, additionals and removed components under that id before the item exists, and
 * atualizarInfo rereads them. confirmar runs its checks in order and may ask the server for stock
 * off the main thread; gravar then writes the item and its product-backed options. Going back
 * discards everything stored under the id.
 */
package it.mobile.food.view.mesa;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import it.mobile.food.BEAN.Estoque_BEAN;
import it.mobile.food.BEAN.GrupoOpcoes_BEAN;
import it.mobile.food.BEAN.InfoAdicionais;
import it.mobile.food.BEAN.ItemRemovidoFicha_BEAN;
import it.mobile.food.BEAN.OpcoesProduto_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.R;
import it.mobile.food.controller.Estoque;
import it.mobile.food.controller.GrupoOpcoes;
import it.mobile.food.controller.ItemRemovidoFicha;
import it.mobile.food.controller.OpcoesProduto;
import it.mobile.food.controller.Produto;
import it.mobile.food.controller.Venda_Item;
import it.mobile.food.controller.Venda_Item_observacao;
import it.mobile.food.util.AdapterTamanhosValoresItem;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.Tools;
import it.mobile.food.view.BaseVewActivity;
import it.mobile.food.view.adapter.InfoAdicionaisAdapter;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import j$.time.Instant;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Item entry: size and price, quantity (whole, fractions or spoken), option groups, details
 * (AdicionaisActivity) and the stock check; confirm saves the item to the sale on the device.
 * A fraction of a product that sums fractions starts a multi-flavour item (MesaVariosSaboresActivity).
 */
public class MesaItemAddActivity extends BaseVewActivity {

    /** int: the open sale (required); its comanda number goes under MesaAbertaActivity.EXTRA_NUM_COMANDA. */
    public static final String EXTRA_ID_VENDA = "idVenda";
    /** int: the product to launch (required). */
    public static final String EXTRA_ID_PRODUTO = "idProduto";
    /** int: flavour of a multi-flavour item, its group number (numFracao); 0 or absent for a plain item. */
    public static final String EXTRA_NUM_FRACAO = "numFracao";
    /** int: size fixed by the multi-flavour item. */
    public static final String EXTRA_ID_TAMANHO = "idTamanho";
    /** double: fraction each flavour of the multi-flavour item takes. */
    public static final String EXTRA_QUANTIDADE = "quantidade";
    /** double: fractions the multi-flavour item already holds. */
    public static final String EXTRA_SOMA_FRACOES = "somaFracoes";
    /** Result: int, the local id (idItemVendaAndroid) of the saved item. */
    public static final String EXTRA_ID_ITEM_VENDA_ANDROID = "idItemVendaAndroid";

    /**
     * Request codes that onActivityResult uses to tell the three returning screens apart.
     */
    private static final int REQ_ADICIONAIS = 1;
    private static final int REQ_VOZ = 2;
    private static final int REQ_VARIOS_SABORES = 3;

    /** Local ids of rows made on the device; seeded with the clock so that they do not repeat across runs. */
    private static final AtomicInteger ultimoIdAndroid = new AtomicInteger((int) (System.currentTimeMillis() / 1000));

    /**
     * The increment is atomic, so concurrent callers each get a distinct id; with seed s, the
     * first call returns s + 1.
     */
    public static int novoIdAndroid() {
        return ultimoIdAndroid.incrementAndGet();
    }

    private int idVenda;
    private String numComanda;
    /**
     * The flavour group of the item: 0 for a plain item, and gravar sets it when a fraction starts
     * a multi-flavour item.
     */
    private int numFracao;
    /**
     * 0 means every size of the product is offered.
     */
    private int idTamanhoFixo;
    /**
     * Fractions already taken by earlier flavours; confirmar keeps this plus the new quantity
     * within 1.001.
     */
    private double somaFracoes;
    /** The item's local id, fixed on opening so that its details can be saved before the item. */
    private int idItemVendaAndroid;

    private Produto_BEAN produto;
    private final List<Estoque_BEAN> tamanhos = new ArrayList<>();
    /**
     * Index into tamanhos, or -1 when the product has no size; abrirAdicionais and confirmar
     * refuse while it is -1.
     */
    private int tamanhoSelecionado = -1;
    private final List<GrupoOpcoes_BEAN> grupos = new ArrayList<>();
    /**
     * Rows shown under the item: the selected options and the saved details, rebuilt as a whole by
     * atualizarInfo.
     */
    private final List<InfoAdicionais> infoAdicionais = new ArrayList<>();

    private EditText qtd;
    private AdapterTamanhosValoresItem adapterTamanhos;
    private InfoAdicionaisAdapter adapterInfo;
    private Button btnConfirmarItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mesa_item_add_activity);

        Intent intent = getIntent();
        idVenda = intent.getIntExtra(EXTRA_ID_VENDA, 0);
        numComanda = intent.getStringExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA);
        numFracao = intent.getIntExtra(EXTRA_NUM_FRACAO, 0);
        idTamanhoFixo = intent.getIntExtra(EXTRA_ID_TAMANHO, 0);
        somaFracoes = intent.getDoubleExtra(EXTRA_SOMA_FRACOES, 0);
        // Keeping the id across recreation keeps the details AdicionaisActivity already saved
        // under it attached to this item.
        idItemVendaAndroid = savedInstanceState != null
                ? savedInstanceState.getInt(EXTRA_ID_ITEM_VENDA_ANDROID) : novoIdAndroid();

        qtd = findViewById(R.id.qtd);
        // A plain item starts at 1; a flavour starts at the fraction passed in by the
        // multi-flavour screen.
        qtd.setText(formatarQuantidade(intent.getDoubleExtra(EXTRA_QUANTIDADE, 1)));
        btnConfirmarItem = findViewById(R.id.btnConfirmarItem);

        try {
            produto = new Produto(this).loadFromAndroid(intent.getIntExtra(EXTRA_ID_PRODUTO, 0));
            for (Estoque_BEAN e : new Estoque(this).searchAsList(produto.getIdProduto())) {
                // With idTamanhoFixo 0 every size passes; otherwise only the fixed size does, so a
                // flavour cannot change the item's size.
                if (idTamanhoFixo == 0 || e.getIdTamanho() == idTamanhoFixo) tamanhos.add(e);
            }
            for (GrupoOpcoes_BEAN g : new GrupoOpcoes(this).searchAndroid(produto.getIdProduto())) {
                g.setOpcoesProduto(new OpcoesProduto(this).searchAndroid(g.getIdGrupoOpcoes()));
                grupos.add(g);
            }
            // The saved quantities are one flat list in group-then-option order, the order
            // onSaveInstanceState wrote them, and they are applied by position.
            ArrayList<Integer> qtdes = savedInstanceState != null ? savedInstanceState.getIntegerArrayList("qtdeOpcoes") : null;
            int i = 0;
            for (GrupoOpcoes_BEAN g : grupos) {
                for (OpcoesProduto_BEAN o : g.getOpcoesProduto()) {
                    if (qtdes != null && i < qtdes.size()) o.setQtdeSelecionada(qtdes.get(i++));
                }
            }
        } catch (Exception e) {
            // On a load failure the message is shown and the rest of the setup is skipped.
            Tools.showMessage(this, "Erro", e.getMessage(), this, null, "e");
            return;
        }

        ((TextView) findViewById(R.id.lancar_idProduto)).setText(String.valueOf(produto.getIdProduto()));
        ((TextView) findViewById(R.id.produto_descricao)).setText(produto.getDescricao());
        // A positive numFracao means this screen is adding one flavour of a multi-flavour item.
        setTitle(numFracao > 0 ? "Sabor" : "Comanda " + numComanda);

        List<Map<String, Object>> linhas = new ArrayList<>();
        for (Estoque_BEAN e : tamanhos) {
            Map<String, Object> linha = new HashMap<>();
            linha.put("valorNome", e.getTamanhoNome());
            linha.put("idTamanho", e.getIdTamanho());
            linha.put("precoVenda", NumberFormat.getCurrencyInstance().format(e.getPrecoVenda()));
            linhas.add(linha);
        }
        // The first size is preselected; a restored index outside the list falls back to 0.
        if (!tamanhos.isEmpty()) {
            int salvo = savedInstanceState != null ? savedInstanceState.getInt("tamanhoSelecionado", 0) : 0;
            tamanhoSelecionado = salvo >= 0 && salvo < tamanhos.size() ? salvo : 0;
        }
        adapterTamanhos = new AdapterTamanhosValoresItem(linhas, this) {
            @Override
            public View getView(int posicao, View view, ViewGroup viewGroup) {
                View linha = super.getView(posicao, view, viewGroup);
                // Only the selected row is coloured; the click handler calls notifyDataSetChanged
                // so that the highlight moves.
                linha.setBackgroundColor(posicao == tamanhoSelecionado ? getColor(R.color.TamanhoSelecionado) : Color.TRANSPARENT);
                return linha;
            }
        };
        ListView listValores = findViewById(R.id.list_valores);
        listValores.setAdapter(adapterTamanhos);
        listValores.setOnItemClickListener((parent, view, position, id) -> {
            tamanhoSelecionado = position;
            adapterTamanhos.notifyDataSetChanged();
        });

        adapterInfo = new InfoAdicionaisAdapter(this, infoAdicionais);
        ((ListView) findViewById(R.id.listInfoAdicionais)).setAdapter(adapterInfo);
        montarOpcoes();
        // On a fresh open the id is new, so nothing is stored under it yet; after recreation the
        // selected options and saved details are listed again.
        if (savedInstanceState != null) atualizarInfo();

        // Up goes to the next whole number: 0,5 becomes 1 and 2 becomes 3.
        findViewById(R.id.btnQtdUp).setOnClickListener(v -> qtd.setText(formatarQuantidade(Math.floor(lerQuantidade()) + 1)));
        // Down goes to the previous whole number but not below 1: 3 becomes 2, 2,5 becomes 2 and
        // 0,5 becomes 1.
        findViewById(R.id.btnQtdDown).setOnClickListener(v -> qtd.setText(formatarQuantidade(Math.max(1, Math.ceil(lerQuantidade()) - 1))));
        findViewById(R.id.btnQtdMeio).setOnClickListener(v -> fracionar(2));
        findViewById(R.id.btnQtdTerco).setOnClickListener(v -> fracionar(3));
        findViewById(R.id.btnQtdQuarto).setOnClickListener(v -> fracionar(4));
        findViewById(R.id.btnMicrofone).setOnClickListener(v -> ouvirQuantidade());
        findViewById(R.id.btnAdicionais).setOnClickListener(v -> abrirAdicionais());
        findViewById(R.id.btnCancelarItem).setOnClickListener(v -> onBackPressed());
        btnConfirmarItem.setOnClickListener(v -> confirmar());
    }

    /** One of the fractions half, third, quarter; more pieces than CONSTANTES.LIMITE_FRACOES are refused. */
    private void fracionar(int partes) {
        // The fraction buttons are refused unless the product's flag is exactly 1.
        if (produto.getPermiteFracionamento() != 1) {
            Tools.showMessage(this, "Atenção", "Este produto não permite frações!", null, null, "e");
        } else if (partes > CONSTANTES.LIMITE_FRACOES) {
            Tools.showMessage(this, "Atenção", "O limite é de " + CONSTANTES.LIMITE_FRACOES + " frações!", null, null, "e");
        } else {
            // A third is stored as 0.33, so three thirds sum to 0.99, inside the 1.001 bound that
            // confirmar allows.
            qtd.setText(formatarQuantidade(partes == 2 ? 0.5 : partes == 3 ? 0.33 : 0.25));
        }
    }

    private void ouvirQuantidade() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // Brazilian Portuguese free-form recognition; onActivityResult turns the first result into
        // a number.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "pt-BR");
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Diga a quantidade");
        try {
            startActivityForResult(intent, REQ_VOZ);
        } catch (ActivityNotFoundException e) {
            Tools.showMessage(this, "Atenção", "Reconhecimento de voz indisponível.", null, null, "e");
        }
    }

    private void abrirAdicionais() {
        // AdicionaisActivity is opened for one size, so a size must be chosen first.
        if (tamanhoSelecionado < 0) {
            Tools.showMessage(this, "Atenção", "Selecione o tamanho!", null, null, "e");
            return;
        }
        Intent intent = new Intent(this, AdicionaisActivity.class);
        intent.putExtra(EXTRA_ID_VENDA, idVenda);
        intent.putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, numComanda);
        intent.putExtra(EXTRA_ID_PRODUTO, produto.getIdProduto());
        intent.putExtra(EXTRA_ID_TAMANHO, tamanhos.get(tamanhoSelecionado).getIdTamanho());
        // Passing the local id makes AdicionaisActivity save its details under this item before
        // the item itself is stored.
        intent.putExtra(EXTRA_ID_ITEM_VENDA_ANDROID, idItemVendaAndroid);
        startActivityForResult(intent, REQ_ADICIONAIS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_ADICIONAIS) {
            // The list is refreshed whatever the result code, since AdicionaisActivity writes to
            // the device store itself.
            atualizarInfo();
        } else if (requestCode == REQ_VOZ && resultCode == RESULT_OK && data != null) {
            ArrayList<String> falas = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            try {
                // A null list throws here and lands in the catch, which then shows an empty
                // phrase.
                qtd.setText(formatarQuantidade(Tools.wordToNumber(falas.get(0))));
            } catch (Exception e) {
                Tools.showMessage(this, "Atenção", "Quantidade não reconhecida: " + (falas == null || falas.isEmpty() ? "" : falas.get(0)), null, null, "e");
            }
        } else if (requestCode == REQ_VARIOS_SABORES) {
            // The multi-flavour screen's result code and data become this screen's result.
            setResult(resultCode, data);
            finish();
        }
    }

    /** One row per option: item_opcao_radio where the group takes one option, item_opcao (stepper) otherwise. */
    private void montarOpcoes() {
        LinearLayout layoutGrupos = findViewById(R.id.layoutGruposOpcoes);
        LayoutInflater inflater = getLayoutInflater();
        for (final GrupoOpcoes_BEAN grupo : grupos) {
            // A group that allows at most one option is shown as radio buttons; any other group is
            // shown as steppers.
            final boolean unica = grupo.getQtdeMaxOpcoes() <= 1;
            final List<RadioButton> radios = new ArrayList<>();
            boolean primeira = true;
            for (final OpcoesProduto_BEAN opcao : grupo.getOpcoesProduto()) {
                View linha = inflater.inflate(unica ? R.layout.item_opcao_radio : R.layout.item_opcao, layoutGrupos, false);
                TextView txtItemGrupo = linha.findViewById(R.id.txtItemGrupo);
                TextView txtQtdeMaxima = linha.findViewById(R.id.txtQtdeMaxima);
                // Only the group's first row shows the group name and its limit, so each group
                // gets one header.
                txtItemGrupo.setVisibility(primeira ? View.VISIBLE : View.GONE);
                txtQtdeMaxima.setVisibility(primeira ? View.VISIBLE : View.GONE);
                txtItemGrupo.setText(grupo.getDescricao());
                // For example, a required group with a maximum of 2 reads Obrigatório, até 2.
                txtQtdeMaxima.setText((grupo.getObrigatorio() == 1 ? "Obrigatório, " : "") + "até " + formatarQuantidade(grupo.getQtdeMaxOpcoes()));
                primeira = false;
                String texto = opcao.getDescricao() + (opcao.getValor() > 0 ? " + " + NumberFormat.getCurrencyInstance().format(opcao.getValor()) : "");
                if (unica) {
                    final RadioButton rbtItem = linha.findViewById(R.id.rbtItem);
                    rbtItem.setText(texto);
                    // Every row's radio shares one id, so the saved choice restores it, not the view state.
                    rbtItem.setSaveEnabled(false);
                    rbtItem.setChecked(opcao.getQtdeSelecionada() > 0);
                    radios.add(rbtItem);
                    // Clearing every option of the group before setting this one to 1 keeps at
                    // most one selected, and every radio in the radios list is checked or
                    // unchecked by hand to match.
                    rbtItem.setOnClickListener(v -> {
                        for (OpcoesProduto_BEAN o : grupo.getOpcoesProduto()) o.setQtdeSelecionada(0);
                        for (RadioButton r : radios) r.setChecked(r == rbtItem);
                        opcao.setQtdeSelecionada(1);
                        atualizarInfo();
                    });
                } else {
                    ((TextView) linha.findViewById(R.id.txtItemOpcao)).setText(texto);
                    final TextView txtQtdeOpcao = linha.findViewById(R.id.txtQtdeOpcao);
                    txtQtdeOpcao.setText(String.valueOf(opcao.getQtdeSelecionada()));
                    linha.findViewById(R.id.imgPlus).setOnClickListener(v -> {
                        // A per-option maximum of 0 means that option has no limit of its own.
                        boolean limiteOpcao = opcao.getQtdeMaxima() > 0 && opcao.getQtdeSelecionada() >= opcao.getQtdeMaxima();
                        // The group total also caps the plus: with a group maximum of 3 and
                        // options at 2 and 1, every plus is ignored.
                        if (limiteOpcao || selecionadas(grupo) >= grupo.getQtdeMaxOpcoes()) return;
                        opcao.setQtdeSelecionada(opcao.getQtdeSelecionada() + 1);
                        txtQtdeOpcao.setText(String.valueOf(opcao.getQtdeSelecionada()));
                        atualizarInfo();
                    });
                    linha.findViewById(R.id.imgMinus).setOnClickListener(v -> {
                        // Minus stops at 0.
                        if (opcao.getQtdeSelecionada() == 0) return;
                        opcao.setQtdeSelecionada(opcao.getQtdeSelecionada() - 1);
                        txtQtdeOpcao.setText(String.valueOf(opcao.getQtdeSelecionada()));
                        atualizarInfo();
                    });
                }
                layoutGrupos.addView(linha);
            }
        }
    }

    /**
     * Sum of the selected quantities over the group's options, checked against the group's maximum
     * when adding and its minimum when confirming.
     */
    private static int selecionadas(GrupoOpcoes_BEAN grupo) {
        int total = 0;
        for (OpcoesProduto_BEAN o : grupo.getOpcoesProduto()) total += o.getQtdeSelecionada();
        return total;
    }

    /** The chosen options, then the details saved by AdicionaisActivity (tipo 1 observation, 2 additional, 3 removed, 4 option). */
    private void atualizarInfo() {
        // Cleared first so that each call rebuilds the list instead of appending to it.
        infoAdicionais.clear();
        // posicao numbers the rows across all four kinds, in the order they are added.
        int posicao = 0;
        for (GrupoOpcoes_BEAN g : grupos) {
            for (OpcoesProduto_BEAN o : g.getOpcoesProduto()) {
                if (o.getQtdeSelecionada() > 0) {
                    // The value is price times quantity: an option of 2.50 chosen twice lists
                    // 5.00.
                    infoAdicionais.add(new InfoAdicionais(4, 0, o.getIdOpcaoProduto(), o.getTamanho().getIdTamanho(),
                            o.getQtdeSelecionada() + "x " + o.getDescricao(), o.getValor() * o.getQtdeSelecionada(), (double) o.getQtdeSelecionada(), posicao++));
                }
            }
        }
        // If a lookup throws, the rows added so far stay and the list is still refreshed.
        try {
            // Details are looked up by the item's local id, which is why that id must stay fixed
            // while the screen is open.
            for (Venda_Item_Observacao_BEAN o : new Venda_Item_observacao(this).searchAsArrayOfBEANS(0, idItemVendaAndroid, 0)) {
                infoAdicionais.add(new InfoAdicionais(1, o.getIdItemVendaObservacaoAndroid(), o.getIdObservacao(), 0,
                        o.getObservacao_descricao(), o.getValorObs(), 1.0, posicao++));
            }
            // Additionals are stored as separate sale items, found by the sale and this item's
            // local id.
            for (Venda_Item_BEAN a : new Venda_Item(this).searchAndroidAdicionais(idVenda, idItemVendaAndroid)) {
                infoAdicionais.add(new InfoAdicionais(2, a.getIdItemVendaAndroid(), a.getIdProduto(), a.getIdTamanho(),
                        formatarQuantidade(a.getQuantidade()) + "x " + a.getProduto_descricao(), a.getValorTotal(), a.getQuantidade(), posicao++));
            }
            for (ItemRemovidoFicha_BEAN r : new ItemRemovidoFicha(this).searchAndroid(0, idItemVendaAndroid)) {
                infoAdicionais.add(new InfoAdicionais(3, r.getIdItemRemovidoFichaTecnicaAndroid(), r.getIdProduto(), r.getIdTamanho(),
                        r.getObservacaoGerada(), 0.0, r.getQuantidade(), posicao++));
            }
        } catch (Exception e) {
            Tools.showMessage(this, "Erro", e.getMessage(), null, null, "e");
        }
        adapterInfo.notifyDataSetChanged();
    }

    private double lerQuantidade() {
        try {
            return Tools.wordToNumber(qtd.getText().toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private void confirmar() {
        // Text that cannot be read counts as 0 and is refused as invalid below.
        final double quantidade = lerQuantidade();
        if (tamanhoSelecionado < 0) {
            Tools.showMessage(this, "Atenção", "Selecione o tamanho!", null, null, "e");
            return;
        }
        if (quantidade <= 0) {
            Tools.showMessage(this, "Atenção", "Quantidade inválida!", null, null, "e");
            return;
        }
        // Flavours of one item may not exceed a whole: with 0.66 already taken, 0.33 passes (0.99)
        // and 0.5 is refused (1.16), with a margin of 0.001 over 1.
        if (numFracao > 0 && somaFracoes + quantidade > 1.001) {
            Tools.showMessage(this, "Atenção", "As frações ultrapassam o item inteiro!", null, null, "e");
            return;
        }
        for (GrupoOpcoes_BEAN g : grupos) {
            // A required group needs at least one option even when its minimum is 0; a larger
            // minimum wins.
            double minimo = Math.max(g.getQtdeMinOpcoes(), g.getObrigatorio() == 1 ? 1 : 0);
            if (selecionadas(g) < minimo) {
                Tools.showMessage(this, "Atenção", "Escolha as opções de " + g.getDescricao() + "!", null, null, "e");
                return;
            }
        }
        final Estoque_BEAN tamanho = tamanhos.get(tamanhoSelecionado);
        try {
            // When the product requires an observation and none is stored for this item,
            // AdicionaisActivity opens instead of saving, and the user confirms again after
            // returning.
            if (produto.getObrigatoriedadeObs() == 1
                    && new Venda_Item_observacao(this).searchAsArrayOfBEANS(0, idItemVendaAndroid, 0).isEmpty()) {
                abrirAdicionais();
                return;
            }
        } catch (Exception e) {
            Tools.showMessage(this, "Erro", e.getMessage(), null, null, "e");
            return;
        }
        // The server check is skipped when negative stock is allowed globally, when the product
        // does not lower stock on sale, or when the product itself may go negative.
        if (CONSTANTES.PERMITE_ESTOQUE_NEGATIVO == 1 || produto.getBaixaEstoqueVenda() != 1 || produto.getEstoqueNegativo() == 1) {
            gravar(tamanho, quantidade);
            return;
        }
        // The stock lives on the server: asked off the main thread.
        btnConfirmarItem.setEnabled(false);
        new Thread(() -> {
            String erro = null;
            try {
                double disponivel = new Estoque(MesaItemAddActivity.this).verificarEstoqueFood(produto.getIdProduto(), tamanho.getIdTamanho());
                // Less stock than the quantity blocks the save; a failed lookup also blocks it
                // instead of saving unchecked.
                if (disponivel < quantidade) {
                    erro = "Estoque insuficiente! Disponível: " + formatarQuantidade(disponivel);
                }
            } catch (Exception e) {
                erro = "Não foi possível verificar o estoque: " + e.getMessage();
            }
            final String mensagem = erro;
            runOnUiThread(() -> {
                // Re-enabled on the UI thread in every outcome.
                btnConfirmarItem.setEnabled(true);
                if (mensagem != null) {
                    Tools.showMessage(MesaItemAddActivity.this, "Atenção", mensagem, null, null, "e");
                } else {
                    gravar(tamanho, quantidade);
                }
            });
        }).start();
    }

    private void gravar(Estoque_BEAN tamanho, double quantidade) {
        // Only a plain item with a quantity below 1, of a product that both allows and sums
        // fractions, starts a multi-flavour item.
        boolean iniciaVariosSabores = numFracao == 0 && quantidade < 1
                && produto.getPermiteFracionamento() == 1 && produto.getSomafracoes() == 1;
        try {
            Venda_Item vendaItem = new Venda_Item(this);
            if (iniciaVariosSabores) {
                numFracao = 1;
                // The new group number is one above the highest in the sale and at least 1: with
                // items numbered 0 and 2 it becomes 3.
                for (Venda_Item_BEAN b : vendaItem.searchAsArrayOfBEANS(idVenda)) {
                    numFracao = Math.max(numFracao, b.getNumFracao() + 1);
                }
            }

            String observacoes = "";
            double valorObservacoes = 0;
            for (Venda_Item_Observacao_BEAN o : new Venda_Item_observacao(this).searchAsArrayOfBEANS(0, idItemVendaAndroid, 0)) {
                // Observation values that are null count as 0.
                valorObservacoes += o.getValorObs() == null ? 0 : o.getValorObs();
            }
            List<Venda_Item_BEAN> opcoes = new ArrayList<>();
            for (GrupoOpcoes_BEAN g : grupos) {
                for (OpcoesProduto_BEAN o : g.getOpcoesProduto()) {
                    if (o.getQtdeSelecionada() == 0) continue;
                    if (o.getProduto().getIdProduto() == 0) {
                        // An option with no product of its own is a text on the item.
                        observacoes += (observacoes.isEmpty() ? "" : ", ") + g.getDescricao() + ": " + o.getDescricao();
                        valorObservacoes += o.getValor() * o.getQtdeSelecionada();
                    } else {
                        // An option with a product becomes its own sale item, linked to this one
                        // through IdItemVendaAndroidOrigem.
                        Venda_Item_BEAN opcao = novoItem(idVenda, numComanda, o.getProduto().getIdProduto(),
                                o.getTamanho().getIdTamanho(), o.getQtdeSelecionada(), o.getValor());
                        opcao.setIdItemVendaAndroidOrigem(idItemVendaAndroid);
                        opcoes.add(opcao);
                    }
                }
            }

            // The price comes from the chosen size. novoItem gives a fresh local id, which the
            // next line replaces with the one fixed on opening so that the saved details stay
            // linked.
            Venda_Item_BEAN item = novoItem(idVenda, numComanda, produto.getIdProduto(), tamanho.getIdTamanho(), quantidade, tamanho.getPrecoVenda());
            item.setIdItemVendaAndroid(idItemVendaAndroid);
            item.setObservacoes(observacoes);
            item.setValorObservacoes(Tools.round(valorObservacoes, 2));
            item.setNumFracao(numFracao);
            item.setRodizio(produto.getRodizio());
            item.setCustoUnitario(tamanho.getPrecoCompra());
            // Cost is the purchase price times the quantity, rounded to cents: 4.00 × 0.5 = 2.00.
            item.setCustoTotal(Tools.round(tamanho.getPrecoCompra() * quantidade, 2));
            // The main item is written before its options.
            vendaItem.addOnAndroid(item);
            for (Venda_Item_BEAN opcao : opcoes) {
                vendaItem.addOnAndroid(opcao);
            }
        } catch (Exception e) {
            Tools.showMessage(this, "Erro", "Não foi possível lançar o item: " + e.getMessage(), null, null, "e");
            return;
        }

        // For a started multi-flavour item, the result comes back through REQ_VARIOS_SABORES and
        // onActivityResult forwards it.
        if (iniciaVariosSabores) {
            Intent intent = new Intent(this, MesaVariosSaboresActivity.class);
            intent.putExtra(EXTRA_ID_VENDA, idVenda);
            intent.putExtra(MesaAbertaActivity.EXTRA_NUM_COMANDA, numComanda);
            intent.putExtra(EXTRA_NUM_FRACAO, numFracao);
            intent.putExtra(EXTRA_ID_TAMANHO, tamanho.getIdTamanho());
            intent.putExtra(EXTRA_QUANTIDADE, quantidade);
            intent.putExtra(EXTRA_ID_ITEM_VENDA_ANDROID, idItemVendaAndroid);
            startActivityForResult(intent, REQ_VARIOS_SABORES);
            return;
        }
        // The caller receives the local id of the saved item.
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ID_ITEM_VENDA_ANDROID, idItemVendaAndroid));
        finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that recreation keeps the same id and the same size and option choices.
        outState.putInt(EXTRA_ID_ITEM_VENDA_ANDROID, idItemVendaAndroid);
        outState.putInt("tamanhoSelecionado", tamanhoSelecionado);
        ArrayList<Integer> qtdes = new ArrayList<>();
        for (GrupoOpcoes_BEAN g : grupos) {
            for (OpcoesProduto_BEAN o : g.getOpcoesProduto()) qtdes.add(o.getQtdeSelecionada());
        }
        outState.putIntegerArrayList("qtdeOpcoes", qtdes);
    }

    @Override
    public void onBackPressed() {
        // Leaving discards anything stored under this item's id, so details saved by
        // AdicionaisActivity do not outlive a cancelled item.
        cancelar(this, idVenda, Collections.singletonList(idItemVendaAndroid));
    }

    /** Removes the unsent items (descartarItem) and closes the screen as cancelled. */
    static void cancelar(Activity tela, int idVenda, List<Integer> itens) {
        try {
            // An exception stops the loop at that item; the screen still closes as cancelled.
            for (int id : itens) descartarItem(tela, idVenda, id);
        } catch (Exception e) {
            Tools.showMessage(tela, "Erro", e.getMessage(), null, null, "e");
        }
        tela.setResult(RESULT_CANCELED);
        tela.finish();
    }

    /** A new unsent item of the sale (idItemVenda 0), launched now by the logged user. */
    public static Venda_Item_BEAN novoItem(int idVenda, String comanda, int idProduto, int idTamanho, double quantidade, double valorUnitario) {
        Venda_Item_BEAN item = new Venda_Item_BEAN();
        // Each call takes a fresh local id.
        item.setIdItemVendaAndroid(novoIdAndroid());
        item.setIdVenda(idVenda);
        item.setIdProduto(idProduto);
        item.setIdTamanho(idTamanho);
        item.setIdUsuario(CONSTANTES.idUsuario);
        item.setObservacoes("");
        item.setQuantidade(quantidade);
        item.setValorUnitario(valorUnitario);
        // The total is rounded to cents: 30.00 × 0.33 = 9.90.
        item.setValorTotal(Tools.round(valorUnitario * quantidade, 2));
        item.setDataLancamento(Instant.now());
        item.setDataCadastro(Instant.now());
        // A null comanda is stored as an empty string.
        item.setComanda(comanda == null ? "" : comanda);
        item.setValorObservacoes(0.0);
        item.setCustoUnitario(0.0);
        item.setCustoTotal(0.0);
        return item;
    }

    /** Removes an unsent item with what was saved for it: additionals and options, observations, removed components. */
    public static void descartarItem(Context cx, int idVenda, int idItemVendaAndroid) throws Exception {
        // excluirItem receives a bean carrying only the sale and the local id.
        Venda_Item_BEAN item = new Venda_Item_BEAN();
        item.setIdVenda(idVenda);
        item.setIdItemVendaAndroid(idItemVendaAndroid);
        new Venda_Item(cx).excluirItem(item, "");
        Venda_Item_observacao vendaItemObservacao = new Venda_Item_observacao(cx);
        // Observations and removed components of the item are removed one at a time, each by its
        // own local id.
        for (Venda_Item_Observacao_BEAN o : vendaItemObservacao.searchAsArrayOfBEANS(0, idItemVendaAndroid, 0)) {
            vendaItemObservacao.removeOnAndroid(o.getIdItemVendaObservacaoAndroid());
        }
        ItemRemovidoFicha itemRemovidoFicha = new ItemRemovidoFicha(cx);
        for (ItemRemovidoFicha_BEAN r : itemRemovidoFicha.searchAndroid(0, idItemVendaAndroid)) {
            itemRemovidoFicha.removeOnAndroid(r.getIdItemRemovidoFichaTecnicaAndroid());
        }
    }

    static String formatarQuantidade(double quantidade) {
        // Whole values print without decimals and others print with a comma: 2.0 gives 2 and 0.5
        // gives 0,5.
        return quantidade == Math.floor(quantidade) ? String.valueOf((long) quantidade) : String.valueOf(quantidade).replace('.', ',');
    }
}
