package localserver;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A one-page PDF of a document (invoice, estimate, delivery note): number, date, parties, lines and totals.
 */
final class Pdf {

    private Pdf() {
    }

    static byte[] of(JsonNode doc) {
        List<String> text = new ArrayList<>();
        text.add(doc.path("type").asText("Documento") + " " + doc.path("number").asText(""));
        text.add("Fecha: " + doc.path("date").asText(doc.path("issueDate").asText("")));
        text.add("Emisor: " + Docs.entityName(doc.get("issuer")));
        text.add("Destinatario: " + Docs.entityName(doc.get("target")));
        for (JsonNode l : doc.path("lines")) {
            text.add(l.path("quantity").asText() + " x " + l.path("concept").asText("") + "  " + l.path("unitAmount").asText()
                    + "  = " + l.path("totalTaxableAmount").asText());
        }
        text.add("Base: " + doc.path("totalTaxableAmount").asText() + "  IVA: " + doc.path("totalVatAmount").asText()
                + "  Total: " + doc.path("totalAmount").asText());
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 800 Td 14 TL\n");
        for (String t : text) {
            content.append('(').append(t.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        byte[] stream = content.toString().getBytes(StandardCharsets.ISO_8859_1);
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica /Encoding /WinAnsiEncoding >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.length; i++) {
            offsets.add(out.size());
            write(out, (i + 1) + " 0 obj\n");
            if (objects[i] == null) {
                write(out, "<< /Length " + stream.length + " >>\nstream\n");
                out.write(stream, 0, stream.length);
                write(out, "\nendstream");
            } else {
                write(out, objects[i]);
            }
            write(out, "\nendobj\n");
        }
        int xref = out.size();
        write(out, "xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) write(out, String.format("%010d 00000 n \n", o));
        write(out, "trailer\n<< /Size " + (objects.length + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }
}
