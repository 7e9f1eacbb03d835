package stubs.server;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Stand-in trust for the stand-in server's self-signed localhost certificate, for tests and the
 * start runner only (the app's code never uses it). Either hand its socket factory and trust
 * manager to an OkHttpClient.Builder, or call install() so that clients built with the JVM's
 * default trust (as the app builds its own) accept the certificate.
 */
public final class LocalTrust {
    private LocalTrust() {
    }

    static KeyStore trustStore() throws IOException, GeneralSecurityException {
        Certificate cert = LibraryServer.keyStore().getCertificate("localhost");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("library-stub", cert);
        return trust;
    }

    public static X509TrustManager trustManager() throws IOException, GeneralSecurityException {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trustStore());
        return (X509TrustManager) tmf.getTrustManagers()[0];
    }

    public static SSLSocketFactory socketFactory(X509TrustManager trustManager) throws GeneralSecurityException {
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new X509TrustManager[] {trustManager}, null);
        return ssl.getSocketFactory();
    }

    /** Makes the JVM's default trust store the stand-in certificate, for this process only. */
    public static void install() throws IOException, GeneralSecurityException {
        Path file = Files.createTempFile("library-stub-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trustStore().store(out, LibraryServer.KEYSTORE_PASSWORD);
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        System.setProperty("javax.net.ssl.trustStorePassword", new String(LibraryServer.KEYSTORE_PASSWORD));
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, new X509TrustManager[] {trustManager()}, null);
        SSLContext.setDefault(ssl);
    }
}
