/*
 * Displays the text passed in the launching intent's msg extra and closes itself through
 * finalizar, a handler that takes a View as layout click handlers do.
 */
package it.mobile.food.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import it.mobile.food.R;

public class AlertasMensagensActivity extends AppCompatActivity
{
    TextView textoMensagemAlerta;
    Bundle extras;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alertas_mensagens_activity);
        setTitle("Mensagens");

        textoMensagemAlerta = findViewById(R.id.textoMensagemAlerta);

        extras = getIntent().getExtras();

        // The intent must carry extras with a msg entry; otherwise this line throws while the
        // screen is being created.
        textoMensagemAlerta.setText(extras.get("msg").toString());
    }

    public void finalizar(View view)
    {
        finish();
    }
}
