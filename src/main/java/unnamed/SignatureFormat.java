package unnamed;

/**
 * Allowed encoding formats for signatures.
 */
public enum SignatureFormat {
  IEEE_P1363,
  DER,
}
