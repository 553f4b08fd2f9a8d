package it.mobile.food;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "it.mobile.food";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "3.3.3";
    public static final int VERSION_CODE = 69;

    public static final boolean FORCAR_EXIBIR_DINHEIRO = false;
    public static final boolean LOG_PERF_ADICIONAIS = false;

    public static final String CIELO_CLIENT_ID = "SEU_CLIENT_ID_CIELO_PROD";
    public static final String CIELO_ACCESS_TOKEN = "SEU_ACCESS_TOKEN_CIELO_PROD";
}
