/*
 * Creates encoding transports for a named transport, but only for encodings in its supported set.
 * Each transport it builds shares one transport context and one backend.
 */
package unnamed;

import java.util.Set;

public final class EncoderFactory implements EncoderProvider {

    public final Set supportedEncodings;
    public final TransportContext encoderParams;
    public final TransportBackend encoderConfig;

    public EncoderFactory(Set supportedEncodings, TransportContext encoderParams,
                          TransportBackend encoderConfig) {
        this.supportedEncodings = supportedEncodings;
        this.encoderParams = encoderParams;
        this.encoderConfig = encoderConfig;
    }

    public EncodingTransport createEncoder(String transportName, EncodingType encoding,
                                           PayloadTransformer policy) {
        // An unsupported encoding raises an error that lists the supported set, and no transport
        // is built.
        if (!supportedEncodings.contains(encoding)) {
            FormattedErrors.raise("%s is not supported byt this factory. Supported encodings are: %s.",
                    new Object[]{encoding, supportedEncodings});
            return null;
        }
        // The context and backend are shared. The name, encoding and transformer are fixed for
        // each transport.
        return new EncodingTransport(this.encoderParams, transportName, encoding, policy, encoderConfig);
    }
}
