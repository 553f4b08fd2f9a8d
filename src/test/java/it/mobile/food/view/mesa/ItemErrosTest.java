/*
 * Checks three refusals during item entry, each leaving its screen open: an observation the
 * product requires, a quantity above the server's stock when negative stock is off, and a fraction
 * beyond the product's limit. prepararServidor marks product 4 as needing an observation before
 * login and download, so the flag comes down with the catalogue.
 */
package it.mobile.food.view.mesa;

import static it.mobile.food.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import it.mobile.food.R;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.mesa.item.AdicionaisActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.sqlserver.SqlServerStub;

/** The checks of item entry: a required observation, the server's stock, the fraction limit. */
@RunWith(RobolectricTestRunner.class)
public class ItemErrosTest extends MesaItemTestBase {

    @Override
    protected void prepararServidor() throws Exception {
        // Runs inside the base class's @Before, before login and download, so the changed flag
        // reaches the device with the catalogue.
        SqlServerStub.query("UPDATE TOTAL_PRODUTO SET obrigatoriedadeObs = 1 WHERE idProduto = 4");
    }

    /**
     * CONSTANTES.PERMITE_ESTOQUE_NEGATIVO is static and outlives a test, so it is set back to 1
     * after each one, keeping estoqueRecusado's 0 from leaking into others.
     */
    @After
    public void estoqueComoNoServidor() {
        CONSTANTES.PERMITE_ESTOQUE_NEGATIVO = 1;
    }

    @Test
    public void observacaoObrigatoriaAusente() throws Exception {
        // Confirming product 4 without an observation opens the details screen first.
        MesaItemAddActivity item = lancar(abrirBusca(), "coca");
        item.findViewById(R.id.btnConfirmarItem).performClick();
        AdicionaisActivity detalhes = abrirSeguinte(item, AdicionaisActivity.class);
        ((Toolbar) detalhes.findViewById(androidx.appcompat.R.id.action_bar)).getMenu().performIdentifierAction(R.id.action_ok, 0);

        // Pressing OK there with no observation chosen shows this message and keeps the details
        // screen open.
        assertEquals("Este produto exige uma observação!", mensagem());
        assertFalse(detalhes.isFinishing());
    }

    @Test
    public void estoqueRecusado() throws Exception {
        // Negative stock off and one unit on the server, so asking for 2 must be refused with the
        // available quantity in the message.
        CONSTANTES.PERMITE_ESTOQUE_NEGATIVO = 0;
        SqlServerStub.query("UPDATE TOTAL_ESTOQUE SET qtdeVenda = 1 WHERE idProduto = 1");
        MesaItemAddActivity item = lancar(abrirBusca(), "burguer");
        // AO PONTO is chosen before confirming, as in the item tests that succeed.
        comTexto(item.findViewById(R.id.layoutGruposOpcoes), "AO PONTO").performClick();
        ((EditText) item.findViewById(R.id.qtd)).setText("2");
        item.findViewById(R.id.btnConfirmarItem).performClick();
        assertEquals("Estoque insuficiente! Disponível: 1", mensagem());
        assertFalse(item.isFinishing());
        // A refused item saves nothing to the sale.
        assertTrue(novos().isEmpty());
    }

    @Test
    public void fracoesAlemDoLimite() throws Exception {
        MesaItemAddActivity item = lancar(abrirBusca(), "calabresa");
        // A quarter means 4 fractions, one more than the limit of 3 in the message, so the press
        // is refused and the quantity stays at 1.
        item.findViewById(R.id.btnQtdQuarto).performClick();

        assertEquals("O limite é de 3 frações!", mensagem());
        assertEquals("1", ((EditText) item.findViewById(R.id.qtd)).getText().toString());
    }
}
