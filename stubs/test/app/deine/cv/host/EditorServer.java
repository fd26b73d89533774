// Stand-in for the editor's web service (the maker's site, which can't be had here). Serves a CV
// form at /profile and a cover-letter form at /cover on this machine; a submitted form comes back
// as a real PDF built from its fields (PDFBox), sent as an application/pdf attachment named after
// the person. A form without a name comes back with an error and no PDF.
package app.deine.cv.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;

public class EditorServer {
    /** Path, title, then the form's fields; those named in LONG get a text area. */
    private static final String[][] FORMS = {
            {"profile", "Curriculum Vitae", "name", "contact", "profile", "experience", "education", "skills"},
            {"cover", "Cover Letter", "name", "recipient", "subject", "letter"}};
    private static final String LONG = " profile experience education skills letter ";

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        for (final String[] form : FORMS) {
            server.createContext("/" + form[0], exchange -> {
                try {
                    handle(exchange, form);
                } finally {
                    exchange.close();
                }
            });
        }
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
    }

    private static void handle(HttpExchange exchange, String[] form) throws IOException {
        Map<String, String> fields = query(exchange.getRequestURI().getRawQuery());
        if (!exchange.getRequestURI().getPath().endsWith("/pdf")) {
            send(exchange, 200, "text/html; charset=utf-8", page(form, fields, "").getBytes(StandardCharsets.UTF_8));
        } else if (fields.getOrDefault("name", "").trim().isEmpty()) {
            send(exchange, 400, "text/html; charset=utf-8",
                    page(form, fields, "<p class=\"error\">Please enter your name.</p>").getBytes(StandardCharsets.UTF_8));
        } else {
            String fileName = Normalizer.normalize(fields.get("name").trim(), Normalizer.Form.NFD)
                    .replaceAll("\\p{M}", "").replaceAll("[^A-Za-z0-9]+", "_") + "_" + form[0] + ".pdf";
            exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
            send(exchange, 200, "application/pdf", pdf(form, fields));
        }
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                fields.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String page(String[] form, Map<String, String> fields, String error) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(form[1]).append("</title></head><body><h1>").append(form[1]).append("</h1>").append(error)
                .append("<form method=\"get\" action=\"/").append(form[0]).append("/pdf\">");
        for (int i = 2; i < form.length; i++) {
            String value = escape(fields.getOrDefault(form[i], ""));
            html.append("<p><label>").append(form[i]).append("<br>");
            if (LONG.contains(" " + form[i] + " ")) {
                html.append("<textarea name=\"").append(form[i]).append("\" rows=\"5\">").append(value).append("</textarea>");
            } else {
                html.append("<input name=\"").append(form[i]).append("\" value=\"").append(value).append("\">");
            }
            html.append("</label></p>");
        }
        return html.append("<button type=\"submit\">Download PDF</button></form></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** One line a row: font, size, text; the name first, then each filled field under its heading. */
    private static byte[] pdf(String[] form, Map<String, String> fields) throws IOException {
        List<Object[]> lines = new ArrayList<>();
        lines.add(new Object[]{PDType1Font.HELVETICA_BOLD, 20f, fields.get("name").trim()});
        lines.add(new Object[]{PDType1Font.HELVETICA, 12f, form[1]});
        for (int i = 3; i < form.length; i++) {
            String value = fields.getOrDefault(form[i], "").trim();
            if (value.isEmpty()) {
                continue;
            }
            lines.add(new Object[]{PDType1Font.HELVETICA_BOLD, 14f, form[i].substring(0, 1).toUpperCase() + form[i].substring(1)});
            for (String paragraph : value.split("\r?\n")) {
                StringBuilder line = new StringBuilder();
                for (String word : paragraph.split(" ")) {
                    if (line.length() + word.length() > 90) {
                        lines.add(new Object[]{PDType1Font.HELVETICA, 11f, line.toString()});
                        line.setLength(0);
                    }
                    line.append(word).append(' ');
                }
                lines.add(new Object[]{PDType1Font.HELVETICA, 11f, line.toString()});
            }
        }
        try (PDDocument document = new PDDocument()) {
            PDPageContentStream content = null;
            float y = 0;
            for (Object[] line : lines) {
                float size = (Float) line[1];
                if (content == null || y < 60) {
                    if (content != null) {
                        content.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    document.addPage(page);
                    content = new PDPageContentStream(document, page);
                    y = 790;
                }
                y -= size * 1.6f;
                content.beginText();
                content.setFont((PDFont) line[0], size);
                content.newLineAtOffset(50, y);
                // The standard fonts hold Latin-1 only.
                content.showText(((String) line[2]).replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?"));
                content.endText();
            }
            content.close();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            document.save(out);
            return out.toByteArray();
        }
    }
}
