package unnamed;

import java.util.Set;

/**
 * Holds a fixed set of seven status codes built by ko.F0.
 */
public final class RetryableStatusCodes implements y50 {
   public static final Set httpCodes;

   static {
      httpCodes = ko.F0(new Integer[]{300, 301, 404, 405, 410, 414, 501});
   }
}
