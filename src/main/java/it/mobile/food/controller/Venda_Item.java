/*
 * Turns newly launched or deleted sale items into print jobs, and passes most other calls straight
 * to Venda_Item_model. imprimirItens groups the items in model.ids_itens_novos by sale and then by
 * sector. It writes one JSON job per printer sector, or one video row per item for video sectors,
 * plus single-item jobs for mirror sectors, and then marks the items as printed. imprimirExclusoes
 * turns deletions recorded on Android into cancel jobs, removes the items, subtracts sale totals
 * and updates stock. Model calls share state through model._list_tmp and model.ids_itens_novos, so
 * each searchFOOD call must come before the list is read.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Espelho_Impressao_BEAN;
import it.mobile.food.BEAN.Execao_Impressao_BEAN;
import it.mobile.food.BEAN.Impressao_BEAN;
import it.mobile.food.BEAN.Impressao_video_BEAN;
import it.mobile.food.BEAN.Produto_BEAN;
import it.mobile.food.BEAN.Setor_BEAN;
import it.mobile.food.BEAN.Venda_Item_BEAN;
import it.mobile.food.BEAN.Venda_Item_Excluido_BEAN;
import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.model.Espelho_Impressao_model;
import it.mobile.food.model.Excecao_Impressao_model;
import it.mobile.food.model.Impressao_model;
import it.mobile.food.model.Impressao_video_model;
import it.mobile.food.model.Produto_model;
import it.mobile.food.model.Setor_model;
import it.mobile.food.model.Venda_Item_model;
import it.mobile.food.model.Venda_Item_observacao_model;
import it.mobile.food.util.AssyncLog;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.util.DateHelpers;
import it.mobile.food.util.SqlServerDateUtil;

import j$.time.Instant;
import j$.util.Objects;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Venda_Item {
	private Venda_Item_model model;
	private Impressao_model impressao_model;
	private Espelho_Impressao_model espelho_impressao_model;
	private Context cx;
	private Setor_model setor_model;
	private Venda_Item_observacao_model venda_item_observacao_model;
	private Excecao_Impressao_model excecao_impressao_model;
	/**
	 * Maps product id to subgroup id. _buscarSubgruposProdutos fills it on each imprimirItens run,
	 * overwriting entries without clearing the map.
	 */
	private HashMap<Integer, Integer> subgruposProdutos;
	private Produto_model produto_model;
	private Impressao_video_model impressao_video_model;
	
	/**
	 * Builds every model with the given log.
	 */
	public Venda_Item(Context cx, AssyncLog log) {
		this.cx = cx;
		
		model = new Venda_Item_model(cx, log);
		setor_model = new Setor_model(cx, log);
		impressao_model = new Impressao_model(cx, log);
		impressao_video_model = new Impressao_video_model(cx, log);
		espelho_impressao_model = new Espelho_Impressao_model(cx, log);
		venda_item_observacao_model = new Venda_Item_observacao_model(cx, log);
		excecao_impressao_model = new Excecao_Impressao_model(cx, log);
		subgruposProdutos = new HashMap<Integer, Integer>();
		produto_model = new Produto_model(cx, log);
		
	}
	
	/**
	 * Same set of models as the logging constructor, except that the video model is given a null
	 * log explicitly.
	 */
	public Venda_Item(Context cx) {
		this.cx = cx;
		
		model = new Venda_Item_model(cx);
		setor_model = new Setor_model(cx);
		impressao_model = new Impressao_model(cx);
		impressao_video_model = new Impressao_video_model(cx, null);
		espelho_impressao_model = new Espelho_Impressao_model(cx);
		excecao_impressao_model = new Excecao_Impressao_model(cx);
		venda_item_observacao_model = new Venda_Item_observacao_model(cx);
		subgruposProdutos = new HashMap<Integer, Integer>();
		produto_model = new Produto_model(cx);
	}
	
	public void addOnAndroid(Venda_Item_BEAN item_BEAN) throws Exception{
		model.addOnAndroid(item_BEAN);
	}
	
	
	/**
	 * Runs the JSON send inside one transaction. An SQLException rolls back and is rethrown with
	 * its message and error code, while other exceptions propagate without a rollback. The
	 * connection is closed in finally in both cases.
	 */
	public void enviarJsonItensFOOD(long chavePrimaria) throws Exception{
		try {
			model.conectar();
			model.beginTrans();
			model.enviarItenVendaJson(chavePrimaria);
			model.commit();
			model.endTrans();
		}catch(SQLException e) {
			model.rollback();
			throw new Exception("Erro SQL: " + e.getMessage() + "; Código: " + e.getErrorCode());
		}finally {
			model.desconectar();
		}
	}
	
	/**
	 * The model returns a pair: "1" in the first slot means a problem, whose text is in the second
	 * slot; anything else yields an empty string. The rethrown exception carries only the message.
	 */
	public String verificarProblemasInserirJson(String venda) throws Exception{
		try {
			String[] problema = model.verificarProblemasInserirJson(venda);
			if(problema[0].equals("1")) 
				return problema[1];
			else
				return "";
		}catch(Exception e) {
			throw new Exception(e.getMessage());
		}
		
	}
	
	public ArrayList<Venda_Item_BEAN> searchAsArrayOfBEANS(int idMesa) throws Exception{
		return model.searchAndroid(idMesa);
	}
	
	public ArrayList<Venda_Item_BEAN> searchAndroidAdicionais(int idItem, int idAdicional) throws Exception {
		return model.searchAndroidAdicionais(idItem, idAdicional);
	}
	
	public void cancelarItensNovos(int codigoMesa) throws Exception{
		model.cancelarItensNovos(codigoMesa);
	}
	
	/**
	 * Prints every id in model.ids_itens_novos, then marks those items as printed.
	 * ENVIANDO_DADOS_SERVIDOR is set for the run and cleared when it ends, even on an exception.
	 */
	public void imprimirItens() throws Exception{		
		CONSTANTES.ENVIANDO_DADOS_SERVIDOR = true;
		
		try {
		// Fills model._list_tmp with the items for these ids; the check below reads that list.
		model.searchFOOD(model.ids_itens_novos);

		if (!model._list_tmp.isEmpty()) {
			HashMap<Integer, String> mapSetores = new HashMap<Integer, String>();
			setor_model.searchFOOD();
			for(Setor_BEAN setor: setor_model._list_tmp) {
				mapSetores.put(setor.getIdSetor(), setor.getEndereco());
			}
			
			Map<Integer, ArrayList<Venda_Item_BEAN>> idVendaItensVenda = new HashMap<Integer, ArrayList<Venda_Item_BEAN>>();
			Map<Integer, String[]> mapComandaData = new HashMap<Integer, String[]>();
			
			// Groups items by sale id. For each sale, mapComandaData keeps the comanda and launch
			// date of the last item seen, using the current time when the date is null.
			for(Venda_Item_BEAN i: model._list_tmp) {
				if(!idVendaItensVenda.containsKey(i.getIdVenda())){
					idVendaItensVenda.put(i.getIdVenda(), new ArrayList<Venda_Item_BEAN>());
				}
				
				ArrayList<Venda_Item_BEAN> itens = idVendaItensVenda.get(i.getIdVenda());
				itens.add(i);
				idVendaItensVenda.put(i.getIdVenda(), itens);
				
				Instant dataLancamento = i.getDataLancamento() == null ? Instant.now() : i.getDataLancamento();
				
				mapComandaData.put(i.getIdVenda(), new String[] {i.getComanda(), DateHelpers.getDataNoFormatoCompleto(dataLancamento)});
			}
			
			Map<Integer, Execao_Impressao_BEAN> mapExcecoes = new HashMap<Integer, Execao_Impressao_BEAN>();
			ArrayList<Execao_Impressao_BEAN> excecoes = excecao_impressao_model.searchFOOD();
			
			// Loads product-to-subgroup pairs so the exception rules can also match by subgroup.
			this._buscarSubgruposProdutos();
			
			int idSetor;
			
			for(Integer idVenda: idVendaItensVenda.keySet()){
				// princ and param are built once per sale and reused for every sector and mirror
				// call, so each call overwrites setor, itensVenda, idsAgrupados and
				// observacaoProdutos before serializing.
				JSONObject princ = new JSONObject();
				
				princ.put("relatorio", "venda_lancamento");
				princ.put("caminho", "\\Relatorios\\Lancamento_40.rpt");
				princ.put("parametros", "");
				
				JSONObject param = new JSONObject();
				
				param.put("idVenda", idVenda);
				param.put("numComanda", mapComandaData.get(idVenda)[0]);
				param.put("operador", CONSTANTES.nomeColaborador);
				param.put("dataLancamento", SqlServerDateUtil.parse(mapComandaData.get(idVenda)[1]));
				param.put("idsAgrupados", "");
				param.put("observacaoProdutos", "");
				param.put("imprimeNovamente", 0);
				param.put("reenvio", 1);
				// param is stored in princ by reference, so later puts into param, here and in
				// imprimirItensDosSetores, still appear in princ.toString().
				princ.put("parametros", param);
				param.put("itensVenda","");
				
				Map<Integer, ArrayList<Venda_Item_BEAN>> setores = new HashMap<Integer, ArrayList<Venda_Item_BEAN>>();
				
				ArrayList<Venda_Item_BEAN> vendaItens = idVendaItensVenda.get(idVenda);
				
				// A comanda that is not numeric throws here, ending the run before
				// updateItensImpresso; the finally block still clears the flag.
				int comanda = Integer.parseInt(mapComandaData.get(idVenda)[0]);
				
				for(Venda_Item_BEAN vb: vendaItens) {
					try {
						// An exception rule wins. When none matches, _verificarExcecaoImpressao
						// throws and the product sector is used, or the subgroup sector if the
						// product sector is 0. Example: no rule matches, product_setor 0,
						// subgrupo_setor 3, so the item goes to sector 3.
						idSetor = this._verificarExcecaoImpressao(comanda, vb.getIdProduto(), this.subgruposProdutos.get(vb.getIdProduto()), excecoes);
					}catch(Exception ex) {
						if(vb.getProduto_setor() == 0) //SETOR DO GRUPO DO PRODUTO
							idSetor = vb.getSubgrupo_setor();
						else //SETOR DO PRODUTO MESMO
							idSetor = vb.getProduto_setor();
					}
					
					if(!setores.containsKey(idSetor)){
						setores.put(idSetor, new ArrayList<Venda_Item_BEAN>());
					}
					
					ArrayList<Venda_Item_BEAN> vendaItem = setores.get(idSetor);			
					vendaItem.add(vb);
					setores.put(idSetor, vendaItem);
					
					// Mirror jobs are written during this loop, one call per mirror sector, so
					// they are stored before the grouped sector jobs written at the end of each
					// sale.
					ArrayList<Integer> espelhos = this.buscarEspelhosImpressao(vb.getIdProduto());
					
					// Each mirror sector gets its own job holding only the current item.
					for(Integer es: espelhos) {
						
						 Map<Integer, ArrayList<Venda_Item_BEAN>> setoresEspelhos = new HashMap<Integer, ArrayList<Venda_Item_BEAN>>();

						 ArrayList<Venda_Item_BEAN> itemEspelho = new ArrayList<Venda_Item_BEAN>();
						 itemEspelho.add(vb);
						 setoresEspelhos.put(es, itemEspelho);
							
						this.imprimirItensDosSetores(setoresEspelhos, princ, param, mapSetores);
						
					}				
					
				}
					
						
				// Writes the grouped jobs, one per sector key collected for this sale.
				this.imprimirItensDosSetores(setores, princ, param, mapSetores);					
			}
			
			// Reached only if every write succeeded; any exception leaves the items unmarked, so
			// they are picked up again on the next run.
			model.updateItensImpresso(model.ids_itens_novos);
		}
			
		} finally {
		CONSTANTES.ENVIANDO_DADOS_SERVIDOR = false;
		}
	}

	/**
	 * For each sector key, writes either one grouped printer job or one video row per item,
	 * depending on whether the sector has printVideo set to 1. The sector list is reloaded on
	 * every call.
	 */
	private void imprimirItensDosSetores(Map<Integer, ArrayList<Venda_Item_BEAN>> setores, JSONObject princ, JSONObject param,
			Map<Integer, String> mapSetores) throws Exception {
		
		JSONArray itens;
		String idsAgrupados;
		
		ArrayList<Setor_BEAN> setoresVideo = setor_model.searchFOOD();
		ArrayList<Integer> idsVideo = new ArrayList<Integer>();
		
		for(Setor_BEAN sb: setoresVideo) {
			if(sb.getPrintVideo() == 1)
				idsVideo.add(sb.getIdSetor());
		}
		
		for(Integer ids: setores.keySet()) {
			
			if(!idsVideo.contains(ids)) {
				idsAgrupados = "";
				princ.put("setor", ""+ids);
				ArrayList<Venda_Item_BEAN> vendaItem = setores.get(ids);
			
				//CALCULAR QUANTIDADE ITENS PARA NÃO REPETIR
				HashMap<String, Double> mapQuantidadeItens = new HashMap<String, Double>();
				for(Venda_Item_BEAN vb: vendaItem) {
					if(!mapQuantidadeItens.containsKey(vb.getIdProduto()+"_"+vb.getIdTamanho())){
						mapQuantidadeItens.put(vb.getIdProduto()+"_"+vb.getIdTamanho(), vb.getQuantidade());
					}else {
						Double quantidade = mapQuantidadeItens.get(vb.getIdProduto()+"_"+vb.getIdTamanho());
						quantidade = quantidade + vb.getQuantidade();
						mapQuantidadeItens.put(vb.getIdProduto()+"_"+vb.getIdTamanho(), quantidade);
					}
				}
				
				itens = new JSONArray();
				ArrayList<String> idProdutosTamanhos = new ArrayList<String>();
				Map<String, String> mapObs = new HashMap<String, String>();
				String observacoesImpre = "";
				
				// Only the first item of each key produces a JSON line, carrying its idItemVenda.
				// Every item still adds its id to idsAgrupados and its observation string to
				// observacoesImpre.
				for(Venda_Item_BEAN vb: vendaItem) {
					String obsString = this.buscarObservacoesImpressao(vb.getIdItemVenda(), vb.getIdProduto(), vb.getQuantidade());
					mapObs.put(vb.getIdProduto()+"_"+vb.getIdTamanho(), obsString);
					
					if(!idProdutosTamanhos.contains(vb.getIdProduto()+"_"+vb.getIdTamanho())) {
						JSONObject item = new JSONObject();
						item.put("idItemVenda", vb.getIdItemVenda());
						item.put("idProduto", vb.getIdProduto());
						item.put("produtoNome", vb.getProduto_descricao());
						item.put("tamanho", vb.getTamanho_descricao());
						item.put("quantidade", mapQuantidadeItens.get(vb.getIdProduto()+"_"+vb.getIdTamanho()));
						itens.put(item);
						
						idProdutosTamanhos.add(vb.getIdProduto()+"_"+vb.getIdTamanho());
					}
									
					// Ids are comma-joined and observations are joined with "@", and the trailing
					// separator is cut below. Items 7 and 9 give "7,9". Empty observations still
					// add a separator: "" followed by "5|1#X" gives "@5|1#X".
					idsAgrupados += vb.getIdItemVenda() + ",";
					observacoesImpre += obsString + "@";
				}
			
				if(idsAgrupados.length() > 0) {
					idsAgrupados = idsAgrupados.substring(0, idsAgrupados.length()-1);
				}
				if(observacoesImpre.length() > 0) {
					observacoesImpre = observacoesImpre.substring(0, observacoesImpre.length()-1);
				}
				param.put("itensVenda",itens);
				param.put("idsAgrupados",idsAgrupados);
				param.put("observacaoProdutos", observacoesImpre);
				
				// Stored with id 0 and the current time. gravar receives the sector id and the
				// type "venda_lancamento".
				Impressao_BEAN impressao_BEAN = new Impressao_BEAN(0, princ.toString(), Instant.now());
				
				impressao_model.gravar(impressao_BEAN, ids, "venda_lancamento");
			}else {
				// Video sectors get one row per item with status 0, and quantities are not merged.
				ArrayList<Venda_Item_BEAN> vendaItem = setores.get(ids);	
				
				for(Venda_Item_BEAN vi: vendaItem) {
					Impressao_video_BEAN ivb = new Impressao_video_BEAN();
					ivb.setIdVenda(vi.getIdVenda());
					ivb.setIdItemVenda(vi.getIdItemVenda());
					ivb.setQtd(vi.getQuantidade());
					ivb.setDataInsercao(DateHelpers.getDataNoFormatoCompleto(Instant.now()));
					ivb.setIdSetor(ids);
					ivb.setStatus(0);
					
					impressao_video_model.gravar(ivb);
				}
				
			}
		}
	}
	
	public void excluirItem(Venda_Item_BEAN bean, String motivo) throws Exception {
		model.excluirItemAndroid(bean, motivo);
	}
		
	/**
	 * Reads the deletions recorded on Android, loads those items, writes one cancel job per item
	 * to its sector and records each deletion. It then removes the items, clears the Android
	 * records, subtracts sale totals and adjusts stock. The ENVIANDO_DADOS_SERVIDOR flag is set
	 * for the run and cleared in finally.
	 */
	public void imprimirExclusoes() throws Exception{
		CONSTANTES.ENVIANDO_DADOS_SERVIDOR = true;
		
		try {
		ArrayList<Venda_Item_Excluido_BEAN> excluidosAndroid = model.searchExclusoesAndroid();
		
		ArrayList<Integer> idsItensExcluidosAndroid = new ArrayList<Integer>();
		Map<Integer, String> mapMotivosExclusaoAndroid = new HashMap<Integer, String>();
		
		// When an item id appears more than once, only its first reason is kept.
		for(Venda_Item_Excluido_BEAN bean: excluidosAndroid) {
			idsItensExcluidosAndroid.add(bean.getIdItemVenda());
			
			if(!mapMotivosExclusaoAndroid.containsKey(bean.getIdItemVenda()))
				mapMotivosExclusaoAndroid.put(bean.getIdItemVenda(), bean.getMotivo());
		}
		
		// Refills model._list_tmp with the deleted items' data.
		model.searchFOOD(idsItensExcluidosAndroid);

		if (!model._list_tmp.isEmpty()) {		
			Map<Integer, String> nomeSetores = new HashMap<Integer, String>();
			setor_model.searchFOOD();
			for(Setor_BEAN setor: setor_model._list_tmp) {
				nomeSetores.put(setor.getIdSetor(), setor.getEndereco());
			}
			
			
			Map<Integer, Double> vendaIdValor = new HashMap<Integer, Double>();
			Map<Integer, Double> vendaIdValorObs = new HashMap<Integer, Double>();
			Double qtdItens = 0.0;
			Map<String, Double> chaveQuantidadeItem = new HashMap<String, Double>();
			long idVenda = 0;
			
			for(Venda_Item_BEAN bean: model._list_tmp) {
				idVenda = bean.getIdVenda();
				
				// A selected sector overrides the product sector. Otherwise the subgroup sector is
				// used when the product sector is 0. Exception rules and mirrors are not applied
				// to cancellations.
				if(bean.getSetorSelecao() != null)
					bean.setProduto_setor(bean.getSetorSelecao().getIdSetor());
				
				int idSetor = 0;
				if(bean.getProduto_setor() == 0)
					idSetor = bean.getSubgrupo_setor();
				else
					idSetor = bean.getProduto_setor();

				JSONObject princ = new JSONObject();
				
				princ.put("caminho", "\\Relatorios\\CancelarLancamento_40.rpt");
				princ.put("setor", ""+idSetor);
				princ.put("parametros", "");
				
				JSONObject param = new JSONObject();
				
				princ.put("parametros", param);
				param.put("idVenda", bean.getIdVenda());
				param.put("numComanda", bean.getComanda());
				param.put("operador", CONSTANTES.nomeColaborador);
				// Uses the current time, not the item's launch date.
				param.put("dataLancamento", DateHelpers.nowShort());
				param.put("idsAgrupados", "");
				param.put("observacaoProdutos", "");
				
				JSONArray itens = new JSONArray();
				param.put("itensVenda", itens);
			
				JSONObject item = new JSONObject();
				itens.put(item);
				item.put("idItemVenda", bean.getIdItemVenda());
				item.put("idProduto", bean.getIdProduto());
				item.put("produtoNome", bean.getProduto_descricao());
				item.put("tamanho", bean.getTamanho_descricao());
				item.put("quantidade", bean.getQuantidade());
				item.put("senha", 0);
				
				Impressao_BEAN impressao_BEAN = new Impressao_BEAN(0, princ.toString(), Instant.now());
				
				impressao_model.gravar(impressao_BEAN, idSetor, "cancelar_lancamento");
				
				// requireNonNull throws when no reason was recorded for the item, stopping the run
				// before any removal, total or stock step.
				model.gravarExclusaoFOOD(bean, Objects.requireNonNull(mapMotivosExclusaoAndroid.get(bean.getIdItemVenda())));
				
				// Item totals and observation totals are summed per sale so each sale is reduced
				// once below. Example: items worth 10.0 and 5.5 in sale 3 subtract 15.5.
				if(!vendaIdValor.containsKey(bean.getIdVenda())) {
					vendaIdValor.put(bean.getIdVenda(), 0.0);
				}
				
				Double valorAtualTotalMesa = vendaIdValor.get(bean.getIdVenda());
				valorAtualTotalMesa = valorAtualTotalMesa + bean.getValorTotal();
				vendaIdValor.put(bean.getIdVenda(), valorAtualTotalMesa);
				
				if(!vendaIdValorObs.containsKey(bean.getIdVenda())) {
					vendaIdValorObs.put(bean.getIdVenda(), 0.0);
				}
				
				Double valorAtualTotalMesaObs = vendaIdValorObs.get(bean.getIdVenda());
				valorAtualTotalMesaObs = valorAtualTotalMesaObs + bean.getValorObservacoes();
				vendaIdValorObs.put(bean.getIdVenda(), valorAtualTotalMesaObs);
				
				// Quantities are summed per product#size key for the stock update.
				String chave = bean.getIdProduto()+"#"+bean.getIdTamanho();
						
				if(!chaveQuantidadeItem.containsKey(chave))
					chaveQuantidadeItem.put(chave, 0.0);
				
				qtdItens = chaveQuantidadeItem.get(chave);
				qtdItens += bean.getQuantidade();
				
				chaveQuantidadeItem.put(chave, qtdItens);
				
			}
		
			// Removal, clearing the Android records, total subtraction and stock update run only
			// after every cancel job was written.
			model.excluirItensFOOD(idsItensExcluidosAndroid);
			
			model.limparExclusoesAndroid(idsItensExcluidosAndroid);
			
			for(Integer idv: vendaIdValor.keySet()) {
				model.subtrairValorTotalMesa(idv, vendaIdValor.get(idv), vendaIdValorObs.get(idv));
			}
			
			// idVenda is the sale of the last item processed, while the quantity map covers every
			// item.
			model.atualizarQuantidadesEstoqueDepoisExclusaoItem(idVenda, chaveQuantidadeItem);
		
		}
		
		} finally {
		CONSTANTES.ENVIANDO_DADOS_SERVIDOR = false;
		}
	}
	
	public Venda_Item_BEAN load(int idVenda, int idProduto) throws Exception{
		return model.load(idVenda, idProduto);
	}


	/**
	 * Builds "idProduto|quantity#obs1#obs2…", or an empty string when the item has no
	 * observations. The quantity is truncated: product 5, quantity 1.5, observation "sem sal"
	 * gives "5|1#sem sal". Reads the shared _list_tmp of the observation model.
	 */
	private String buscarObservacoesImpressao(int idItemVenda, int idProduto, Double quantidade) throws Exception {
		venda_item_observacao_model.searchFOODImpressao(idItemVenda);
		
		if(venda_item_observacao_model._list_tmp.isEmpty()) return "";
		
		String obsString = ""+idProduto+"|"+quantidade.intValue();
		
		for(Venda_Item_Observacao_BEAN vb: venda_item_observacao_model._list_tmp) {
			obsString += "#"+vb.getObservacao_descricao();
		}
		
		return obsString;
	}
	
	public void buscarItensMesaFOOD(int idMesa) throws Exception{
		model.buscarItensMesaFOOD(idMesa);
	}
	
	/**
	 * Returns the sector ids of the product's mirror records; an empty list means no mirror jobs.
	 */
	private ArrayList<Integer> buscarEspelhosImpressao(int idProduto) throws Exception {
		ArrayList<Integer> espelhos = new ArrayList<Integer>();
		ArrayList<Espelho_Impressao_BEAN> espelho_Impressao_BEANs = espelho_impressao_model.searchAndroid(idProduto);
		
		for(Espelho_Impressao_BEAN eb: espelho_Impressao_BEANs) {
			espelhos.add(eb.getIdSetor());
		}
		
		return espelhos;
	}
	
	public void excluirTodosNaoEnviados() throws Exception{
		model.excluirTodosNaoEnviados();
	}
	
	/**
	 * Replaces the pending id list with this single item, so the next imprimirItens prints only
	 * it.
	 */
	public void addItemReimpressao(int idItemVenda) {
		model.ids_itens_novos = new ArrayList<Integer>();
		model.ids_itens_novos.add(idItemVenda);
	}
	
	public void updateEnviadoEspecifico(int idItem) throws Exception {
		 model.updateEnviadoEspecificoAndroid(idItem);
	}
	
	public void updateValorUnitarioFracaoAndroid(int idItem, double valorUnitario, double valorFracao) throws Exception {
		model.updateValorUnitarioFracaoAndroid(idItem, valorUnitario, valorFracao);
	}
	
	/**
	 * Returns the sector of the first rule whose comanda range contains numComanda (bounds
	 * inclusive) and that matches either the product with subgroup 0 or the subgroup with product
	 * 0. It throws when nothing matches, and also when the matched rule's sector is 0, without
	 * trying later rules. Example: rule 10–20, subgroup 4, sector 7; comanda 15 in subgroup 4
	 * gives 7.
	 */
	private int _verificarExcecaoImpressao(Integer numComanda, Integer idProduto, Integer idSubgrupo, ArrayList<Execao_Impressao_BEAN> excecoes) throws Exception {
		//PROCURA SE É UM ITEM SELECIONADO
		//SE SIM DIRECIONA A IMPRESSÃO A UM OUTRO SETOR
		//CONFIGURADO ANTERIORMENTE
		int idSetor = 0;
	
		for(Execao_Impressao_BEAN ex: excecoes) {
			if(numComanda >= ex.getIntervaloInicial() && 
				numComanda <= ex.getIntervaloFinal() && 
			  ((idProduto == ex.getIdProduto() && ex.getIdSubgrupo() == 0) ||
			  (idSubgrupo == ex.getIdSubgrupo() && ex.getIdProduto() == 0))) {
				idSetor = ex.getIdSetor();
				break;
			}
		}
		
		if(idSetor == 0)
			throw new Exception("Nenhuma Exceção Encontrada!");
		
		return idSetor;
		
	}
	 
	/**
	 * Loads every product and records its subgroup in subgruposProdutos.
	 */
	private void _buscarSubgruposProdutos ()throws Exception{
		ArrayList<Produto_BEAN> todosProdutos = produto_model.search();
		
		for(Produto_BEAN bean: todosProdutos) {
			subgruposProdutos.put(bean.getIdProduto(), bean.getIdSubGrupo());
		}
	}
	
	public int verificarPromocaoConcluida(int idProduto) {
		return model.verificarPromocaoConcluida(idProduto);
	 }
	
	public double buscarQuantidadeFracoesInserida(int idVenda, int idItemVenda) throws Exception{
		return model.buscarQuantidadeFracoesInserida(idVenda, idItemVenda);
	}

	public List<Venda_Item_BEAN> buscarItensFracoesInserida(int idVenda, int quantidadeFracoes) throws Exception{
		return model.buscarItensFracoesInserida(idVenda, quantidadeFracoes);
	}

	public boolean verificarImpressao(long chavePrimaria) throws Exception{
		return model.verificarImpressao(chavePrimaria);
	}
	
	public void excluirItensVendaLocal(long chavePrimaria) throws Exception{
		model.excluirItensVendaLocal(chavePrimaria);
	}
	
}
