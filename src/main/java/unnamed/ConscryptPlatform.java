/*
 * Sets up TLS on a Conscrypt provider created for each instance. The static flag d records whether
 * the Conscrypt classes load, Conscrypt reports itself available, and pk0.a() agrees. k builds a
 * TLS SSLContext from that provider, and l initialises one with a single trust manager and returns
 * its socket factory. m finds the default X509 trust manager and attaches a hostname verifier to
 * it. d sets the application protocols and f reads the negotiated one, on Conscrypt sockets only.
 */
package unnamed;

import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.conscrypt.Conscrypt;
import org.conscrypt.ConscryptHostnameVerifier;

public final class ConscryptPlatform extends Platform {
    public static final boolean d;
    public final Provider c;

    public ConscryptPlatform() {
        Provider provider = Conscrypt.newProvider();
        // Throws NullPointerException at once if the provider is null, so c is never null
        // afterwards.
        provider.getClass();
        this.c = provider;
    }

    static {
        boolean supported = false;
        try {
            // Loads the class without initialising it, only to test that it is present; a missing
            // class leaves d false instead of failing class setup.
            Class.forName("org.conscrypt.Conscrypt$Version", false, pk0.class.getClassLoader());
            if (Conscrypt.isAvailable() && pk0.a()) {
                supported = true;
            }
        } catch (NoClassDefFoundError | ClassNotFoundException e) {
        }
        d = supported;
    }

    @Override
    public final void d(SSLSocket socket, String hostname, List protocols) {
        // A null list throws NullPointerException even for non-Conscrypt sockets.
        protocols.getClass();
        if (Conscrypt.isConscrypt(socket)) {
            Conscrypt.setUseSessionTickets(socket, true);
            // Drops HTTP_1_0 and offers the names of the remaining protocols in list order; for
            // [HTTP_1_0, A, B] the socket is offered the names of A and B.
            ArrayList filtered = new ArrayList<>();
            Iterator iterator = protocols.iterator();
            while (iterator.hasNext()) {
                Object protocol = iterator.next();
                if ((fl3) protocol != fl3.HTTP_1_0) {
                    filtered.add(protocol);
                }
            }
            ArrayList names = new ArrayList<>(dd0.r0(filtered, 10));
            int size = filtered.size();
            int index = 0;
            while (index < size) {
                Object protocol = filtered.get(index);
                index++;
                names.add(((fl3) protocol).a);
            }
            Conscrypt.setApplicationProtocols(socket, (String[]) names.toArray(new String[0]));
        }

    }

    @Override
    public final String f(SSLSocket socket) {
        return Conscrypt.isConscrypt(socket) ? Conscrypt.getApplicationProtocol(socket) : null;
    }

    @Override
    public final SSLContext k() throws NoSuchAlgorithmException {
        SSLContext sslContext = SSLContext.getInstance("TLS", this.c);
        sslContext.getClass();
        return sslContext;
    }

    @Override
    public final SSLSocketFactory l(X509TrustManager trustManager) {
        try {
            SSLContext sslContext = this.k();
            // Null key managers and a null random source leave those choices to the provider's
            // defaults.
            sslContext.init(null, new TrustManager[]{trustManager}, null);
            SSLSocketFactory factory = sslContext.getSocketFactory();
            factory.getClass();
            return factory;
        } catch (Throwable thrown) {
            // Checked failures such as NoSuchAlgorithmException pass through unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final X509TrustManager m() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            trustManagers.getClass();
            // Only a single X509TrustManager is accepted; an empty array, several managers or
            // another type goes to c40.e, and null is returned if that call returns.
            if (trustManagers.length == 1) {
                TrustManager manager = trustManagers[0];
                if (manager instanceof X509TrustManager) {
                    manager.getClass();
                    X509TrustManager x509Manager = (X509TrustManager) manager;
                    Conscrypt.setHostnameVerifier(x509Manager, (ConscryptHostnameVerifier) qk0.a);
                    return x509Manager;
                }
            }
            String managers = Arrays.toString(trustManagers);
            managers.getClass();
            c40.e("Unexpected default trust managers: ".concat(managers));
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
