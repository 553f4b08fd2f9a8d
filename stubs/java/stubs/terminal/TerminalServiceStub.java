/*
 * Stand-in for the payment terminal's own services (a device) that the PlugPag wrapper under
 * src/main/java/br binds to, registered with Robolectric by install(Application):
 *   - the terminal service (package ...plugpag.libterminal.appservice, version 1.4.0) and its
 *     PrinterService: a print request (what 1, extra PP_PRINTER_PATH) is answered as a printer
 *     does, with a post-operation reply PP_PRINTER_RESULT 0 once the file is read; an unreadable
 *     file, or answerPrintError(...) set by a test, gets PP_ERROR_CODE + PP_MESSAGE instead.
 *   - the PlugPag service (package ...plugpagservice, PlugPagService): every command, payments
 *     included, is declined (PP_RESULT TRANSACTION_DENIED with an error code and message).
 * Requests and replies are Messenger messages whose obj is an Intent, as in the wrapper's
 * connections/ and serviceconnections/. The handlers run on the main looper: the wrapper blocks its
 * calling thread until the reply, so call it off the main thread and idle the main looper.
 */
package stubs.terminal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class TerminalServiceStub {

    private static final String TERMINAL_SERVICE = "br.com.obnelia.pagseguro.plugpag.libterminal.appservice";
    private static final String PLUGPAG_SERVICE = "br.com.obnelia.pagseguro.plugpagservice";
    private static final ComponentName PRINTER =
            new ComponentName(TERMINAL_SERVICE, TERMINAL_SERVICE + ".printer.PrinterService");
    private static final ComponentName PLUGPAG = new ComponentName(PLUGPAG_SERVICE, PLUGPAG_SERVICE + ".payment.PlugPagService");
    private static final String POST_OPERATION = "br.com.obnelia.pagseguro.PLUG_PAG_POST_OPERATION_ACTION";
    private static final int COMMAND_PRINTER = 1;
    private static final int TRANSACTION_DENIED = -1004;

    private static final List<byte[]> printed = new ArrayList<>();
    private static String printErrorCode;
    private static String printErrorMessage;

    private TerminalServiceStub() {}

    /** Installs both services in the app's package manager and binds them; a print succeeds. */
    public static void install(Application app) {
        printed.clear();
        printErrorCode = null;
        printErrorMessage = null;
        installPackage(app, TERMINAL_SERVICE, 104000000);
        installPackage(app, PLUGPAG_SERVICE, 119000000);
        bind(app, PRINTER, TerminalServiceStub::print);
        bind(app, PLUGPAG, TerminalServiceStub::decline);
    }

    /** From now on the printer answers every print with this error. */
    public static void answerPrintError(String errorCode, String message) {
        printErrorCode = errorCode;
        printErrorMessage = message;
    }

    /** The files printed so far, as the printer read them. */
    public static List<byte[]> printed() {
        return printed;
    }

    private static void installPackage(Application app, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static void bind(Application app, ComponentName service, Handler.Callback handler) {
        Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), handler));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(service), service, messenger.getBinder());
    }

    private static boolean print(Message request) {
        if (request.what != COMMAND_PRINTER) {
            return false;
        }
        Bundle reply = new Bundle();
        String path = ((Intent) request.obj).getStringExtra("PP_PRINTER_PATH");
        try {
            byte[] image = Files.readAllBytes(new File(path).toPath());
            if (printErrorCode == null) {
                printed.add(image);
                reply.putInt("PP_PRINTER_RESULT", 0);
            } else {
                reply.putString("PP_ERROR_CODE", printErrorCode);
                reply.putString("PP_MESSAGE", printErrorMessage);
            }
        } catch (IOException e) {
            reply.putString("PP_ERROR_CODE", "PRINTER_FILE");
            reply.putString("PP_MESSAGE", "Arquivo não encontrado: " + path);
        }
        return answer(request, reply);
    }

    private static boolean decline(Message request) {
        // Every message is declined, whatever its what. The real PlugPag service carries out the
        // command, payments included.
        Bundle reply = new Bundle();
        reply.putInt("PP_RESULT", TRANSACTION_DENIED);
        reply.putString("PP_ERROR_CODE", "A" + (-TRANSACTION_DENIED));
        reply.putString("PP_MESSAGE", "TRANSAÇÃO NÃO AUTORIZADA");
        return answer(request, reply);
    }

    private static boolean answer(Message request, Bundle extras) {
        Message reply = Message.obtain();
        reply.obj = new Intent(POST_OPERATION).putExtras(extras);
        try {
            request.replyTo.send(reply);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }
}
