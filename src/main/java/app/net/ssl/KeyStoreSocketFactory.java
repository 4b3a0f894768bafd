/*
 * Supplies TLS sockets to the Apache HTTP client, with server-certificate checks drawn from a
 * trust store the caller passes in. The constructor builds its own SSLContext from a
 * TrustManagerFactory over that store. Both createSocket overrides then hand socket creation to
 * that context's factory instead of the superclass's.
 */
package app.net.ssl;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class KeyStoreSocketFactory extends SSLSocketFactory {
    public SSLContext sslContext = SSLContext.getInstance("TLS");
    public KeyStoreSocketFactory(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException,
            KeyStoreException, UnrecoverableKeyException {
        super(truststore);
        //用传入的证书库校验服务器证书，为空时使用系统默认证书库
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(truststore);
        // No key managers are passed, so no client certificate is offered; the null randomness
        // argument selects the default source.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), null);
    }
    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException, UnknownHostException {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }
}
