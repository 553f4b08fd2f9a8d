/*
 * Holds one product record as plain mutable fields with matching getters and setters and no logic
 * of its own. Callers either fill it through one of the two full constructors or start from the
 * empty one and use setters. The two full constructors set the same fields, except that only the
 * second also sets qtdeNaVenda, and it takes that value in a different position. No setter or
 * constructor checks ranges, and string fields are returned exactly as stored, null included.
 */
package it.mobile.food.BEAN;

public class Produto_BEAN {

    private int idProduto;
    /**
     * Unlike in the sector and sale beans, the string getters here return null as it is instead of
     * mapping it to an empty string, so callers must handle null themselves.
     */
    private String descricao;
    private String unidadeNome;
    private int idSubGrupo;
    private String subGrupoNome;
    private int status;
    /**
     * These int settings are stored exactly as passed; nothing in this class limits them to any
     * set of values.
     */
    private int baixaEstoqueVenda;
    private int permiteFracionamento;
    private int somafracoes;
    private int rodizio;
    private int estoqueNegativo;
    private int fichaTecnica;
    private int baixaEstoqueProducao;
    private int adicional;
    private int obrigatoriedadeObs;
    private int finalidade;
    private int selecionarSetor;
    private int naoContemTaxa;

    /**
     * Only the second full constructor and setQtdeNaVenda write this field. The no-argument and
     * first full constructors leave it at the int default of 0.
     */
    private int qtdeNaVenda;

    /**
     * Leaves every int at 0 and every string null until setters are called.
     */
    public Produto_BEAN() {
    }

    /**
     * Sets every field except qtdeNaVenda, which stays 0. Its last three parameters are
     * finalidade, selecionarSetor and naoContemTaxa, in that order.
     */
    public Produto_BEAN(int idProduto, String descricao, String unidadeNome, int idSubGrupo, String subGrupoNome, int status,
                        int baixaEstoqueVenda, int permiteFracionamento, int somafracoes, int rodizio, int estoqueNegativo,
                        int fichaTecnica, int baixaEstoqueProducao, int adicional, int obrigatoriedadeObs, int finalidade,
                        int selecionarSetor, int naoContemTaxa) {
        this.idProduto = idProduto;
        this.descricao = descricao;
        this.unidadeNome = unidadeNome;
        this.idSubGrupo = idSubGrupo;
        this.subGrupoNome = subGrupoNome;
        this.status = status;
        this.baixaEstoqueVenda = baixaEstoqueVenda;
        this.permiteFracionamento = permiteFracionamento;
        this.somafracoes = somafracoes;
        this.rodizio = rodizio;
        this.estoqueNegativo = estoqueNegativo;
        this.fichaTecnica = fichaTecnica;
        this.baixaEstoqueProducao = baixaEstoqueProducao;
        this.adicional = adicional;
        this.obrigatoriedadeObs = obrigatoriedadeObs;
        this.finalidade = finalidade;
        this.selecionarSetor = selecionarSetor;
        this.naoContemTaxa = naoContemTaxa;
    }

    /**
     * Takes one more int than the first constructor and puts qtdeNaVenda between finalidade and
     * selecionarSetor. All of these are ints, so a call written for the other parameter order
     * still compiles but shifts the values. For example, passing (..., finalidade=2,
     * selecionarSetor=1, naoContemTaxa=0, extra=5) stores qtdeNaVenda=1, selecionarSetor=0 and
     * naoContemTaxa=5.
     */
    public Produto_BEAN(int idProduto, String descricao, String unidadeNome, int idSubGrupo, String subGrupoNome, int status,
                        int baixaEstoqueVenda, int permiteFracionamento, int somafracoes, int rodizio, int estoqueNegativo,
                        int fichaTecnica, int baixaEstoqueProducao, int adicional, int obrigatoriedadeObs, int finalidade,
                        int qtdeNaVenda, int selecionarSetor, int naoContemTaxa) {
        this.idProduto = idProduto;
        this.descricao = descricao;
        this.unidadeNome = unidadeNome;
        this.idSubGrupo = idSubGrupo;
        this.subGrupoNome = subGrupoNome;
        this.status = status;
        this.baixaEstoqueVenda = baixaEstoqueVenda;
        this.permiteFracionamento = permiteFracionamento;
        this.somafracoes = somafracoes;
        this.rodizio = rodizio;
        this.estoqueNegativo = estoqueNegativo;
        this.fichaTecnica = fichaTecnica;
        this.baixaEstoqueProducao = baixaEstoqueProducao;
        this.adicional = adicional;
        this.obrigatoriedadeObs = obrigatoriedadeObs;
        this.finalidade = finalidade;
        this.qtdeNaVenda = qtdeNaVenda;
        this.selecionarSetor = selecionarSetor;
        this.naoContemTaxa = naoContemTaxa;
    }


