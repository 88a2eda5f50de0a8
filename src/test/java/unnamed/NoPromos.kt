package unnamed

import java.time.Instant

/** Puts the screen's happy moment inside its capping time, so that no promo covers the screen a test drives. */
fun AppGraph.holdPromos() {
    // A happy moment shown just now keeps the next one inside its capping time.
    promoManager().happyMoment.lastShownAt = Instant.now()
}
