/*
 * Runs receipt printing through the printer wrapper against the TerminalServiceStub installed into
 * the Robolectric application. The tests check that the exact bytes written to a file reach the
 * printer, that a printer error surfaces as a PlugPagException with its code and message, and that
 * a permission reply marks its result as initialized. setUp writes the receipt file before each
 * test. imprimir then runs printImage on a worker thread while the test thread pumps the main
 * looper, because the wrapper waits for a reply that is delivered there.
 */
package it.mobile.food.foodpayment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import br.com.obnelia.pagseguro.plugpagservice.wrapper.exception.PlugPagException;
import br.com.obnelia.pagseguro.plugpagservice.wrapper.serviceconnections.PermissionServiceConnection;
import it.mobile.foodpayment.printer.PagSeguroPrinter;
import stubs.terminal.TerminalServiceStub;

/** The receipt print through the PlugPag wrapper (PagSeguroPrinter -> PlugPag.printFromFile -> terminal printer). */
@RunWith(RobolectricTestRunner.class)
public class PagSeguroPrinterTest {

    /**
     * Arbitrary bytes used as the receipt; the stub's copy is compared byte for byte, so only an
     * exact match matters.
     */
    private static final byte[] RECIBO = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    private Activity activity;
    private File recibo;

    @Before
    public void setUp() throws Exception {
        // Installed before any print so the wrapper's service binding reaches the stub.
        TerminalServiceStub.install(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Written into the activity's files dir and rewritten before every test.
        recibo = new File(activity.getFilesDir(), "recibo.png");
        Files.write(recibo.toPath(), RECIBO);
    }

    @Test
    public void imprimeORecibo() throws Exception {
        assertTrue(imprimir());
        // The first print the stub recorded, which is the one this test made.
        assertArrayEquals(RECIBO, TerminalServiceStub.printed().get(0));
        // the print's own PlugPag leaves no print receiver registered behind it
        assertFalse(shadowOf(RuntimeEnvironment.getApplication())
                .hasReceiverForIntent(new Intent("br.com.obnelia.pagseguro.plugpagservice.PRINT_LISTENER")));
    }

    @Test
    public void respostaDePermissaoTemOResultadoQuandoLiberaAEspera() {
        PermissionServiceConnection conexao = new PermissionServiceConnection(Message.obtain());
        Message resposta = Message.obtain();
        resposta.obj = new Intent("br.com.obnelia.pagseguro.PERMISSIONS").putExtra("PP_RESULT", true);
        // handleMessage is called directly on the test thread, so the result can be read without
        // running any looper.
        conexao.handleMessage(resposta);
        assertTrue(conexao.getMetricResult().getResultInitialized());
    }

    @Test
    public void erroDaImpressoraTerminaEmPlugPagException() throws Exception {
        // Arms the stub so the next print answers with this code and message instead of
        // succeeding.
        TerminalServiceStub.answerPrintError("P042", "SEM PAPEL");
        try {
            imprimir();
            fail();
        } catch (ExecutionException e) {
            // Future.get wraps the worker's failure in ExecutionException; its cause is the
            // wrapper's own exception.
            PlugPagException erro = (PlugPagException) e.getCause();
            assertEquals("P042", erro.getErrorCode());
            assertTrue(erro.getMessage().contains("SEM PAPEL"));
        }
    }

    /** The wrapper blocks its thread until the printer's reply, which arrives on the main looper. */
    private boolean imprimir() throws Exception {
        // printImage blocks until its reply, and that reply is handled only when this thread idles
        // the main looper, so the call must run on another thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Future<Boolean> impresso = executor.submit(() -> new PagSeguroPrinter().printImage(activity, recibo.getPath()));
        // The 10-second cap ends the loop if no reply ever comes, so the get below fails instead
        // of the test hanging.
        long limite = System.currentTimeMillis() + 10_000;
        while (!impresso.isDone() && System.currentTimeMillis() < limite) {
            // Each pass runs the pending main-looper messages, then sleeps 5 ms to let the worker
            // post its next step.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Interrupts the worker if it is still blocked at the deadline.
        executor.shutdownNow();
        // Returns the print result or rethrows its failure as ExecutionException; the 1-second
        // wait matters only when the loop stopped at the deadline.
        return impresso.get(1, TimeUnit.SECONDS);
    }
}
