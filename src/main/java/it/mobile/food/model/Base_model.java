package it.mobile.food.model;

import android.content.ContentValues;
import android.content.Context;

import it.mobile.food.util.ConexaoSQLAndroid;
import it.mobile.food.util.ConexaoSQLServer;

import java.util.ArrayList;

/**
 * Model base: inherits the remote SQL Server connection and adds a local SQLite connection, shared
 * query fields and the local table name.
 */
public class Base_model extends ConexaoSQLServer {
        /**
         * Shared parameter list reused across calls; methods that never reassign it pass whatever
         * a previous call left in it.
         */
        public ArrayList<Object> _params = new ArrayList<Object>();
        public String _sql;
        
        public Context _cx;
        public ConexaoSQLAndroid con_android;
        
        /** android SQL table name */
        public String android_table_name;
        
        public ContentValues content_values;
        
        /**
         * Constructor with Context param
         * @param cx - Unique context application     
         */
        public Base_model(Context cx)
        {
            // Context assign
            this._cx = cx;
            // OPEN ANDROID CONNECTION SQLITE
            con_android = new ConexaoSQLAndroid(cx);
        }

        /**
         * Empty constructor
         */
        public Base_model(){
    
        }
}
