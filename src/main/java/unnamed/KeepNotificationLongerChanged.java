/*
 * Notification event carrying a single enabled flag, with value semantics: two instances are equal
 * exactly when their flags match, and the hash comes from that flag alone, so equal events always
 * hash alike.
 */
package unnamed;

public final class KeepNotificationLongerChanged implements NotificationEvent {
   public final boolean isEnabled;

   public KeepNotificationLongerChanged(boolean isEnabled) {
      this.isEnabled = isEnabled;
   }

   @Override
   public final String toString() {
      return "KeepNotificationLongerChanged(isEnabled=" + this.isEnabled + ")";
   }

   @Override
   public final int hashCode() {
      return Boolean.hashCode(this.isEnabled);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof KeepNotificationLongerChanged)) {
         return false;
      } else {
         KeepNotificationLongerChanged event = (KeepNotificationLongerChanged)other;
         return this.isEnabled == event.isEnabled;
      }
   }
}
