package it.mobile.food.util;

import android.widget.EditText;

/**
 * Holds an optional log EditText and a clear flag. Every method body here is empty or returns
 * null, so calling them has no effect.
 */
public class AssyncLog{

	public EditText _txt_log = null;	
	private boolean clear_log_text = false;
	
	public void log(String message){
	}
	
	public void log(String message, boolean clear){
	}
	
	protected Void doInBackground(String... message) {		
		return null;
	}
	
	protected void onProgressUpdate(String... message) {			
		
	}
}
