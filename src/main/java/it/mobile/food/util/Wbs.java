/*
 * Runs one SOAP call to the configured web service on an AsyncTask worker and reports the outcome
 * to a Wbs_interface listener on the UI thread. The caller sets the method with setMethod, adds
 * positional values with putParam, then calls execute with a flag string that is handed back
 * untouched to the listener. executeCall sends the request, reads a JSON reply and fills status
 * and result, which onPostExecute forwards unless manual_cancel is set.
 */
package it.mobile.food.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class Wbs extends AsyncTask<String, Integer, Void> {

    private String method = "";

    private String flag;

    private List<String> params = new ArrayList<String>();

    private Wbs_interface listener;

    public Boolean status = false;
    public String result = null;
    public boolean completed = false;
    public boolean manual_cancel = false;

    private Context context;

    public Wbs(Context context, Wbs_interface listener)
    {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Clears the parameter list, so it must be called before putParam for the same call, or
     * earlier values are lost.
     */
    public void setMethod(String method)
    {
        this.method = method;
        this.params = new ArrayList<String>();
    }

    public void putParam(String param)
    {
        this.params.add(param);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected Void doInBackground(String... params) {
        // The first execute argument is required; calling execute with no arguments throws here.
        this.flag = params[0];

        executeCall();

        // executeCall sets completed on both its success and failure paths before it returns.
        while(!completed) {

            publishProgress(new Integer[]{0});
        }

        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        if(!manual_cancel) {

            listener.wbsCallCompleted(this.flag, this.status, this.result);

        }
    }


    public void executeCall()
    {
        SoapObject request = new SoapObject(CONSTANTES.WBS_URL, this.method);

        request.addProperty("wbs_key",CONSTANTES.WBS_KEY);

        // Each value becomes a numbered property after wbs_key, starting at param3; for values a
        // and b the request carries param3=a and param4=b.
        if (!this.params.isEmpty())
        {
            int i = 3;

            for (String item: this.params)
            {
                Log.e("IT","param: " + item);

                request.addProperty("param"+i, item);

                i++;
            }
        }


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

        envelope.setOutputSoapObject(request);

        HttpTransportSE httpTransport = new HttpTransportSE(CONSTANTES.WBS_URL);

        try {

            httpTransport.call("", envelope);

            Object retorno = envelope.getResponse();

            JSONObject json = new JSONObject(String.valueOf(retorno));

            // A status other than ok is reported as a failure, with the content prefixed by Erro;
            // a missing key throws and is handled by the catch below.
            if (json.get("return_status").toString().equals("ok"))
            {
                status = true;
                result = json.get("return_content").toString();
            }
            else
            {
                status = false;
                result = "Erro: "+json.get("return_content").toString();
            }

            completed = true;


        } catch (Exception e) {

            status = false;
            result = "Erro na Requisição ao Webservice | Exception: " + e.getMessage();

            completed = true;

        }
    }

    public void setProgressDialogLabels(String title, String message)
    {
    }


}
