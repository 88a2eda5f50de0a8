/*
 * Frame for a suspending ConfigRepository.fetch: it keeps the owner, the resumed result, flags,
 * and a session and timestamp stored across suspension.
 */
package unnamed;

public final class RepositoryContinuation extends Continuation2 {
   public final ConfigRepository owner;
   public Object result;
   public int suspendFlags;
   public Session savedSession;
   public long savedTimestamp;

   public RepositoryContinuation(ConfigRepository owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Sets the sign bit of the flags before re-entering fetch with this same object, which
      // carries the result stored just above.
      this.suspendFlags |= Integer.MIN_VALUE;
      return ConfigRepository.fetch(this.owner, this);
   }
}
