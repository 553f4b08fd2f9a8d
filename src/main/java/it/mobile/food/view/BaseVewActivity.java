/*
 * Base screen that gives subclasses a shared progress dialog and two flags. tela_bloqueada is true
 * while the activity is paused, and cancelado_manual becomes true when the dialog is cancelled, so
 * background work can skip its UI updates. init must run before setProgressDialog, because the
 * dialog is only created there.
 */
package it.mobile.food.view;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PersistableBundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseVewActivity extends AppCompatActivity {

    protected boolean tela_bloqueada = false;

    public ProgressDialog progressDialog;

    public boolean cancelado_manual = false;

    public Thread main_thread;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }


    @Override
    protected void onResume() {
        super.onResume();

        tela_bloqueada = false;
    }


    @Override
    protected void onPause() {
        super.onPause();

        tela_bloqueada = true;
    }


    public void init()
    {
        progressDialog = new ProgressDialog(BaseVewActivity.this);

        progressDialog.setCanceledOnTouchOutside(true);

        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {
                cancelado_manual = true;
            }
        });
    }


    /**
     * Shows the dialog with the given labels; calling it again reuses the same dialog and only
     * changes its text.
     */
    public void setProgressDialog(String title, String message)
    {
        progressDialog.setTitle(title);

        progressDialog.setMessage(message);

        progressDialog.show();

        progressDialog.setCancelable(false);
    }


}
