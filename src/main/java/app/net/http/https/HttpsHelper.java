/*
 * Builds the TLS pieces from the platform trust store: a trust manager, and a socket factory from
 * a context that uses it, with the platform's default host name verifier beside them.
 */
package app.net.http.https;

import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings for HttpClient2: the platform's trusted certificates and host name check.
 */
public class HttpsHelper {

    public static HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

    public static class SslParams {
        public SSLSocketFactory socketFactory;
        public X509TrustManager trustManager;
    }

    public static SslParams createSslParams() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's installed certificate
            // authorities.
            factory.init((KeyStore) null);
            SslParams params = new SslParams();
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    // If several X509 managers come back, the last one is kept.
                    params.trustManager = (X509TrustManager) manager;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.socketFactory = context.getSocketFactory();
            return params;
        } catch (Exception e) {
            // Any lookup or init failure becomes an unchecked exception, so callers need no try
            // block.
            throw new IllegalStateException(e);
        }
    }
}
