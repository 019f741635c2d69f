/*
 * Stand-in server for the bus company's web service, the place geocoder, the itinerary service,
 * the recharge-point list and the news page. It reads stubs/dados.json and computes each answer
 * from it. Its port is servidor.porta in src/main/assets/config.properties.
 * Run: java -cp <test class path> servidor.ServidorLocal
 */
package servidor;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class ServidorLocal {

    private static final String CONFIG = "src/main/assets/config.properties";
    private static final String DADOS = "stubs/dados.json";
    private static HttpServer servidor;

    private final JsonObject dados;

    ServidorLocal(JsonObject dados) {
        this.dados = dados;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Servidor local na porta " + iniciar());
    }

    /** Starts the server once; a port already bound counts as started. Gives the port. */
    public static synchronized int iniciar() throws IOException {
        Properties config = new Properties();
        try (InputStream in = new FileInputStream(CONFIG)) {
            config.load(in);
        }
        int porta = Integer.parseInt(config.getProperty("servidor.porta"));
        if (servidor != null) {
            return porta;
        }
        JsonObject dados = new Gson().fromJson(Files.readString(Paths.get(DADOS)), JsonObject.class);
        ServidorLocal rotas = new ServidorLocal(dados);
        try {
            servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        } catch (BindException e) {
            return porta;
        }
        servidor.createContext("/", rotas::atender);
        servidor.start();
        return porta;
    }

    private void atender(HttpExchange troca) throws IOException {
        String caminho = troca.getRequestURI().getPath();
        Map<String, String> query = lerQuery(troca.getRequestURI().getRawQuery());
        try {
            if (caminho.startsWith("/ws/")) {
                if ("POST".equals(troca.getRequestMethod()) && caminho.equals("/ws/usuario/categoria")) {
                    String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                    boolean completo = temCampos(corpo, troca.getRequestHeaders().getFirst("Content-Type"));
                    responder(troca, completo ? 200 : 400, "application/json", "{}");
                } else if (!dados.get("token").getAsString().equals(troca.getRequestHeaders().getFirst("Authorization"))) {
                    responder(troca, 401, "application/json", "{\"erro\":\"token\"}");
                } else {
                    JsonElement resposta = rotaWs(caminho.substring(4).split("/"), query);
                    if (resposta == null) {
                        responder(troca, 404, "application/json", "{\"erro\":\"não encontrado\"}");
                    } else {
                        responder(troca, 200, "application/json", resposta.toString());
                    }
                }
            } else if (caminho.equals("/places")) {
                responder(troca, 200, "application/json", lugares(query.getOrDefault("q", "")).toString());
            } else if (caminho.equals("/itinerario")) {
                responder(troca, 200, "application/json", itinerarios(Integer.parseInt(query.get("origem")), Integer.parseInt(query.get("destino"))).toString());
            } else if (caminho.equals("/recarga")) {
                responder(troca, 200, "application/json", dados.get("recarga").toString());
            } else if (caminho.equals("/noticias")) {
                responder(troca, 200, "text/html; charset=utf-8", dados.get("noticias").getAsString());
            } else if (caminho.equals("/denuncia")) {
                responder(troca, 200, "text/html; charset=utf-8", "<html><body><h1>Denúncia</h1><p>Local: "
                        + query.get("latitude") + ", " + query.get("longitude") + "</p></body></html>");
            } else {
                responder(troca, 404, "text/plain", "não encontrado");
            }
        } catch (RuntimeException e) {
            responder(troca, 400, "text/plain", String.valueOf(e.getMessage()));
        }
    }

    /** The bus company's web service, under /ws. Gives null for what it does not know. */
    JsonElement rotaWs(String[] partes, Map<String, String> query) {
        if (partes.length == 1 && partes[0].equals("linhas")) {
            JsonArray linhas = new JsonArray();
            for (JsonElement linha : dados.getAsJsonArray("linhas")) {
                linhas.add(linhaJson(linha.getAsJsonObject(), -1));
            }
            return linhas;
        }
        if (partes.length == 1 && partes[0].equals("pontos")) {
            return query.containsKey("raio") ? pontosNoRaio(Double.parseDouble(query.get("latitude")),
                    Double.parseDouble(query.get("longitude")), Double.parseDouble(query.get("raio")))
                    : todosOsPontos();
        }
        if (partes.length != 3) {
            return null;
        }
        int id = Integer.parseInt(partes[1]);
        String recurso = partes[0] + "/" + partes[2];
        if (recurso.equals("linhas/trajetos")) {
            JsonObject linha = buscar("linhas", id);
            return linha == null ? null : linhaJson(linha, -1).get("trajetos");
        }
        if (recurso.equals("pontos/linhas")) {
            return buscar("pontos", id) == null ? null : linhasDoPonto(id);
        }
        JsonObject trajeto = buscarTrajeto(id);
        if (trajeto == null) {
            return null;
        }
        if (recurso.equals("trajetos/pontos")) {
            JsonArray pontos = new JsonArray();
            for (JsonElement idPonto : trajeto.getAsJsonArray("pontos")) {
                pontos.add(pontoJson(buscar("pontos", idPonto.getAsInt())));
            }
            return pontos;
        }
        if (recurso.equals("trajetos/previsoes")) {
            return previsoes(trajeto);
        }
        return null;
    }

    private JsonArray todosOsPontos() {
        JsonArray pontos = new JsonArray();
        for (JsonElement ponto : dados.getAsJsonArray("pontos")) {
            pontos.add(pontoJson(ponto.getAsJsonObject()));
        }
        return pontos;
    }

    private JsonArray pontosNoRaio(double latitude, double longitude, double raio) {
        JsonArray pontos = new JsonArray();
        for (JsonElement elemento : dados.getAsJsonArray("pontos")) {
            JsonObject ponto = elemento.getAsJsonObject();
            if (distancia(latitude, longitude, ponto.get("latitude").getAsDouble(), ponto.get("longitude").getAsDouble()) <= raio) {
                pontos.add(pontoJson(ponto));
            }
        }
        return pontos;
    }

    /** Great-circle distance in metres. */
    static double distancia(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** The lines serving the stop, each with just the routes that stop there. */
    private JsonArray linhasDoPonto(int idPonto) {
        JsonArray linhas = new JsonArray();
        for (JsonElement linha : dados.getAsJsonArray("linhas")) {
            JsonObject json = linhaJson(linha.getAsJsonObject(), idPonto);
            if (json.getAsJsonArray("trajetos").size() > 0) {
                linhas.add(json);
            }
        }
        return linhas;
    }

    /** A line as the app reads it; with idPonto >= 0, only the routes through that stop. */
    private JsonObject linhaJson(JsonObject linha, int idPonto) {
        JsonObject json = new JsonObject();
        json.addProperty("id", linha.get("id").getAsInt());
        json.addProperty("codigo", linha.get("codigo").getAsString());
        json.addProperty("nome", linha.get("nome").getAsString());
        JsonArray trajetos = new JsonArray();
        for (JsonElement elemento : linha.getAsJsonArray("trajetos")) {
            JsonObject trajeto = elemento.getAsJsonObject();
            JsonArray pontos = trajeto.getAsJsonArray("pontos");
            if (idPonto >= 0 && !pontos.contains(new Gson().toJsonTree(idPonto))) {
                continue;
            }
            JsonObject t = new JsonObject();
            t.addProperty("idPonto", trajeto.get("id").getAsInt());
            t.addProperty("origem", buscar("pontos", pontos.get(0).getAsInt()).get("nome").getAsString());
            t.addProperty("destino", buscar("pontos", pontos.get(pontos.size() - 1).getAsInt()).get("nome").getAsString());
            JsonArray coordenadas = new JsonArray();
            for (JsonElement par : trajeto.getAsJsonArray("forma")) {
                coordenadas.add(coordenada(par.getAsJsonArray().get(0).getAsDouble(), par.getAsJsonArray().get(1).getAsDouble()));
            }
            t.add("coordenadas", coordenadas);
            trajetos.add(t);
        }
        json.add("trajetos", trajetos);
        return json;
    }

    /** From the first departure to the last, every headway. */
    private JsonObject previsoes(JsonObject trajeto) {
        LocalTime partida = LocalTime.parse(trajeto.get("primeira").getAsString());
        LocalTime ultima = LocalTime.parse(trajeto.get("ultima").getAsString());
        int intervalo = trajeto.get("intervalo").getAsInt();
        JsonArray partidas = new JsonArray();
        while (!partida.isAfter(ultima)) {
            partidas.add(partida.toString());
            LocalTime proxima = partida.plusMinutes(intervalo);
            if (proxima.isBefore(partida)) {
                break;
            }
            partida = proxima;
        }
        JsonObject json = new JsonObject();
        json.add("partidas", partidas);
        return json;
    }

    /** Places whose name holds the text, ignoring case and accents, as GeoJSON features. */
    private JsonObject lugares(String texto) {
        JsonArray features = new JsonArray();
        for (JsonElement elemento : dados.getAsJsonArray("lugares")) {
            JsonObject lugar = elemento.getAsJsonObject();
            if (!semAcento(lugar.get("nome").getAsString()).contains(semAcento(texto))) {
                continue;
            }
            JsonObject properties = new JsonObject();
            properties.addProperty("name", lugar.get("nome").getAsString());
            properties.addProperty("city", lugar.get("cidade").getAsString());
            properties.addProperty("state", lugar.get("estado").getAsString());
            properties.addProperty("country", "Brasil");
            JsonArray coordinates = new JsonArray();
            coordinates.add(lugar.get("longitude").getAsDouble());
            coordinates.add(lugar.get("latitude").getAsDouble());
            JsonObject geometry = new JsonObject();
            geometry.addProperty("type", "Point");
            geometry.add("coordinates", coordinates);
            JsonObject feature = new JsonObject();
            feature.addProperty("type", "Feature");
            feature.add("properties", properties);
            feature.add("geometry", geometry);
            features.add(feature);
        }
        JsonObject json = new JsonObject();
        json.addProperty("type", "FeatureCollection");
        json.add("features", features);
        return json;
    }

    /** One itinerary for each route that serves the origin and, later, the destiny. */
    private JsonObject itinerarios(int origem, int destino) {
        JsonArray result = new JsonArray();
        for (JsonElement elementoLinha : dados.getAsJsonArray("linhas")) {
            JsonObject linha = elementoLinha.getAsJsonObject();
            for (JsonElement elementoTrajeto : linha.getAsJsonArray("trajetos")) {
                JsonObject trajeto = elementoTrajeto.getAsJsonObject();
                JsonArray pontos = trajeto.getAsJsonArray("pontos");
                int i = indice(pontos, origem);
                int j = indice(pontos, destino);
                if (i < 0 || j <= i) {
                    continue;
                }
                JsonArray valores = new JsonArray();
                valores.add(valorPonto(origem, j - i - 1));
                JsonObject valorLinha = new JsonObject();
                valorLinha.addProperty("id", linha.get("id").getAsInt());
                valorLinha.addProperty("idLinha", linha.get("codigo").getAsString());
                valorLinha.addProperty("name", linha.get("nome").getAsString());
                valorLinha.addProperty("way", trajeto.get("id").getAsInt());
                valores.add(valorLinha);
                valores.add(valorPonto(destino, 0));
                JsonObject itinerario = new JsonObject();
                itinerario.add("itinerary", valores);
                itinerario.addProperty("journeyTime", (j - i) * 4);
                itinerario.addProperty("journeyTimeText", (j - i) * 4 + " min");
                result.add(itinerario);
            }
        }
        JsonObject json = new JsonObject();
        json.add("result", result);
        return json;
    }

    private JsonObject valorPonto(int idPonto, int intermediarios) {
        JsonObject valor = new JsonObject();
        valor.addProperty("id", idPonto);
        valor.addProperty("name", buscar("pontos", idPonto).get("nome").getAsString());
        valor.addProperty("intermediatesCount", intermediarios);
        return valor;
    }

    private static int indice(JsonArray pontos, int idPonto) {
        for (int i = 0; i < pontos.size(); i++) {
            if (pontos.get(i).getAsInt() == idPonto) {
                return i;
            }
        }
        return -1;
    }

    private JsonObject pontoJson(JsonObject ponto) {
        JsonObject json = new JsonObject();
        json.addProperty("idPonto", ponto.get("id").getAsInt());
        json.addProperty("nome", ponto.get("nome").getAsString());
        json.add("latLong", coordenada(ponto.get("latitude").getAsDouble(), ponto.get("longitude").getAsDouble()));
        return json;
    }

    private static JsonObject coordenada(double latitude, double longitude) {
        JsonObject json = new JsonObject();
        json.addProperty("latitude", latitude);
        json.addProperty("longitude", longitude);
        return json;
    }

    private JsonObject buscar(String lista, int id) {
        for (JsonElement elemento : dados.getAsJsonArray(lista)) {
            if (elemento.getAsJsonObject().get("id").getAsInt() == id) {
                return elemento.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject buscarTrajeto(int id) {
        for (JsonElement linha : dados.getAsJsonArray("linhas")) {
            for (JsonElement trajeto : linha.getAsJsonObject().getAsJsonArray("trajetos")) {
                if (trajeto.getAsJsonObject().get("id").getAsInt() == id) {
                    return trajeto.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** Whether the multipart body holds token, os and userCategory, none of them empty. */
    static boolean temCampos(String corpo, String contentType) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return false;
        }
        String limite = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        Map<String, String> campos = new HashMap<>();
        for (String parte : corpo.split(limite)) {
            int nome = parte.indexOf("name=\"");
            int valor = parte.indexOf("\r\n\r\n");
            if (nome >= 0 && valor > nome) {
                campos.put(parte.substring(nome + 6, parte.indexOf('"', nome + 6)), parte.substring(valor + 4).trim());
            }
        }
        for (String campo : new String[]{"token", "os", "userCategory"}) {
            String valor = campos.get(campo);
            if (valor == null || valor.isEmpty() || valor.equals("null")) {
                return false;
            }
        }
        return true;
    }

    static String semAcento(String texto) {
        return Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase();
    }

    private static Map<String, String> lerQuery(String query) {
        Map<String, String> valores = new HashMap<>();
        if (query != null) {
            // The request line is read as Latin-1: unencoded UTF-8 bytes come back as they were sent.
            query = new String(query.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            for (String par : query.split("&")) {
                int igual = par.indexOf('=');
                if (igual > 0) {
                    valores.put(URLDecoder.decode(par.substring(0, igual), StandardCharsets.UTF_8),
                            URLDecoder.decode(par.substring(igual + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return valores;
    }

    private static void responder(HttpExchange troca, int status, String tipo, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(bytes);
        }
    }
}
