/*
 * Builds an Ed25519 private key only when its 32 key bytes produce exactly the public key it is
 * paired with. The private bytes are expanded, the public key is derived from the result, and that
 * key is compared byte by byte with the given one before the pair is wrapped. The overrides then
 * hand out the public key's parameters and the public key object itself.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;

public final class Ed25519PrivateKey extends PrivateKeyBase {
    public final Ed25519PublicKeyInfo publicKeyParams;
    public final GuardLock privateKey;

    public Ed25519PrivateKey(Ed25519PublicKeyInfo publicKeyParams, GuardLock privateKey) {
        this.publicKeyParams = publicKeyParams;
        this.privateKey = privateKey;
    }

    public static Ed25519PrivateKey create(Ed25519PublicKeyInfo publicKeyParams, GuardLock privateKey)
            throws GeneralSecurityException {
        // Any length other than 32 bytes is rejected with the actual length in the message.
        if (((ImmutableBytes) privateKey.value).data.length != 32) {
            throw new GeneralSecurityException(
                    "Ed25519 key must be constructed with key of length 32 bytes, not "
                            + ((ImmutableBytes) privateKey.value).data.length);
        }
        // The public key derived from the private key bytes must match the given public key.
        if (!Arrays.equals(
                publicKeyParams.publicKeyBytes.toByteArray(),
                KeyMath.derivePublicKey(KeyMath.expandPrivateKey(((ImmutableBytes) privateKey.value).toByteArray())))) {
            // On a mismatch no key object is built.
            SecurityErrors.fail("Ed25519 keys mismatch");
            return null;
        }
        return new Ed25519PrivateKey(publicKeyParams, privateKey);
    }

    @Override
    public KeyParameters getPublicKeyParams() {
        return publicKeyParams.parameters;
    }

    /**
     * The public key paired with this private key is returned here.
     */
    @Override
    public PublicKeyBase getPrivateKey() {
        return publicKeyParams;
    }
}
