/*
 * Handles login and logoff against server tables and records who is logged in on which device.
 * autenticar checks the credentials and that the device MAC is released. It then loads permission
 * flags and TOTAL_CONFIG settings into static CONSTANTES fields and registers the login in
 * CARDAPIO_OPERADORES_LOGADOS. All of its steps run on one connection and end with desconectar in
 * finally. logoff removes that registration, and testarConexaoBd probes the database by reading,
 * inserting and deleting.
 */
package it.mobile.food.model;

import it.mobile.food.BEAN.Usuario_BEAN;
import it.mobile.food.util.CONSTANTES;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;

public class Usuario_model extends Base_model{
	
	/**
	 * Throws with a message when the user is not found, the MAC is not released, or the user is
	 * already logged in elsewhere. Otherwise it returns the filled bean after updating CONSTANTES.
	 */
	public Usuario_BEAN autenticar(String login, String senha, String mac) throws Exception{
		
		_sql = "SELECT u.idUsuario, u.idColaborador, u.idSetor, c.nomeCompleto, u.idTipoUsuario, u.senha " +
				" FROM TOTAL_USUARIO u, TOTAL_COLABORADOR c " +
				" WHERE c.idColaborador = u.idColaborador AND u.status = 1 AND u.login = ? AND u.senha = ?";

    	_params = new ArrayList();
    	_params.add(login);
    	_params.add(senha);
    	
    	int _idPermissao;
    	Usuario_BEAN usuarioBean;
    	
    	try {
    		conectar();
    		executarSQL(_sql,_params);
    		// Only the first matching user row is used.
    		if(_resultset.next()){
    			
    			usuarioBean = new Usuario_BEAN();
    			usuarioBean.setIdUsuario(_resultset.getInt("idUsuario"));
    			usuarioBean.setIdColaborador(_resultset.getInt("idColaborador"));
    			usuarioBean.setNome(_resultset.getString("nomeCompleto"));
    			usuarioBean.setSenha(_resultset.getString("senha"));
    			usuarioBean.setIdTipoUsuario(_resultset.getInt("idTipoUsuario"));
    			usuarioBean.setIdSetor(_resultset.getInt("idSetor"));
    			
    			//Validando se o MAC está liberado no Servidor.
    			_sql = "SELECT nome FROM CARDAPIO_MAC WHERE mac=? AND situacao='L'";

    			_params = new ArrayList();
    			_params.add(mac);
    			
    			executarSQL(_sql,_params);
    			
    			// This throw happens before any CONSTANTES field or login record is written, so a
    			// device that is not released changes no shared state.
    			if(!_resultset.next()){
    				throw new Exception("Dispositivo Não Encontrado/Liberado! Verifique se o MAC Está Liberado no Sistema!");
    			}
    		
    			//Atribuindo as Permissões.
    			
    			//Excluir Item
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Excluir Item Venda'";
    			// Each permission block follows the same steps: find the permission id by its
    			// exact description, then check whether TOTAL_PERMISSAO_USUARIO links it to the
    			// user's type. If the description is missing, the matching CONSTANTES flag keeps
    			// its previous value rather than being reset.
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";

    				// _params is reused for each block, so it must be cleared before the two
    				// parameters are added in the order the placeholders expect.
    				_params.clear();
    				_params.add(_idPermissao);
    				_params.add(usuarioBean.getIdTipoUsuario());
    				
    				executarSQL(_sql,_params);
    				// The flag is true only when at least one linking row exists for this user
    				// type.
    				CONSTANTES.permissaoExcluirItem = (_resultset.next());
    			}
    			
    			//Não pedir senha para Excluir item
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Não pedir senha para excluir item'";
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				
    				_params.clear();
    				_params.add(_idPermissao);
    				_params.add(usuarioBean.getIdTipoUsuario());
    				
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";
    				executarSQL(_sql,_params);
    				CONSTANTES.permissaoExcluirItemSenha = (_resultset.next());
    			}
    			
    			//Incluir Observação com Valor
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Incluir Observação com valor'";
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				
    				_params.clear();
    				_params.add(_idPermissao);
    				_params.add(usuarioBean.getIdTipoUsuario());
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";
    				executarSQL(_sql,_params);
    				CONSTANTES.permissaoObsComValor = (_resultset.next());
    			}
    			
