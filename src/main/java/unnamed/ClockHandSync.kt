/*
 * Turns a raw hand angle into a clock selection. In picker mode 0 it steps the angle to one of
 * twelve hour positions, and otherwise to one of sixty minute positions. It stores the stepped
 * angle on the view and passes the hour or minute to the picker. Only then does it move handAngle,
 * either animating to an aligned angle or snapping.
 */
package unnamed

class ClockHandSync(
    val clockView: ClockView,
    val angle: Float,
    val animated: Boolean,
    val animationSpec: AnimationHost
) {
    suspend operator fun invoke(): Any? {
        val view = clockView
        val angleValue = angle

        if (view.picker.mode() == 0) {
            // Угол стрелки переводим в час (шаг π/6) и выравниваем угол по делению
            val hourIndex = ((angleValue + 1.8325957218792777) / 0.5235987901687622).toInt() % 12
            val hourAngle = (hourIndex % 12) * 0.5235988f
            view.hourAngle = hourAngle
            // The hour is recomputed from the stored angle, so it is offset from hourIndex: angle
            // 0 gives index 3 and hourAngle ≈1.5708, which gives hour 6, or 18 when PM.
            val hour = ((view.hourAngle + 1.8325957218792777) / 0.5235987901687622).toInt() % 12 % 12 + (if (ClockViewUtils.isPm(view)) 12 else 0)
            view.picker.setHour(hour)
        } else {
            // Угол стрелки переводим в минуты (шаг π/30)
            val minuteIndex = ((angleValue + 1.6231562058117728) / 0.10471975803375244).toInt() % 60
            view.minuteAngle = minuteIndex * 0.10471976f
            // Same offset here: angle 0 gives index 15 and minuteAngle ≈1.5708, which sets minute
            // 30.
            view.picker.setMinute(((view.minuteAngle + 1.6231562058117728) / 0.10471975803375244).toInt() % 60)
        }

        // Сдвигаем на π/2 и приводим угол к диапазону [0, 2π)
        if (animated) {
            val adjustedAngle = angleValue + 1.5707964f
            // Only a negative sum is wrapped, and only once, so -2.0 becomes ≈-0.429 and then
            // ≈5.854.
            val normalizedAngle = if (adjustedAngle < 0f) adjustedAngle + 6.2831855f else adjustedAngle
            val targetAngle = view.alignAngle(normalizedAngle)
            return view.handAngle.animateTo(
                targetAngle,
                animationSpec
            )
        } else {
            val adjustedAngle = angleValue + 1.5707964f
            val normalizedAngle = if (adjustedAngle < 0f) adjustedAngle + 6.2831855f else adjustedAngle
            // Snapping uses the raw normalized angle without alignAngle, and the method then
            // returns Unit rather than an animation result.
            view.handAngle.snapTo(normalizedAngle)
        }
        return Unit
    }
}
