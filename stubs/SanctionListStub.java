/*
 * STAND-IN for the EasyDataQuality sanction-list SOAP service (the on-premise installation and the
 * on-demand cloud service), which can't be had. It answers the CddMatching request that
 * SanctionListServiceImpl sends: it reads the request's name and relation type, scores the name
 * against the invented entries of sanctionlist.csv and answers with the matches per sanction list.
 *   /services/sanctionlist            the on-premise service, no login
 *   /ondemand/services/sanctionlist   the on-demand service: HTTP basic authentication against
 *                                     users.properties, else a SOAP fault with code auth_failed
 * Start: java stubs/SanctionListStub.java [port]   (default port 8089, on localhost)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class SanctionListStub {

    static final String NS = "http://humaninference.com/hidl-mapped";
    static final int MIN_SCORE = 60;

    static Path dir;
    static List<String[]> entries;
    static Properties users = new Properties();

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        dir = Path.of(System.getProperty("stub.dir", "stubs"));
        entries = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve("sanctionlist.csv"), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) {
                entries.add(line.split(";", -1));
            }
        }
        try (InputStream in = new FileInputStream(dir.resolve("users.properties").toFile())) {
            users.load(in);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/services/sanctionlist", exchange -> handle(exchange, false));
        server.createContext("/ondemand/services/sanctionlist", exchange -> handle(exchange, true));
        server.start();
        System.out.println("Sanction-list stand-in listening on http://localhost:" + port + "/services/sanctionlist");
    }

    static void handle(HttpExchange exchange, boolean onDemand) throws java.io.IOException {
        String response;
        int status = 200;
        try {
            if (onDemand && !authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                status = 500;
                response = fault("auth_failed", "Authorization: Authentication failed");
            } else {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                Document request = factory.newDocumentBuilder().parse(exchange.getRequestBody());
                response = answer(text(request, "Name"), text(request, "RelationType"));
            }
        } catch (Exception e) {
            status = 500;
            response = fault("Client", "Could not read the request: " + e);
        }
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static boolean authorized(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return false;
        }
        String[] credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8)
                .split(":", 2);
        return credentials.length == 2 && credentials[1].equals(users.getProperty(credentials[0]));
    }

    static String text(Document document, String localName) {
        NodeList nodes = document.getElementsByTagNameNS(NS, localName);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }

    /** The matches, grouped by sanction list; no whitespace between elements (the client reads by position). */
    static String answer(String name, String relationType) {
        Map<String, StringBuilder> lists = new LinkedHashMap<>();
        for (String[] entry : entries) {
            // entry: list;id;relationType;name;street;postCode;city;countryCode;birthDate;gender;functionTitle
            if (!relationType.isEmpty() && !relationType.equalsIgnoreCase(entry[2])) {
                continue;
            }
            int score = similarity(name, entry[3]);
            if (score < MIN_SCORE) {
                continue;
            }
            StringBuilder fields = new StringBuilder();
            for (String field : Arrays.copyOfRange(entry, 1, 11)) {
                fields.append(element("Item", escape(field)));
            }
            lists.computeIfAbsent(entry[0], k -> new StringBuilder())
                    .append(element("Item", element("Score", String.valueOf(score)) + element("ResultFields", fields.toString())));
        }
        StringBuilder results = new StringBuilder();
        for (Map.Entry<String, StringBuilder> list : lists.entrySet()) {
            results.append(element("Item", element("SanctionList", escape(list.getKey())) + element("Versiondate", "20260101")
                    + element("Status", "OK") + element("MatchResults", list.getValue().toString())
                    + element("MatchNonMatch", "MATCH")));
        }
        return envelope("<h:CddMatchingResponse xmlns:h=\"" + NS + "\">" + element("Result", results.toString())
                + "</h:CddMatchingResponse>");
    }

    /** 0-100: the better of the plain and the word-sorted Levenshtein similarity of the normalised names. */
    static int similarity(String a, String b) {
        a = normalise(a);
        b = normalise(b);
        if (a.isEmpty() || b.isEmpty()) {
            return 0;
        }
        return Math.max(levenshteinSimilarity(a, b), levenshteinSimilarity(sortWords(a), sortWords(b)));
    }

    static String normalise(String s) {
        return s.toLowerCase().replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
    }

    static String sortWords(String s) {
        String[] words = s.split(" ");
        Arrays.sort(words);
        return String.join(" ", words);
    }

    static int levenshteinSimilarity(String a, String b) {
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        return (int) Math.round(100.0 * (1 - (double) previous[b.length()] / Math.max(a.length(), b.length())));
    }

    static String element(String name, String content) {
        return "<h:" + name + ">" + content + "</h:" + name + ">";
    }

    static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    static String fault(String code, String message) {
        return envelope("<S:Fault><faultcode>" + code + "</faultcode><faultstring>" + escape(message)
                + "</faultstring></S:Fault>");
    }

    static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><S:Envelope xmlns:S=\"http://schemas.xmlsoap.org/soap/envelope/\"><S:Body>"
                + body + "</S:Body></S:Envelope>";
    }
}
