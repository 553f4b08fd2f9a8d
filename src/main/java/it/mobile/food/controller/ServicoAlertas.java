/*
 * Background service that, once handed an intent, starts a repeating Timer that runs an Alerta
 * check every CONSTANTES.TEMPO_VERIFICACAO_BG minutes. When a check reports something, it posts a
 * notification. The timer thread only posts each check to the Handler created with the service, so
 * Alerta and the notification code run on that handler's thread. A failed check becomes an error
 * notification, and every notification opens AlertasMensagensActivity carrying the message.
 */
package it.mobile.food.controller;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;

import androidx.core.app.NotificationCompat;

import it.mobile.food.R;
import it.mobile.food.util.CONSTANTES;
import it.mobile.food.view.AlertasMensagensActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ServicoAlertas extends IntentService {

    private TimerTask task;
    private Timer timerAtual = new Timer();
    /**
     * Created when the service object is constructed, so it is bound to the looper of the thread
     * that constructs the service.
     */
    private final Handler handler = new Handler();

    public ServicoAlertas() {
        super("ServicoAlertas");
    }

    /**
     * Only arms the timer and returns. IntentService runs this on its worker thread, and the
     * scheduled checks are not tied to this method's return.
     */
    @Override
    protected void onHandleIntent (Intent intent){

        try{
            iniciarTimerAlertas();

        }catch(Exception e){
            Thread.currentThread().interrupt();
        }

        return;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * The first check waits one full period. With TEMPO_VERIFICACAO_BG set to 5, both the delay
     * and the period are 5 * 60 * 1000 = 300000 ms.
     */
    private void iniciarTimerAlertas() {

        try {
            task = new TimerTask() {
                @Override
                public void run() {
                    // Moves each check off the timer thread onto the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Alerta alerta = new Alerta(ServicoAlertas.this);
                                alerta.alertaSangrias();

                                // emitirAlerta and msg_retorno are read from the Alerta only after
                                // alertaSangrias has run on it.
                                if (alerta.emitirAlerta) {
                                    exibirNotificacao("Atenção!", alerta.msg_retorno);
                                }
                            }catch (Exception e) {
                                // If even the error notification fails, that second exception is
                                // only printed to the stack trace.
                                try {
                                    exibirNotificacao("ERRO!", "Erro ao Executar Verificação... " + e.getMessage());
                                }catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });
                }
            };

            timerAtual.schedule(task, CONSTANTES.TEMPO_VERIFICACAO_BG * 60 * 1000, CONSTANTES.TEMPO_VERIFICACAO_BG * 60 * 1000);
        }catch (Exception e){

        }

    }

    /**
     * Builds a max-priority, publicly visible notification that uses the default notification
     * sound, lights and vibration. Tapping it opens AlertasMensagensActivity in a fresh task, with
     * the message under the extra msg.
     */
    private void exibirNotificacao(String titulo, String mensagem) throws Exception {

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logo_food)
                .setContentTitle(titulo)
                .setContentText(mensagem)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        Intent intent = new Intent(this, AlertasMensagensActivity.class);
        intent.putExtra("msg", mensagem);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The current time cast to int is the request code. Notifications posted at different
        // moments therefore normally get separate PendingIntents instead of sharing one whose
        // extras FLAG_UPDATE_CURRENT would overwrite.
        builder.setContentIntent(PendingIntent.getActivity(this, (int) System.currentTimeMillis(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = builder.build();

        notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The fixed id 0 makes each new notification replace the previous one rather than stack.
        notificationManager.notify(0, notification);

    }
}
