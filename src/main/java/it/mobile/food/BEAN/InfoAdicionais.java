/*
 * Holds one entry of additional info as plain mutable state: nine fields set through the
 * constructors and changed through getter and setter pairs, with no checks, derived values or
 * behaviour between them. The two constructors differ only in whether contemNaLista is given.
 */
package it.mobile.food.BEAN;

public class InfoAdicionais {

    private int tipo;
    private int codigoAndroid;
    private int codigo;
    private int codigoTamanho;
    private String descricao;
    /**
     * valor and quantidade are boxed Double, so either may be null; unboxing a null into a double
     * throws NullPointerException.
     */
    private Double valor;
    private Double quantidade;
    private int posicaoLabel;
    /**
     * The eight-argument constructor never sets this, so it stays false there; only the
     * nine-argument constructor or setContemNaLista can make it true.
     */
    private boolean contemNaLista;

    /**
     * Leaves contemNaLista at its default false; use the other constructor when the flag must
     * start true.
     */
    public InfoAdicionais(int tipo, int codigoAndroid, int codigo, int codigoTamanho, String descricao, Double valor,
                          Double quantidade, int posicaoLabel) {
        this.tipo = tipo;
        this.codigoAndroid = codigoAndroid;
        this.codigo = codigo;
        this.codigoTamanho = codigoTamanho;
        this.descricao = descricao;
        this.valor = valor;
        this.quantidade = quantidade;
        this.posicaoLabel = posicaoLabel;
    }

    /**
     * Makes the same assignments as the eight-argument constructor plus contemNaLista. The
     * argument order matters: tipo, codigoAndroid, codigo, codigoTamanho and posicaoLabel are all
     * int, so swapped arguments still compile and land in the wrong field.
     */
    public InfoAdicionais(int tipo, int codigoAndroid, int codigo,
        int codigoTamanho, String descricao, Double valor, Double quantidade, int posicaoLabel, boolean contemNaLista) {
        this.tipo = tipo;
        this.codigoAndroid = codigoAndroid;
        this.codigo = codigo;
        this.codigoTamanho = codigoTamanho;
        this.descricao = descricao;
        this.valor = valor;
        this.quantidade = quantidade;
        this.posicaoLabel = posicaoLabel;
        this.contemNaLista = contemNaLista;
    }

    public int getTipo() {
        return tipo;
    }

    public void setTipo(int tipo) {
        this.tipo = tipo;
    }

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getPosicaoLabel() {
        return posicaoLabel;
    }

    public void setPosicaoLabel(int posicaoLabel) {
        this.posicaoLabel = posicaoLabel;
    }

    public int getCodigoAndroid() {
        return codigoAndroid;
    }

    public void setCodigoAndroid(int codigoAndroid) {
        this.codigoAndroid = codigoAndroid;
    }

    public Double getValor() {
        return valor;
    }

    public void setValor(Double valor) {
        this.valor = valor;
    }

    public int getCodigoTamanho() {
        return codigoTamanho;
    }

    public void setCodigoTamanho(int codigoTamanho) {
        this.codigoTamanho = codigoTamanho;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public boolean isContemNaLista() {
        return contemNaLista;
    }

    public void setContemNaLista(boolean contemNaLista) {
        this.contemNaLista = contemNaLista;
    }
}
