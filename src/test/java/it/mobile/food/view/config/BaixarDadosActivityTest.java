package it.mobile.food.view.config;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.mobile.food.R;
import it.mobile.food.util.Db;
import it.mobile.food.view.mesa.PainelInicialActivity;

@RunWith(RobolectricTestRunner.class)
public class BaixarDadosActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void catalogoChegaAoSQLite() throws Exception {
        iniciarStandIns();
        configurar(MAC_LIBERADO);
        PainelInicialActivity p = painel("joao", "4321");
        shadowOf(p).clickMenuItem(R.id.config_baixar_dados);
        // The menu click only records the intent it started; building the activity from that
        // intent gives it the extras the panel sent.
        Intent aberta = shadowOf(p).getNextStartedActivity();
        BaixarDadosActivity tela = Robolectric.buildActivity(BaixarDadosActivity.class, aberta).setup().get();

        tela.findViewById(R.id.btnBaixar).performClick();
        EditText log = tela.findViewById(R.id.log);
        // Waits for both signs that the run has ended: the log mentions the sync, and the download
        // button is enabled again.
        esperar(() -> log.getText().toString().contains("Sincroniza") && tela.findViewById(R.id.btnBaixar).isEnabled());
        // The log text is the failure message, so a failed sync shows its own log in the report.
        assertTrue(log.getText().toString(), log.getText().toString().contains("Sincronização Finalizada com Sucesso!"));

        // the seed's catalogue as the app takes it: groups with tablet subgroups, every size, product and stock row
        String esperado = "grupo=2 subgrupo=4 tamanho=3 produto=9 estoque=11 ficha_tecnica=1 ficha_tecnica_item=3 "
                + "espelho_impressao=1 grupo_opcoes=2 opcoes_produto=4 observacao=4 ";
        // Each table appends "name=count " with a trailing space, the same layout as esperado, so
        // one assertEquals reports every count at once.
        StringBuilder contagem = new StringBuilder();
        // try-with-resources closes the readable database once counting ends.
        try (SQLiteDatabase db = new Db(app).getReadableDatabase()) {
            for (String t : new String[] {"grupo", "subgrupo", "tamanho", "produto", "estoque", "ficha_tecnica",
                    "ficha_tecnica_item", "espelho_impressao", "grupo_opcoes", "opcoes_produto", "observacao"}) {
                contagem.append(t).append('=').append(DatabaseUtils.queryNumEntries(db, t)).append(' ');
            }
        }
        assertEquals(esperado, contagem.toString());
    }
}
