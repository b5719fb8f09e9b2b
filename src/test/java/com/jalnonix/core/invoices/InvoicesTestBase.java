package com.jalnonix.core.invoices;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.jalnonix.core.AppTest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

import app.support.QuarterUtils;
import localserver.LocalServer;
import localserver.Store;

/** Invoices made on the server through its own routes, as another device of the user would. */
public abstract class InvoicesTestBase extends AppTest {

    @org.junit.Before
    public void traceToConsole() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        System.setProperty("localserver.trace", "true");
    }

    protected static final String PERIOD = QuarterUtils.getCurrentQuarterLabel();

    /** POSTs an issued/received/amortized invoice of the current quarter, one line of base x 21% VAT. */
    protected static JsonNode createInvoice(String kind, String entityName, String nif, double base) {
        ObjectNode body = LocalServer.JSON.createObjectNode();
        body.putObject(kind.equals("issued") ? "targetEntity" : "issuerEntity").put("organization", entityName).put("nif", nif);
        if (!kind.equals("issued")) body.put("number", "P-" + entityName);
        body.putArray("lines").addObject().put("concept", "Servicio").put("quantity", 1).put("unitAmount", base).put("vatPercentage", 21);
        return call("POST", "accounting/" + PERIOD + "/invoices/" + kind, body).get("data");
    }

    /** Waits for the app's confirmation dialog and accepts it. */
    protected static void clickPositive() {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    protected static JsonNode call(String method, String path, JsonNode body) {
        try {
            Store.Session s = server.store().openSession(Store.DEMO_USER_ID, Store.DEMO_COMPANY_ID);
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Authorization", "Bearer " + s.accessToken);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return LocalServer.JSON.readTree(in);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
