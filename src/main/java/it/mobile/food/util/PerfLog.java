package it.mobile.food.util;

/**
 * Log de diagnóstico de desempenho. DESLIGADO: as chamadas existem, mas não
 * gravam nada no logcat.
 */
public final class PerfLog {

    private PerfLog() {
    }

    public static void d(String msg) {
    }

    public static void desde(String rotulo, long tInicioMs) {
    }

    /**
     * Always false, so callers can skip building log messages.
     */
    public static boolean ligado() {
        return false;
    }

    public static final String TAG = "PERF_ADICIONAIS";
}
