// Stand-in for Firebase Storage, not served here: see README, "Stand-ins".
// A bucket's objects are the files under stubs/data/firebase/storage/; what the app uploads is kept for the run
// in a folder of its own, read before the seed folder, with the content type it was given. Download URLs point at a
// small HTTP server on this machine's loopback address that serves the objects, at a port the system picks when the
// first download URL is asked for.
package com.google.firebase.storage;

import com.google.firebase.FirebaseApp;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

public class FirebaseStorage {
    private final Map<String, String> contentTypes = new HashMap<>();
    private File uploads;
    private HttpServer server;

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return getInstance("");
    }

    public static FirebaseStorage getInstance(String url) {
        return FirebaseApp.getInstance().getComponent("storage " + url, FirebaseStorage::new);
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized File uploaded(String path) throws IOException {
        if (uploads == null) {
            uploads = Files.createTempDirectory("firebase-storage").toFile();
        }
        return new File(uploads, path);
    }

    synchronized void store(String path, InputStream data, String contentType) throws IOException {
        File file = uploaded(path);
        file.getParentFile().mkdirs();
        Files.copy(data, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        contentTypes.put(path, contentType);
    }

    synchronized String contentType(String path) {
        return contentTypes.get(path);
    }

    // The server's address, "http://<loopback>:<port>", started on first use
    synchronized String address() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::serve);
            server.start();
        }
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try (InputStream object = getReference().child(path).object().openStream()) {
            byte[] body = object.readAllBytes();
            String type = contentType(path);
            if (type != null) {
                exchange.getResponseHeaders().set("Content-Type", type);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } catch (FileNotFoundException e) {
            exchange.sendResponseHeaders(404, -1);
        } finally {
            exchange.close();
        }
    }
}
