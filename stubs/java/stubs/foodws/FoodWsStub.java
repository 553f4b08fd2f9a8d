/*
 * Stand-in for the FoodWS REST server (waiter calls and the licence/release check), used by the
 * tests and the start command in place of the real service. A small HTTP server on 127.0.0.1 with
 * the Basic auth the app's HttpClientFactory sends:
 *   POST   {url}v1/solicitacoes/consultar   calls of the store, filtered by ambiente and status
 *   POST   {url}v1/solicitacoes/confirmar   the pending calls of a table become confirmed
 *   DELETE {url}v1/solicitacoes/{id}         the call is removed
 *   GET    {url}v1/liberacoes                ALWAYS refuses (liberacao.status false = NAO_LIBERADO)
 * Calls live in memory only. Status: 0 = pending, 1 = confirmed.
 */
package stubs.foodws;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FoodWsStub {

    public static final class Call {
        public final int id;
        public final String documentoCliente, ambiente, mesa, tipoChamada, dataSolicitacao;
        public volatile int status;

        Call(int id, String documentoCliente, String ambiente, String mesa, String tipoChamada, String data) {
            this.id = id; this.documentoCliente = documentoCliente; this.ambiente = ambiente;
            this.mesa = mesa; this.tipoChamada = tipoChamada; this.dataSolicitacao = data;
        }
    }

    private static FoodWsStub instance;

    private final HttpServer server;
    private final String authorization;
    private final Map<Integer, Call> calls = new LinkedHashMap<>();
    private int nextId = 1;
    private final Gson gson = new Gson();

    /** Starts the server once per JVM (ephemeral port); later calls return the same one. */
    public static synchronized FoodWsStub start(String user, String pass) throws IOException {
        if (instance == null) instance = new FoodWsStub(user, pass);
        return instance;
    }

    private FoodWsStub(String user, String pass) throws IOException {
        authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + pass).getBytes(StandardCharsets.ISO_8859_1));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    /** Base URL for CONSTANTES.FOOD_WS_URL_CONFIGURADA / FOOD_WS_URL_PADRAO (ends with a slash). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/";
    }

    public synchronized void reset() {
        calls.clear();
    }

    /** A customer calls the waiter from a table now; returns the call id. */
    public synchronized int addCall(String documentoCliente, String ambiente, String mesa, String tipoChamada) {
        Call c = new Call(nextId++, documentoCliente, ambiente, mesa, tipoChamada, OffsetDateTime.now().toString());
        calls.put(c.id, c);
        return c.id;
    }

    public synchronized List<Call> calls() {
        return new ArrayList<>(calls.values());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!authorization.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                reply(ex, 401, erro(401, "Não autorizado"));
                return;
            }
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            String method = ex.getRequestMethod();
            if (method.equals("GET") && path.equals("v1/liberacoes")) {
                Map<String, String> q = query(ex.getRequestURI().getRawQuery());
                JsonObject lib = new JsonObject();
                lib.addProperty("documentoCliente", q.get("documentoCliente"));
                lib.addProperty("servico", q.get("servico"));
                lib.addProperty("status", false);
                JsonObject r = ok("Serviço não liberado para esta loja");
                r.add("liberacao", lib);
                reply(ex, 200, r);
            } else if (method.equals("POST") && path.equals("v1/solicitacoes/consultar")) {
                reply(ex, 200, consultar(body(ex)));
            } else if (method.equals("POST") && path.equals("v1/solicitacoes/confirmar")) {
                JsonObject b = body(ex);
                int id = confirmar(str(b, "documentoCliente"), str(b, "mesa"));
                if (id == 0) reply(ex, 404, erro(404, "Nenhuma solicitação pendente para a mesa " + str(b, "mesa")));
                else { JsonObject r = ok("Solicitação confirmada"); r.addProperty("id", id); reply(ex, 200, r); }
            } else if (method.equals("DELETE") && path.startsWith("v1/solicitacoes/")) {
                int id = Integer.parseInt(path.substring("v1/solicitacoes/".length()));
                boolean removida;
                synchronized (this) { removida = calls.remove(id) != null; }
                reply(ex, removida ? 200 : 404, removida ? ok("Solicitação excluída") : erro(404, "Solicitação não encontrada"));
            } else {
                reply(ex, 404, erro(404, "Rota não encontrada"));
            }
        } catch (Exception e) {
            reply(ex, 400, erro(400, String.valueOf(e.getMessage())));
        }
    }

    private synchronized JsonObject consultar(JsonObject b) {
        String doc = str(b, "documentoCliente"), ambiente = str(b, "ambiente");
        Integer status = b.has("status") && !b.get("status").isJsonNull() ? b.get("status").getAsInt() : null;
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Call c : calls.values()) {
            if (doc != null && !doc.equals(c.documentoCliente)) continue;
            if (ambiente != null && !ambiente.equals(c.ambiente)) continue;
            if (status != null && status != c.status) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id); m.put("mesa", c.mesa); m.put("documentoCliente", c.documentoCliente);
            m.put("status", c.status); m.put("ambiente", c.ambiente);
            m.put("dataSolicitacao", c.dataSolicitacao); m.put("tipoChamada", c.tipoChamada);
            lista.add(m);
        }
        JsonObject r = ok(null);
        r.add("solicitacoes", gson.toJsonTree(lista));
        return r;
    }

    private synchronized int confirmar(String doc, String mesa) {
        int primeiro = 0;
        for (Call c : calls.values()) {
            if (c.status == 0 && c.mesa.equals(mesa) && (doc == null || doc.equals(c.documentoCliente))) {
                c.status = 1;
                if (primeiro == 0) primeiro = c.id;
            }
        }
        return primeiro;
    }

    private static JsonObject ok(String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("sucesso", true);
        r.addProperty("statusCode", 200);
        if (mensagem != null) r.addProperty("mensagem", mensagem);
        return r;
    }

    private static JsonObject erro(int code, String mensagem) {
        JsonObject r = new JsonObject();
        r.addProperty("sucesso", false);
        r.addProperty("statusCode", code);
        r.addProperty("mensagem", mensagem);
        return r;
    }

    private JsonObject body(HttpExchange ex) {
        JsonObject o = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        return o != null ? o : new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String par : raw.split("&")) {
            int i = par.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(par.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(par.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    private static void reply(HttpExchange ex, int code, JsonObject json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
