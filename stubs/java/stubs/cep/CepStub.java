/*
 * Stand-in for the public CEP lookup service (viacep) that ClienteCadastroActivity calls, used by
 * the tests and the start command in place of the real host. A small HTTP server on 127.0.0.1:
 *   GET {url}{cep}/json  -> the address from stubs/cep/ceps.json (same JSON fields as the service),
 *                           or {"erro": true} for a CEP that is not in the file.
 * Point CONSTANTES.CEP_WS_URL at url().
 */
package stubs.cep;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class CepStub {

    private static CepStub instance;

    private final HttpServer server;
    private final JsonObject ceps;

    /** Starts the server once per JVM (ephemeral port); later calls return the same one. */
    public static synchronized CepStub start() throws IOException {
        if (instance == null) instance = new CepStub();
        return instance;
    }

    private CepStub() throws IOException {
        try (Reader r = new InputStreamReader(CepStub.class.getResourceAsStream("/stubs/cep/ceps.json"), StandardCharsets.UTF_8)) {
            ceps = new Gson().fromJson(r, JsonObject.class);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ws/", this::handle);
        server.start();
    }

    /** Base URL for CONSTANTES.CEP_WS_URL (ends with a slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ws/";
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] partes = ex.getRequestURI().getPath().split("/"); // "", "ws", cep, "json"
        // Only the json format is answered; other formats such as xml, which the public service
        // offers, get 400 here.
        String cep = partes.length == 4 && partes[3].equals("json") ? partes[2] : "";
        int code;
        String corpo;
        if (!cep.matches("\\d{8}")) {
            code = 400;
            corpo = "CEP inválido";
        } else {
            code = 200;
            corpo = ceps.has(cep) ? ceps.get(cep).toString() : "{\"erro\": true}";
        }
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
