/*
 * Value object for one session: its id, the first session's id, an index and a start timestamp.
 * One constructor takes the values directly; the other is used on deserialization and first checks
 * a bitmask of which fields were read. equals, hashCode and toString cover all four fields.
 */
package unnamed;

public final class SessionDetails {
    public final String sessionId;
    public final String firstSessionId;
    public final int sessionIndex;
    public final long sessionStartTimestampUs;

    public static final SessionDetailsCompanion Companion = new SessionDetailsCompanion();

    public SessionDetails(String sessionId, String firstSessionId, int sessionIndex,
                          long sessionStartTimestampUs) {
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }


    public SessionDetails(int seen0, String sessionId, String firstSessionId, int sessionIndex,
                          long sessionStartTimestampUs) {
        // All four fields must have been read.
        if (15 != (seen0 & 15)) {
            SerializationErrors.missingFields(seen0, 15, SessionDetailsSerializer.INSTANCE.descriptor());
            // throw null stops construction if the report call returns normally.
            throw null;
        }
        this.sessionId = sessionId;
        this.firstSessionId = firstSessionId;
        this.sessionIndex = sessionIndex;
        this.sessionStartTimestampUs = sessionStartTimestampUs;
    }


    @Override
    public final boolean equals(java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionDetails)) {
            return false;
        }
        SessionDetails otherDetails = (SessionDetails) other;
        // areEqual is used for the two string fields, so null ids compare without throwing.
        if (!EqualityUtils.areEqual(this.sessionId, otherDetails.sessionId)) {
            return false;
        }
        if (!EqualityUtils.areEqual(this.firstSessionId, otherDetails.firstSessionId)) {
            return false;
        }
        if (this.sessionIndex != otherDetails.sessionIndex) {
            return false;
        }
        return this.sessionStartTimestampUs == otherDetails.sessionStartTimestampUs;
    }

    @Override
    public final int hashCode() {
        // sessionId is dereferenced directly here, so hashing needs it non-null.
        int result = this.sessionId.hashCode();
        // Folds in sessionId, then firstSessionId, then sessionIndex, each with factor 31; the
        // timestamp's hash is added last.
        return Long.hashCode(this.sessionStartTimestampUs) +
                IntHashes.combine(this.sessionIndex, StringHashes.combine(result * 31, 31, this.firstSessionId), 31);
    }

    @java.lang.Override
    public final java.lang.String toString() {
        java.lang.String sId = this.sessionId;
        java.lang.String firstId = this.firstSessionId;
        int i = this.sessionIndex;
        long j = this.sessionStartTimestampUs;
        // Produces, for example, SessionDetails(sessionId=a, firstSessionId=a, sessionIndex=0,
        // sessionStartTimestampUs=5).
        java.lang.StringBuilder sb = new java.lang.StringBuilder("SessionDetails(sessionId=");
        sb.append(sId);
        sb.append(", firstSessionId=");
        sb.append(firstId);
        sb.append(", sessionIndex=");
        sb.append(i);
        sb.append(", sessionStartTimestampUs=");
        sb.append(j);
        sb.append(')');
        return sb.toString();
    }
}
