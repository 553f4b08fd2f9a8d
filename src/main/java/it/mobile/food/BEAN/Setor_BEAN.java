/*
 * Holds one sector record as plain mutable fields. Its two accessors with behaviour of their own
 * are getEndereco, which turns a null address into an empty string, and toString, which returns
 * the description, so list widgets show the sector by its descricao.
 */
package it.mobile.food.BEAN;

public class Setor_BEAN {
    private int idSetor;
    private String descricao;
    private int imprimivel;
    private int status;
    private String endereco;
    private int printVideo;

    public Setor_BEAN(int idSetor, String descricao, int imprimivel, int status, String endereco, int printVideo) {
        this.idSetor = idSetor;
        this.descricao = descricao;
        this.imprimivel = imprimivel;
        this.status = status;
        this.endereco = endereco;
        this.printVideo = printVideo;
    }


    /**
     * Leaves strings null and ints 0; getEndereco still returns "" in that state.
     */
    public Setor_BEAN() {
    }

    public int getIdSetor() {
        return idSetor;
    }

    public void setIdSetor(int idSetor) {
        this.idSetor = idSetor;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public int getImprimivel() {
        return imprimivel;
    }

    public void setImprimivel(int imprimivel) {
        this.imprimivel = imprimivel;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getEndereco() {
        // Maps a null address to "" so callers can call string methods on it without a null check.
        // The setter still stores null as given.
        if (endereco == null) {
            return "";
        } else {
            return endereco;
        }
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public int getPrintVideo() {
        return printVideo;
    }

    public void setPrintVideo(int printVideo) {
        this.printVideo = printVideo;
    }

    @Override
    public String toString() {
        return descricao;
    }
}
