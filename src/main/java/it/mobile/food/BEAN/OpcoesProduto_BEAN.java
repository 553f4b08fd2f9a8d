/*
 * Models one selectable option of a product. It holds references to product, size and option group
 * objects, plus a value, a maximum quantity, an order and a selected quantity. The id-based
 * constructor wraps each foreign id in a new object of the matching type, so callers reach those
 * ids through getProduto, getTamanho and getGrupoOpcao.
 */
package it.mobile.food.BEAN;

public class OpcoesProduto_BEAN {

    private int idOpcaoProduto;
    private String descricao;
    private Produto_BEAN produto;
    private Tamanho_BEAN tamanho;
    private double valor;
    private double qtdeMaxima;
    private int ordem;
    private GrupoOpcoes_BEAN grupoOpcao;
    /**
     * Neither constructor sets this, so it starts at 0. It is an int while qtdeMaxima is a double.
     */
    private int qtdeSelecionada;

    /**
     * Leaves produto, tamanho and grupoOpcao null, so chaining getProduto().getIdProduto() on such
     * an object throws NullPointerException until the setters run.
     */
    public OpcoesProduto_BEAN() {
    }

    /**
     * Each call creates fresh Produto_BEAN, Tamanho_BEAN and GrupoOpcoes_BEAN objects with only
     * their id set here. Two options built with the same idProduto therefore still hold distinct
     * objects.
     */
    public OpcoesProduto_BEAN(int idOpcaoProduto, String descricao, int idProduto, int idTamanho, double valor, double qtdeMaxima, int ordem, int idGrupoOpcoes) {
        this.idOpcaoProduto = idOpcaoProduto;
        this.descricao = descricao;
        this.produto = new Produto_BEAN();
        this.produto.setIdProduto(idProduto);
        this.tamanho = new Tamanho_BEAN();
        this.tamanho.setIdTamanho(idTamanho);
        this.valor = valor;
        this.qtdeMaxima = qtdeMaxima;
        this.ordem = ordem;
        this.grupoOpcao = new GrupoOpcoes_BEAN();
        this.grupoOpcao.setIdGrupoOpcoes(idGrupoOpcoes);
    }

    public int getIdOpcaoProduto() {
        return idOpcaoProduto;
    }

    public void setIdOpcaoProduto(int idOpcaoProduto) {
        this.idOpcaoProduto = idOpcaoProduto;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public Produto_BEAN getProduto() {
        return produto;
    }

    public void setProduto(Produto_BEAN produto) {
        this.produto = produto;
    }

    public Tamanho_BEAN getTamanho() {
        return tamanho;
    }

    public void setTamanho(Tamanho_BEAN tamanho) {
        this.tamanho = tamanho;
    }

    public double getValor() {
        return valor;
    }

    public void setValor(double valor) {
        this.valor = valor;
    }

    public double getQtdeMaxima() {
        return qtdeMaxima;
    }

    public void setQtdeMaxima(double qtdeMaxima) {
        this.qtdeMaxima = qtdeMaxima;
    }

    public int getOrdem() {
        return ordem;
    }

    public void setOrdem(int ordem) {
        this.ordem = ordem;
    }

    public GrupoOpcoes_BEAN getGrupoOpcao() {
        return grupoOpcao;
    }

    public void setGrupoOpcao(GrupoOpcoes_BEAN grupoOpcao) {
        this.grupoOpcao = grupoOpcao;
    }

    public int getQtdeSelecionada() {
        return qtdeSelecionada;
    }

    public void setQtdeSelecionada(int qtdeSelecionada) {
        this.qtdeSelecionada = qtdeSelecionada;
    }
}
