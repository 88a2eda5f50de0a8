/*
 * Frame for resuming ContentUriLoader.load, which wraps a finished string in a TokenResult.
 */
package unnamed;

public final class TokenFetchContinuation extends Continuation2 {
   public final ContentUriLoader owner;
   public Object result;
   public int suspendFlags;

   public TokenFetchContinuation(ContentUriLoader owner, Continuation2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.suspendFlags |= Integer.MIN_VALUE;
      // Resumes with a null argument; a COROUTINE_SUSPENDED marker is passed back unchanged so the
      // caller keeps waiting, and any other value is cast to String.
      Object loaded = this.owner.load((String)null, this);
      return loaded == CoroutineSingletons.COROUTINE_SUSPENDED ? loaded : new TokenResult((String)loaded);
   }
}
