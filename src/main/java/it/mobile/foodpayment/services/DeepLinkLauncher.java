package it.mobile.foodpayment.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

/**
 * Serviço em primeiro plano que mantém o processo vivo enquanto o app do terminal está na frente
 * (a operação pendente do gateway fica em memória). Iniciado antes do deep link, parado quando a
 * resposta chega (DeepLinkRetornoActivity) ou quando o app do terminal não existe.
 */
public class DeepLinkLauncher extends Service {

    private static final String CANAL = "food_pagamento";
    private static final int ID_NOTIFICACAO = 4101;

    public static void startForeground(Context context) {
        // startForegroundService obliges the service to call startForeground shortly after
        // starting; onStartCommand does so on every start.
        ContextCompat.startForegroundService(context, new Intent(context, DeepLinkLauncher.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DeepLinkLauncher.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Channels exist only from Android O. Creating an existing channel again on each start
        // does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(CANAL, "Pagamento", NotificationManager.IMPORTANCE_LOW));
        }
        Notification notificacao = new NotificationCompat.Builder(this, CANAL)
                .setSmallIcon(it.mobile.food.R.drawable.ic_payments)
                .setContentTitle("Pagamento em andamento no terminal")
                .setOngoing(true)
                .build();
        // From Android Q the foreground type is passed explicitly, and it has to be a type the
        // service declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(ID_NOTIFICACAO, notificacao, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(ID_NOTIFICACAO, notificacao);
        }
        // Not restarted if the process is killed, because the operation it kept alive was in
        // memory and is gone with it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
