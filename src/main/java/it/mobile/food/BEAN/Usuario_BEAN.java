package it.mobile.food.BEAN;

/**
 * User logging in; filled by the login screen and by Usuario_model.autenticar.
 */
public class Usuario_BEAN {

    private int idUsuario;
    private int idColaborador;
    private String nome;
    private String senha;
    private String login;
    private int idTipoUsuario;
    private int idSetor;

    public Usuario_BEAN() {
    }

    public int getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(int idUsuario) {
        this.idUsuario = idUsuario;
    }

    public int getIdColaborador() {
        return idColaborador;
    }

    public void setIdColaborador(int idColaborador) {
        this.idColaborador = idColaborador;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public int getIdTipoUsuario() {
        return idTipoUsuario;
    }

    public void setIdTipoUsuario(int idTipoUsuario) {
        this.idTipoUsuario = idTipoUsuario;
    }

    public void setIdSetor(int idSetor) {
        this.idSetor = idSetor;
    }
}
