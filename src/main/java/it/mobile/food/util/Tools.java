/*
 * Static helpers with no shared state: an alert dialog builder, two ways of sizing a ListView to
 * its rows, number and date parsing, a blocking HTTP lookup of a postal code, and a network check.
 * wordToNumber is the only method that calls the others. It tries isDouble first, then adds up
 * number words from CONSTANTES.getNumbers, and wordIsFraction decides which words multiply instead
 * of add.
 */
package it.mobile.food.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import it.mobile.food.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

public class Tools {

	@SuppressWarnings("all")
	public static void showMessage(Context context,String pTitulo,
			String pMensagem,
			final Activity pActivity, final ProgressDialog progress,
			String pTipo) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(pTitulo);
		// Appending "" shows a null message as the text "null".
		builder.setMessage(pMensagem + "");

		if (pTipo != null) {
			switch (pTipo) {
			case "s":
				builder.setIcon(context.getResources().getDrawable(
						R.drawable.ic_dialog_success));
				break;
			case "e":
				builder.setIcon(context.getResources().getDrawable(
						R.drawable.ic_dialog_error));
				break;
			}
		}

		builder.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (pActivity != null)
							pActivity.finish();
					}
				});

		AlertDialog alert = builder.create();
		alert.show();

		if (progress != null) {
			progress.dismiss();
		}

	}


	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		// Only the first row is measured, and its height is used for every row. For example, 4
		// rows of 80 px with a 2 px divider give (80 + 2) × 4 = 328, plus the fixed 150, for 478;
		// an empty list gets 150.
		if (listAdapter.getCount() > 0) {
			View listItem = listAdapter.getView(0, null, listView);
			// measure(0, 0) passes UNSPECIFIED specs, so the row reports its natural height.
			listItem.measure(0, 0);
			totalHeight = (listItem.getMeasuredHeight() + listView.getDividerHeight()) * listAdapter.getCount();
		}

		totalHeight += 150;

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
		listView.requestLayout();
		listView.forceLayout();
	}

	public static void setListViewHeightBasedOnChildren2(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int i = 0;
		int ultimaAltura = 0;
		for (i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
			ultimaAltura = listItem.getMeasuredHeight();
		}

		// Division binds first, so half the last row is subtracted. For example, three rows of 100
		// with a 2 px divider give 300 − 50 = 250, then 250 + 2 × 2 + 100 = 354.
		int altura = totalHeight - (ultimaAltura)
				/ 2;

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = altura + listView.getDividerHeight()
				* (listAdapter.getCount() - 1) + ultimaAltura;
		listView.setLayoutParams(params);
		listView.requestLayout();
	}

	public static int getRamdomInt() {
		// Between 0 and 99 inclusive.
		int valor = new Random().nextInt(100);
		return Integer.valueOf(valor);
	}


	public static String buscarEnderecoPorCep(String pCep) throws Exception {
		
		StringBuilder result = new StringBuilder();
		// Blocks on network I/O, so this must run off the main thread, where Android rejects
		// network calls. Lines are joined without their breaks, and an HTTP error status makes
		// getInputStream throw.
		URL url = new URL("https://viacep.com.br/ws/" + pCep + "/json");
		HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
		InputStream in = new BufferedInputStream(urlConnection.getInputStream());
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		String line;
		while ((line = reader.readLine()) != null) {
			result.append(line);
		}
		urlConnection.disconnect();
		
		return result.toString();
		
	}
	
	public static double round(double value, int places) {
	    // Going through Double.toString keeps the shortest decimal form, so round(2.675, 2) rounds
	    // "2.675" HALF_UP to 2.68 rather than the binary value just below it.
	    BigDecimal bd = new BigDecimal(Double.toString(value));
	    bd = bd.setScale(places, RoundingMode.HALF_UP);
	    return bd.doubleValue();
	}
	
	
	public static boolean isInteger(String value) {
		try {
			// A null value also throws NumberFormatException here and returns false.
			Integer.parseInt(value);
			return (true);
		} catch (NumberFormatException ex) {
			return (false);
		}
	}
	
	public static boolean isDouble(String value) {
		try {
			Double.parseDouble(value);
			return (true);
		} catch (NumberFormatException ex) {
			return (false);
		}
	}

	public static double wordToNumber(String pNumWord) throws Exception
	{
		// replace comma with dot
		if (pNumWord.contains(",")) {
			// Comma decimals like "1,5" become "1.5" and return through the numeric path before
			// any word lookup.
			pNumWord = pNumWord.replaceAll(",",".");
		}

		// Check if is a valid numeric value or not
		if (isDouble(pNumWord)) {
			return Double.parseDouble(pNumWord);
		}

		double finalValue = 0;
		HashMap<String, Double> numbers = CONSTANTES.getNumbers();

		String numw = pNumWord.replaceAll(" e ", " ")
				.toLowerCase().trim();
		String[] words = numw.split("\\s+");

		for (String word : words) {
			// palavra desconhecida
			if (numbers.get(word) == null) {
				throw new Exception("Formato de número inválido.");
			}

			double newMult = numbers.get(word);

			// Parsing stops at the first word that would bring the total to 100 or more, and
			// returns the total so far without that word.
			if (newMult + finalValue >= 100) {
				return finalValue;
			}

			// A fraction word multiplies the running total, or stands alone when the total is
			// still 0. For example, words mapped to 2 and then 0.5 give 2 × 0.5 = 1.0.
			if (wordIsFraction(word)) {
				finalValue = (finalValue == 0 ? newMult : newMult * finalValue);
			}
			else {
				finalValue += newMult;
			}
		}

		return finalValue;
	}

	private static boolean wordIsFraction(String word) {
		return word.equals("meio")
				|| word.equals("meia")
				|| word.equals("metade")
				|| word.equals("terço")
				|| word.equals("terços")
				|| word.equals("quarto")
				|| word.equals("quartos");
	}

	public static String removerAcentos(String text) {
		// NFD splits "ç" into "c" plus a combining mark, and the regex then drops every non-ASCII
		// character, so "ação" becomes "acao".
		return Normalizer.normalize(text, Normalizer.Form.NFD)
				.replaceAll("[^\\p{ASCII}]", "");
	}


	public static Calendar StringToCalendar(String pFormat, String strDate) {
		// Returns null when the pattern or the text is invalid; the Calendar uses the device's
		// default time zone.
		try {
	        SimpleDateFormat dt = new SimpleDateFormat(pFormat);
	        Date convertedDate = dt.parse(strDate);

	        Calendar cal = Calendar.getInstance();
	        cal.setTime(convertedDate);

	        return cal;
		} catch (Exception e) {
			return null;
		}
	}

	public static Date StringToDate(String pFormat, String dateString) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pFormat);

			return sdf.parse(dateString);
		} catch (Exception e) {
			return null;
		}
	}

	public static boolean VerificaConexaoWifi(Context context) {
		try {

			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			// Any active network that is available and connected counts, not only Wi-Fi.
			return((connectivityManager != null)
					&& (connectivityManager.getActiveNetworkInfo() != null)
					&& (connectivityManager.getActiveNetworkInfo().isAvailable())
					&& (connectivityManager.getActiveNetworkInfo().isConnected()));

		} catch (NullPointerException e) {
			Log.e("ConexaoInternetUtil", Tools.class.getName() + ": " + e.getMessage());
			return false;
		}
	}

}
