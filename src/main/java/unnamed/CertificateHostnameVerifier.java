/*
 * Checks whether a TLS peer's certificate covers the hostname being connected to. verify takes the
 * leaf certificate from the session and passes it to matchesHostname. matchesHostname uses
 * IP-address matching for IP literals and DNS-name matching for everything else. Both paths read
 * subject alternative names through getSubjectAltNames, filtered by type code, and the
 * certificate's common name is never read. isAsciiOnly gates the check: verify rejects non-ASCII
 * hostnames, and ASCII names and patterns are lower-cased so matching ignores case.
 */
package unnamed;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class CertificateHostnameVerifier implements HostnameVerifier {
    /**
     * These are X.509 GeneralName tag numbers: 2 is dNSName and 7 is iPAddress.
     */
    private static final int DNS_NAME_TYPE = 2;
    private static final int IP_ADDRESS_TYPE = 7;
    /**
     * A single shared instance is enough because the class holds no per-instance state.
     */
    public static final CertificateHostnameVerifier INSTANCE = new CertificateHostnameVerifier();

    /**
     * Returns the string values of the SAN entries whose type code equals i. The JDK gives each
     * entry as a list of Integer type and value, and entries shorter than two or with a null value
     * are skipped. A certificate without the extension, or one whose extension fails to parse,
     * yields the shared empty list instead of null, so callers only test isEmpty.
     */
    public static List<String> getSubjectAltNames(X509Certificate x509Certificate, int i) {
        try {
            Collection<List<?>> subjectAlternativeNames = x509Certificate.getSubjectAlternativeNames();
            if (subjectAlternativeNames == null) {
                return EmptyListHolder.INSTANCE;
            }
            ArrayList names = new ArrayList();
            for (List<?> list : subjectAlternativeNames) {
                if (list != null && list.size() >= 2 && HostnameUtil.areEqual(list.get(0), i)) {
                    Object obj = list.get(1);
                    if (obj == null) {
                        continue;
                    } else {
                        names.add((String) obj);
                    }
                }
            }
            return names;
        } catch (CertificateParsingException unused) {
            return EmptyListHolder.INSTANCE;
        }
    }

    // Counts the UTF-8 encoded length; it equals the char count only for pure ASCII text.
    public static boolean isAsciiOnly(String str) {
        // Example: "abc" counts 3 bytes for 3 chars and returns true, while "é" counts 2 bytes for
        // 1 char and returns false.
        int length = str.length();
        int endIndex = str.length();
        if (endIndex >= 0) {
            if (endIndex <= str.length()) {
                long utf8Length = 0L;
                int index = 0;
                while (index < endIndex) {
                    char current = str.charAt(index);
                    if (current < '\u0080') {
                        utf8Length += 1L;
                    } else {
                        long charBytes;
                        if (current < '\u0800') {
                            charBytes = 2L;
                        } else {
                            // A valid high-low surrogate pair is two chars but four bytes, so any
                            // text outside the BMP makes the totals differ. An unpaired surrogate
                            // counts as one byte, the same as its one char.
                            if (current >= '\ud800' && current <= '\udfff') {
                                int next = index + 1;
                                char low;
                                if (next < endIndex) {
                                    low = str.charAt(next);
                                } else {
                                    low = '\0';
                                }
                                if (current <= '\udbff' && low >= '\udc00' && low <= '\udfff') {
                                    utf8Length += 4L;
                                    index += 2;
                                    continue;
                                }
                                utf8Length += 1L;
                                index = next;
                                continue;
                            }
                            charBytes = 3L;
                        }
                        utf8Length += charBytes;
                    }
                    index++;
                }
                return length == (int) utf8Length;
            }
            StringBuilder message = MessageBuilders.startMessage(endIndex, "endIndex > string.length: ", " > ");
            Failures.throwWithValue(str.length(), message);
            return false;
        }
        Failures.throwIllegalArgument(MessageBuilders.formatMessage(endIndex, "endIndex < beginIndex: ", " < 0"));
        return false;
    }

    public static boolean matchesHostname(String str, X509Certificate x509Certificate) {
        // getClass() throws NullPointerException for a null host before any matching starts.
        str.getClass();
        // For an IP literal, the host and each iPAddress entry both pass through canonicalHost
        // before comparison. DNS entries are never tried for an IP literal.
        if (AddressValidators.IP_ADDRESS.matches(str)) {
            String canonicalHost = HostnameUtil.canonicalHost(str);
            List<String> subjectAltNames = getSubjectAltNames(x509Certificate, IP_ADDRESS_TYPE);
            if (subjectAltNames.isEmpty()) {
                return false;
            }
            Iterator<String> it = subjectAltNames.iterator();
            while (it.hasNext()) {
                if (HostnameUtil.areEqual(canonicalHost, HostnameUtil.canonicalHost((String) it.next()))) {
                    return true;
                }
            }
            return false;
        }
        // Only ASCII hosts are lower-cased, and Locale.US keeps locale-specific case rules out. A
        // non-ASCII host is compared as given.
        if (isAsciiOnly(str)) {
            Locale locale = Locale.US;
            locale.getClass();
            str = str.toLowerCase(locale);
            str.getClass();
        }
        List<String> subjectAltNames2 = getSubjectAltNames(x509Certificate, DNS_NAME_TYPE);
        if (subjectAltNames2.isEmpty()) {
            return false;
        }
        for (String str2 : subjectAltNames2) {
            // Host and pattern must be non-empty, must not start with '.', and must not end with
            // "..". A pattern that fails is skipped, and if the host fails, every pattern is
            // skipped.
            if (str.length() != 0 && !StringAffixes.startsWith(str, ".", false) && !StringAffixes.endsWith(str, "..", false) && str2 != null && str2.length() != 0 && !StringAffixes.startsWith(str2, ".", false) && !StringAffixes.endsWith(str2, "..", false)) {
                // A trailing dot goes on both sides so that "example.com" and "example.com."
                // compare alike. The host keeps its dot for later entries, and the endsWith test
                // stops a second one being added.
                if (!StringAffixes.endsWith(str, ".", false)) {
                    str = str.concat(".");
                }
                if (!StringAffixes.endsWith(str2, ".", false)) {
                    str2 = str2.concat(".");
                }
                if (isAsciiOnly(str2)) {
                    Locale locale2 = Locale.US;
                    locale2.getClass();
                    str2 = str2.toLowerCase(locale2);
                    str2.getClass();
                }
                // A pattern without '*' must equal the host exactly.
                if (!TextSearch.contains(str2, "*", false)) {
                    if (str.equals(str2)) {
                        return true;
                    }
                } else if (StringAffixes.startsWith(str2, "*.", false) && TextSearch.indexOf(str2, '*', 1, 4) == -1 && str.length() >= str2.length() && !"*.".equals(str2)) {
                    // A wildcard counts only as a leading "*." with no further '*' from index 1
                    // on, never as the bare "*." pattern, and only when the host is at least as
                    // long as the pattern.
                    String suffix = str2.substring(1);
                    if (StringAffixes.endsWith(str, suffix, false)) {
                        int length = str.length() - suffix.length();
                        if (length <= 0) {
                            return true;
                        }
                        if (TextSearch.lastIndexOf(str, '.', length - 1, 4) == -1) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override // javax.net.ssl.HostnameVerifier
    public final boolean verify(String str, SSLSession sSLSession) {
        // A null host or session throws NullPointerException instead of returning false.
        str.getClass();
        sSLSession.getClass();
        // A non-ASCII hostname is rejected here, before any certificate is read.
        boolean asciiOnly = isAsciiOnly(str);
        String hostname = str;
        if (asciiOnly) {
            try {
                // Element 0 of the peer chain is the server's own certificate. The cast assumes an
                // X.509 chain.
                Certificate certificate = sSLSession.getPeerCertificates()[0];
                certificate.getClass();
                return matchesHostname(hostname, (X509Certificate) certificate);
            } catch (SSLException unused) {
                return false;
            }
        }
        return false;
    }
}
