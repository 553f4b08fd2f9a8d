/*
 * Controller for sale-item observations. Each method hands its arguments directly to
 * Venda_Item_observacao_model, which does the adding, searching and removal on the Android and
 * FOOD sides.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.BEAN.Venda_Item_Observacao_BEAN;
import it.mobile.food.model.Venda_Item_observacao_model;
import it.mobile.food.util.AssyncLog;

import java.util.ArrayList;

public class Venda_Item_observacao {
	private Venda_Item_observacao_model model;
	private Context cx;
	
	/**
	 * Leaves model unset; every other method calls model, so one of the Context constructors is
	 * needed before use.
	 */
	public Venda_Item_observacao() {}
	
	public Venda_Item_observacao(Context cx, AssyncLog log) {
		this.cx = cx;
		
		model = new Venda_Item_observacao_model(cx, log);
	}
	
	public Venda_Item_observacao(Context cx) {
		this.cx = cx;
		
		model = new Venda_Item_observacao_model(cx);
	}
	
	public void addOnAndroid(Venda_Item_Observacao_BEAN item_Observacao_BEAN) throws Exception {
		model.addOnAndroid(item_Observacao_BEAN);
	}
	
	public ArrayList<Venda_Item_Observacao_BEAN> searchAsArrayOfBEANS(int idVenda, int idItem, int idProduto) throws Exception{
		return model.searchAndroid(idVenda, idItem, idProduto);
	}
	
	public void removeOnAndroid(int id) throws Exception {
		model.removeOnAndroid(id);
	}
	
	public void removeOnFood(Venda_Item_Observacao_BEAN vio_BEAN, int idItem) throws Exception{
		model.removeOnFood(vio_BEAN, idItem);
	}
	
	public Venda_Item_Observacao_BEAN searchAndroid(int idItemVenda, int idObs) throws Exception {
		return model.searchAndroid(idItemVenda, idObs);
	}
}
