/*
 * Keeps app settings in a properties file inside the app's private files directory and copies one
 * company setting from a configuration model into CONSTANTES. load reads the file or creates it,
 * save merges keys into the in-memory Properties and rewrites the file, and getPropertie reads
 * from memory. The no-argument constructor sets neither cx nor properties, so those three methods
 * need the Context constructor.
 */
package it.mobile.food.controller;

import android.content.Context;

import it.mobile.food.model.Configuracao_model;
import it.mobile.food.util.CONSTANTES;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class Configuracao {

    public Context cx;

    public Properties properties;
    private final String CONFIG_FILE="food.mobile.properties";
    private final Configuracao_model model;

    public Configuracao(){
        model = new Configuracao_model();
    }

    public Configuracao(Context _context){
        this.cx = _context;
        this.properties = new Properties();
        model = new Configuracao_model();
    }

    public void load() throws Exception {
        File f = new File(cx.getFilesDir().getPath() + "/" + CONFIG_FILE);
        if( f.exists() ){
            properties.load(new FileInputStream(f));
        }else{
            if( f.createNewFile() ){
                // A newly created file is empty, so loading it leaves properties empty instead of
                // failing.
                properties.load(new FileInputStream(f));
            }else{
                throw new Exception("Impossível Criar Arquivo de Configuração!");
            }
        }
    }

    public void save( HashMap<String,String> _propertie ) throws Exception {
        for (Map.Entry<String, String> entry : _propertie.entrySet()) {
            properties.setProperty(entry.getKey(), entry.getValue());
        }
        // The whole in-memory set is written, so calling save without load first replaces the file
        // with only the given keys.
        properties.store( new FileOutputStream( cx.getFilesDir().getPath() + "/" + CONFIG_FILE ), null);
    }

    public String getPropertie(String _chave){
        // Returns null when the key is absent.
        return properties.getProperty(_chave);
    }

    public void carregarConfiguracoesFood() throws Exception {
        CONSTANTES.mesa_cartao_config = model.carregarConfiguracoesFood().getMesa_cartao_config();
    }

}
