// Stand-in for the TSM over-the-air personalisation server (GlobalPlatform remote application management over HTTP) that the calnelio agent library's HttpProxy talks to; it plays one fixed command script and then ends the session.
package com.dortenor.stubs.tsm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Listens on 127.0.0.1. The first POST of a session is answered with a command scripting
 * template (AA) holding the given C-APDUs and a next URI on the same path; the POST that carries
 * the response script (AB) ends the session with a 204 and X-GTO-ResultCode 10, or 11 when the
 * response is not a response scripting template. Point the agent at it with the system property
 * tapandgo.tsm.url set to {@link #getBaseUrl()}.
 */
public class TsmServer {

    private static final String PROTOCOL = "globalplatform-remote-admin/1.0";

    private final HttpServer server;
    private final byte[][] commands;
    private final List<byte[]> scriptResponses = new ArrayList<byte[]>();

    public TsmServer(byte[]... commands) throws IOException {
        this.commands = commands;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange);
            }
        });
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The response scripts the agent posted, in order. */
    public synchronized List<byte[]> getScriptResponses() {
        return new ArrayList<byte[]>(scriptResponses);
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        byte[] body = read(exchange.getRequestBody());
        if (!"POST".equals(exchange.getRequestMethod())
                || !PROTOCOL.equals(exchange.getRequestHeaders().getFirst("X-Admin-Protocol"))) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("X-Admin-Protocol", PROTOCOL);
        if (body.length == 0) {
            byte[] script = script();
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.globalplatform.card-content-mgt;version=1.0");
            exchange.getResponseHeaders().set("X-Admin-Next-URI", exchange.getRequestURI().getPath());
            exchange.getResponseHeaders().set("X-GTO-TotalApdu", String.valueOf(commands.length));
            exchange.sendResponseHeaders(200, script.length);
            OutputStream out = exchange.getResponseBody();
            out.write(script);
            out.close();
        } else {
            synchronized (this) {
                scriptResponses.add(body);
            }
            boolean wellFormed = (body[0] & 0xFF) == 0xAB || (body[0] & 0xFF) == 0xAF;
            exchange.getResponseHeaders().set("X-GTO-ResultCode", wellFormed ? "10" : "11");
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        }
    }

    private byte[] script() {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] command : commands) {
            writeTlv(content, 0x22, command);
        }
        ByteArrayOutputStream script = new ByteArrayOutputStream();
        writeTlv(script, 0xAA, content.toByteArray());
        return script.toByteArray();
    }

    private static void writeTlv(ByteArrayOutputStream out, int tag, byte[] value) {
        out.write(tag);
        if (value.length > 0xFF) {
            out.write(0x82);
            out.write(value.length >> 8);
        } else if (value.length > 0x7F) {
            out.write(0x81);
        }
        out.write(value.length & 0xFF);
        out.write(value, 0, value.length);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n = in.read(chunk); n != -1; n = in.read(chunk)) {
            buffer.write(chunk, 0, n);
        }
        in.close();
        return buffer.toByteArray();
    }
}