    			//Exibir Totais do Lançamento
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Exibir Totais lancamento'";
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				
    				_params.clear();
    				_params.add(_idPermissao);
    				_params.add(usuarioBean.getIdTipoUsuario());
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";
    				executarSQL(_sql,_params);
    				CONSTANTES.EXIBIR_TOTAIS_LANCAMENTO = (_resultset.next());
    			}
    			
    			//Alerta de Sangria
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Alerta de Sangrias'";
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				_params.clear();
        			_params.add(_idPermissao);
        			_params.add(usuarioBean.getIdTipoUsuario());
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";
    				executarSQL(_sql,_params);
    				CONSTANTES.permissaoAlertaSangria = (_resultset.next());
    			}
    			
    			//Excluir Observação do Item Venda
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Excluir Observação Item Venda'";
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				_params.clear();
        			_params.add(_idPermissao);
        			_params.add(usuarioBean.getIdTipoUsuario());
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";
    				executarSQL(_sql,_params);
    				CONSTANTES.permissaoExcluirObsItemVenda = _resultset.next();
    			}
    			
    			//Bloquear Abertura de comanda
    			_sql = "SELECT idPermissao FROM TOTAL_PERMISSAO WHERE descricao='Bloquear Abertura de comanda'";
    			executarSQL(_sql,null);
    			
    			if(_resultset.next()){
    				_idPermissao = _resultset.getInt("idPermissao");
    				_params.clear();
    				_params.add(_idPermissao);
    				_params.add(usuarioBean.getIdTipoUsuario());
    				_sql = "SELECT * FROM TOTAL_PERMISSAO_USUARIO WHERE idPermissao = ? AND idTipoUsuario = ?";
    				executarSQL(_sql,_params);
    				CONSTANTES.bloquearAberturaComanda = (_resultset.next());
    			}
    			
    			// ISNULL turns missing settings into 0, so they read as false or 0 below; only the
    			// first TOTAL_CONFIG row is used.
    			_sql = "SELECT ISNULL(numeroPessoasObrigatorio, 0) AS numeroPessoasObrigatorio, ISNULL(intervaloComandas, 0) AS intervaloComandas, " +
    					"ISNULL(intervaloComandaInicio, 0) AS intervaloComandaInicio, ISNULL(intervaloComandaFim, 0) AS intervaloComandaFim, " +
    					"ISNULL(naoVerificarImpressoesLancamentosTablet, 0) AS naoVerificarImpressoes, ISNULL(bloquearComandasSemCheckin,0) AS bloquearComandasSemCheckin " +
    					"FROM TOTAL_CONFIG ";
    			executarSQL(_sql, null);
    			
    			if(_resultset.next()){
    				try{
    					CONSTANTES.numeroPessoasObrigatorio = _resultset.getInt("numeroPessoasObrigatorio") == 1;
        				CONSTANTES.intervaloComandas = _resultset.getInt("intervaloComandas") == 1;
        				CONSTANTES.intervaloComandaInicio = _resultset.getInt("intervaloComandaInicio");
        				CONSTANTES.intervaloComandaFim = _resultset.getInt("intervaloComandaFim");
        				CONSTANTES.naoVerificarImpressoes = _resultset.getInt("naoVerificarImpressoes") == 1;
        				CONSTANTES.bloquearComandaSemCheckin = _resultset.getInt("bloquearComandasSemCheckin") == 1;
    				}catch(Exception e){
    					CONSTANTES.numeroPessoasObrigatorio = false;
        				CONSTANTES.intervaloComandas = false;
        				CONSTANTES.intervaloComandaInicio = 0;
        				CONSTANTES.intervaloComandaFim =0;
        				CONSTANTES.naoVerificarImpressoes = false;
        				CONSTANTES.bloquearComandaSemCheckin = false;
    				}
    			}
    			
    			// Has its own try so that a failure reading this setting only turns it off and
    			// does not abort the login.
    			try {
    				_sql = "SELECT ISNULL(ocultarComandasAbertasMobile, 0) AS ocultarComandasAbertasMobile FROM TOTAL_CONFIG ";
        			executarSQL(_sql, null);
    				if (_resultset.next()) {
    					CONSTANTES.ocultarComandasAbertasMobile = _resultset.getInt("ocultarComandasAbertasMobile") == 1;
    				}
				} catch (Exception e) {
					CONSTANTES.ocultarComandasAbertasMobile = false;
				}

    			//Validar se ja está logado
    			_sql = "DELETE FROM CARDAPIO_OPERADORES_LOGADOS WHERE MAC = ?";
    			_params.clear();
    			_params.add(CONSTANTES.mac);
    		
    			executarUPDATE(_sql,_params);
    			
    			_sql = "SELECT CODOPE FROM CARDAPIO_OPERADORES_LOGADOS WHERE CODOPE= ?";
    			
    			_params.clear();
    			_params.add(usuarioBean.getIdUsuario());
    		
    			executarSQL(_sql,_params);
    			
    			// A remaining record for this user id can only belong to another MAC, and it
    			// blocks the login.
    			if(_resultset.next()){
    				throw new Exception("Usuário já Logado em Outro Dispositivo! Verifique!");
    			}
    			
    			//Setando operador logado
    			_sql = "INSERT INTO CARDAPIO_OPERADORES_LOGADOS (CODOPE,DATA,HORA,MAC) VALUES(?,?,?,?)";
    			
    			// The order must match CODOPE, DATA, HORA, MAC. Date and Time come from two
    			// separate readings of the current time.
    			_params = new ArrayList();    			
    			_params.add(usuarioBean.getIdUsuario());
    			_params.add(new Date(System.currentTimeMillis()));
    			_params.add(new Time(System.currentTimeMillis()));
    			_params.add(CONSTANTES.mac);
    		
    			executarUPDATE(_sql,_params);
    			
    			_sql = "SELECT precoMaior FROM TOTAL_CONFIG WHERE precoMaior IS NOT NULL";

    			executarSQL(_sql, new ArrayList());
    			if(_resultset.next()){
    				// Any non-zero precoMaior turns the flag on. If no non-null row exists, the
    				// flag keeps its previous value.
    				CONSTANTES.precoMaior = _resultset.getInt("precoMaior") == 0 ? false : true;
				}
    			
    		}else{
    			throw new Exception("Usuário Não Encontrado");
    		}
    	}finally{
    		desconectar();
    	}
		
		// The bean is always assigned here, since the no-user branch throws before reaching this
		// line.
		return usuarioBean;
	}
	
	/**
	 * Deletes by user id only, so it removes the login record whatever device it was made on.
	 */
	public void logoff(int idUsuario) throws Exception{
		//Removendo operador logado
		_sql = "DELETE FROM CARDAPIO_OPERADORES_LOGADOS WHERE CODOPE= ?";
		
		_params = new ArrayList();
		_params.add(idUsuario);
		

		try {
			conectar();
			executarUPDATE(_sql,_params);
		} finally {
			desconectar();
		}
		
	}

    public void testarConexaoBd()throws Exception{
    	
        _sql = "SELECT idUsuario FROM TOTAL_USUARIO";
        
        try {
        	conectar();
        	executarSQL(_sql, new ArrayList());
           // An empty TOTAL_USUARIO is reported with the same message as a failed connection.
           if(!_resultset.next()){
                    throw new Exception("Sem Conexão com Banco de Dados");
            }
        	   
           // Writes a Timestamp into TOTAL_IMPRESSOES so that a date format the server rejects
           // makes this test throw.
           _sql = "INSERT INTO TOTAL_IMPRESSOES (texto,data) VALUES (?,?)";
           _params = new ArrayList();
           _params.add("TESTE DO FORMATO DA DATA");
           _params.add(new Timestamp(System.currentTimeMillis()));
           executarUPDATE(_sql, _params);
           
           _sql = "DELETE FROM TOTAL_IMPRESSOES WHERE idImpressao = ? ";
           _params.clear();
           _params.add(insert_id);
           // Deletes the row whose idImpressao equals the inherited insert_id field, read right
           // after the insert.
           executarUPDATE(_sql, _params);
         
       }finally{
           desconectar();
       }
    }
    
}