    public int getIdProduto() {
        return idProduto;
    }
    public void setIdProduto(int idProduto) {
        this.idProduto = idProduto;
    }
    public String getDescricao() {
        return descricao;
    }
    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }
    public String getUnidadeNome() {
        return unidadeNome;
    }
    public void setUnidadeNome(String unidadeNome) {
        this.unidadeNome = unidadeNome;
    }
    public int getIdSubGrupo() {
        return idSubGrupo;
    }
    public void setIdSubGrupo(int idSubGrupo) {
        this.idSubGrupo = idSubGrupo;
    }
    public String getSubGrupoNome() {
        return subGrupoNome;
    }
    public void setSubGrupoNome(String subGrupoNome) {
        this.subGrupoNome = subGrupoNome;
    }
    public int getStatus() {
        return status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getBaixaEstoqueVenda() {
        return baixaEstoqueVenda;
    }
    public void setBaixaEstoqueVenda(int baixaEstoqueVenda) {
        this.baixaEstoqueVenda = baixaEstoqueVenda;
    }
    public int getPermiteFracionamento() {
        return permiteFracionamento;
    }
    public void setPermiteFracionamento(int permiteFracionamento) {
        this.permiteFracionamento = permiteFracionamento;
    }
    public int getSomafracoes() {
        return somafracoes;
    }
    public void setSomafracoes(int somafracoes) {
        this.somafracoes = somafracoes;
    }
    public int getRodizio() {
        return rodizio;
    }
    public void setRodizio(int rodizio) {
        this.rodizio = rodizio;
    }
    public int getEstoqueNegativo() {
        return estoqueNegativo;
    }
    public void setEstoqueNegativo(int estoqueNegativo) {
        this.estoqueNegativo = estoqueNegativo;
    }
    public int getFichaTecnica() {
        return fichaTecnica;
    }
    public void setFichaTecnica(int fichaTecnica) {
        this.fichaTecnica = fichaTecnica;
    }
    public int getBaixaEstoqueProducao() {
        return baixaEstoqueProducao;
    }
    public void setBaixaEstoqueProducao(int baixaEstoqueProducao) {
        this.baixaEstoqueProducao = baixaEstoqueProducao;
    }
    public int getAdicional() {
        return adicional;
    }
    public void setAdicional(int adicional) {
        this.adicional = adicional;
    }
    public int getObrigatoriedadeObs() {
        return obrigatoriedadeObs;
    }
    public void setObrigatoriedadeObs(int obrigatoriedadeObs) {
        this.obrigatoriedadeObs = obrigatoriedadeObs;
    }
    /**
     * Returns 0 unless the second constructor or the setter supplied a value.
     */
    public int getQtdeNaVenda() {
        return qtdeNaVenda;
    }
    public void setQtdeNaVenda(int qtdeNaVenda) {
        this.qtdeNaVenda = qtdeNaVenda;
    }
    public int getFinalidade() {
        return finalidade;
    }
    public void setFinalidade(int finalidade) {
        this.finalidade = finalidade;
    }
    public int getSelecionarSetor() {
        return selecionarSetor;
    }
    public void setSelecionarSetor(int selecionarSetor) {
        this.selecionarSetor = selecionarSetor;
    }
    public int getNaoContemTaxa() {
        return naoContemTaxa;
    }
    public void setNaoContemTaxa(int naoContemTaxa) {
        this.naoContemTaxa = naoContemTaxa;
    }
}
