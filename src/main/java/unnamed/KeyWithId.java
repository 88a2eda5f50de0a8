/*
 * Public key value object that holds format parameters, a big-integer key value, the encoded
 * public key bytes and an optional ID requirement, and returns them through the base type's
 * getters.
 */
package unnamed;

import java.math.BigInteger;

public final class KeyWithId extends PublicKeyBase {
    public final KeyFormatParameters keyFormat;
    /**
     * keyValue has no getter among the overrides.
     */
    public final BigInteger keyValue;
    public final ImmutableBytes publicKey;
    public final Integer idRequirement;

    public KeyWithId(KeyFormatParameters keyFormat, BigInteger keyValue, ImmutableBytes publicKey,
                     Integer idRequirement) {
        this.keyFormat = keyFormat;
        this.keyValue = keyValue;
        this.publicKey = publicKey;
        this.idRequirement = idRequirement;
    }

    @Override
    public KeyParameters getKeyFormat() {
        return keyFormat;
    }

    @Override
    public Integer getIdRequirement() {
        return idRequirement;
    }

    @Override
    public ImmutableBytes getPublicKey() {
        return publicKey;
    }
}
