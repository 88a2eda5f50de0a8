/*
 * Runs the reset as a state machine: invokeSuspend is first entered with label 0, then re-entered
 * after each call that suspended, with that call's value as result, while label names the step
 * being resumed. The mode, ringtone and vibration blocks each run while label is at or below their
 * last step, so a resumed call skips the finished blocks and lands inside the right one. Values
 * needed after a suspension are parked in capture1 to capture3. invoke starts a fresh copy made by
 * create, and each copy shares the resetter in capture4.
 */
package unnamed

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity

/**
 * Resets the Pro features of a free user (case 15 of MultiStepCoroutine, moved here;
 * ResetProFeaturesUseCase): when the should-reset check says so, the chime mode goes back to BEEP,
 * a premium ringtone back to the built-in one and vibration off, each change logged to analytics
 * as premium_feature_deactivated, and the last-use time is cleared. capture4 holds the
 * ProFeatureResetter; the result is true when the features were reset.
 */
class ProFeatureResetTask(
    fourthCapture: Any?,
    completion: CoroutineContinuation?,
    @JvmField val caseId: Int
) : BaseSuspendLambda(2, completion), TwoArgFunction {

    /**
     * 0 means the run has not started; 1 to 9 name the step whose suspended call this continuation
     * is waiting on.
     */
    @JvmField var label: Int = 0
    /**
     * capture1 to capture3 keep the mode, ringtone and vibration across the suspension of their
     * write, so that the analytics event can still name them. Each is set to null once its value
     * is no longer needed.
     */
    @JvmField var capture1: Any? = null
    @JvmField var capture2: Any? = null
    @JvmField var capture3: Any? = null
    /**
     * Passed on unchanged to every copy that create makes.
     */
    @JvmField val capture4: Any? = fourthCapture

    /**
     * Starts with no completion and case 15, the only case this class runs.
     */
    constructor(resetter: ProFeatureResetter) : this(resetter, null, 15)

    /**
     * value is ignored. The copy gets the caller's completion, and its label and captures start
     * empty.
     */
    override fun create(value: Any?, completion: CoroutineContinuation?): CoroutineContinuation {
        val captured = capture4
        when (caseId) {
            15 -> return ProFeatureResetTask(captured, completion, 15)
            else -> error("No Pro features reset $caseId")
        }
    }

    /**
     * p2 must be a CoroutineContinuation. Unit is passed as the first result, so the
     * throwOnFailure check at label 0 passes.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit: Any = Unit
        return (create(p1, p2 as CoroutineContinuation) as ProFeatureResetTask).invokeSuspend(unit)
    }

    /**
     * For example, with the mode already BEEP, a premium ringtone and vibration off, only the
     * ringtone write and one premium_feature_deactivated event happen; then the extras are cleared
     * and the result is true.
     */
    override fun invokeSuspend(result: Any?): Any? {
        when (caseId) {
            15 -> {
                val unit: Any = Unit
                val debug = Severity.Debug
                // A callee returns this marker when it will resume this continuation later. The
                // method then returns the same marker, so that its own caller suspends too.
                val suspended: Any = CoroutineState.COROUTINE_SUSPENDED
                val resetter = capture4 as ProFeatureResetter
                val resumeLabel = label
                if (resumeLabel < 0 || resumeLabel > 9) {
                    ErrorSupport.illegalState("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
                // The extras clear was the last step, so only its failure is checked before
                // reporting success.
                if (resumeLabel == 9) {
                    CoroutineSupport.throwOnFailure(result)
                    return true
                }
                // Alarm mode back to beep.
                if (resumeLabel <= 3) {
                    val mode: AlarmMode
                    var modeReset = true
                    if (resumeLabel <= 2) {
                        val currentMode: Any?
                        if (resumeLabel <= 1) {
                            val shouldReset: Any?
                            if (resumeLabel == 0) {
                                CoroutineSupport.throwOnFailure(result)
                                val store = resetter.entitlementStore.value as EntitlementStore
                                // label is set before the call so that a resumption arrives in the
                                // branch that takes result as the check's answer.
                                label = 1
                                shouldReset = Coroutines.withContext(store.dispatchers.io, ResetCheckTask(store, null), this)
                                if (shouldReset === suspended) {
                                    return suspended
                                }
                            } else {
                                CoroutineSupport.throwOnFailure(result)
                                shouldReset = result
                            }
                            // When the check says no, no setting is touched and the extras are not
                            // cleared either.
                            if (!(shouldReset as Boolean)) {
                                val logger = resetter.logger.value as Logger
                                val tag = logger.tag
                                // The message is logged only when the logger's minimum severity
                                // lets Debug through.
                                if (logger.config.minSeverity.compareTo(debug) <= 0) {
                                    logger.log(debug, tag, null, "Should not reset pro features")
                                }
                                return false
                            }
                            val modeSettings = resetter.alarmModeSettings.value as AlarmModeSettings
                            label = 2
                            currentMode = AlarmModeSettings.currentMode(modeSettings, this)
                            if (currentMode === suspended) {
                                return suspended
                            }
                        } else {
                            CoroutineSupport.throwOnFailure(result)
                            currentMode = result
                        }
                        mode = currentMode as AlarmMode
                        val logger = resetter.logger.value as Logger
                        val message = "Resetting pro features: current mode: $mode"
                        val tag = logger.tag
                        if (logger.config.minSeverity.compareTo(debug) <= 0) {
                            logger.log(debug, tag, null, message)
                        }
                        val beep = AlarmMode.BEEP
                        // A mode already at BEEP is neither written nor reported.
                        if (mode === beep) {
                            modeReset = false
                        } else {
                            val modeSettings = resetter.alarmModeSettings.value as AlarmModeSettings
                            // After a resumption at label 3 the local mode no longer exists, so
                            // the branch at label 3 reads it back from here.
                            capture1 = mode
                            label = 3
                            val settingsImpl = modeSettings as AlarmModeSettingsImpl
                            val written = Coroutines.withContext(
                                settingsImpl.dispatchers.io,
                                SettingWriteTask(settingsImpl, beep, null, 10),
                                this
                            )
                            // The expression is true exactly when written is the suspended marker.
                            if ((if (written !== suspended) unit else written) === suspended) {
                                return suspended
                            }
                        }
                    } else {
                        mode = capture1 as AlarmMode
                        CoroutineSupport.throwOnFailure(result)
                    }
                    if (modeReset) {
                        val analytics = resetter.analytics.value as AnalyticsTracker
                        // The event reads "mode: " followed by the enum name of the mode that was
                        // replaced.
                        val params = Strings.concat2("mode: ", mode.name)
                        analytics.client.logEvent("premium_feature_deactivated", EventParams(params, 11))
                    }
                }
                // Premium ringtone back to the built-in one.
                if (resumeLabel <= 6) {
                    val ringtone: Ringtone
                    var ringtoneReset = true
                    if (resumeLabel <= 5) {
                        val found: Any?
                        if (resumeLabel <= 4) {
                            val ringtoneKey: Any?
                            if (resumeLabel <= 3) {
                                val repository = resetter.ringtoneRepository.value as RingtoneRepository
                                capture1 = null
                                label = 4
                                // A direct return is used as the key string itself, while a
                                // resumed result arrives as a RingtoneId and is unwrapped.
                                ringtoneKey = repository.resolveId("builtin:CUCKOO_CLOCK", this)
                                if (ringtoneKey === suspended) {
                                    return suspended
                                }
                            } else {
                                CoroutineSupport.throwOnFailure(result)
                                ringtoneKey = (result as RingtoneId).value
                            }
                            val key = ringtoneKey as String
                            val repository = resetter.ringtoneRepository.value as RingtoneRepository
                            capture1 = null
                            capture2 = null
                            label = 5
                            // Looks up the ringtone for the key that resolveId returned. Its
                            // isPremium flag decides the write below.
                            found = repository.findRingtone(key, this)
                            if (found === suspended) {
                                return suspended
                            }
                        } else {
                            CoroutineSupport.throwOnFailure(result)
                            found = result
                        }
                        ringtone = found as Ringtone
                        val logger = resetter.logger.value as Logger
                        val message = "Resetting pro features: current ringtone: $ringtone"
                        val tag = logger.tag
                        if (logger.config.minSeverity.compareTo(debug) <= 0) {
                            logger.log(debug, tag, null, message)
                        }
                        // A ringtone that is not premium is neither written nor reported.
                        if (!ringtone.isPremium) {
                            ringtoneReset = false
                        } else {
                            val repository = resetter.ringtoneRepository.value as RingtoneRepository
                            capture1 = null
                            // The ringtone is kept for the event that follows a resumption at
                            // label 6.
                            capture2 = ringtone
                            label = 6
                            val written = Coroutines.withContext(
                                repository.dispatchers.io,
                                SettingWriteTask(repository, "builtin:CUCKOO_CLOCK", null, 11),
                                this
                            )
                            if ((if (written !== suspended) unit else written) === suspended) {
                                return suspended
                            }
                        }
                    } else {
                        ringtone = capture2 as Ringtone
                        CoroutineSupport.throwOnFailure(result)
                    }
                    if (ringtoneReset) {
                        val analytics = resetter.analytics.value as AnalyticsTracker
                        // The event carries the ringtone's id as a string, after "ringtone: ".
                        val params = "ringtone: " + RingtoneId.asString(ringtone.id)
                        analytics.client.logEvent("premium_feature_deactivated", EventParams(params, 11))
                    }
                }
                // Vibration off.
                if (resumeLabel <= 8) {
                    val vibration: VibrationMode
                    var vibrationReset = true
                    if (resumeLabel <= 7) {
                        val current: Any?
                        if (resumeLabel <= 6) {
                            val vibrationSettings = resetter.vibrationSettings.value as VibrationSettings
                            capture1 = null
                            capture2 = null
                            label = 7
                            current = VibrationSettings.currentVibration(vibrationSettings, this)
                            if (current === suspended) {
                                return suspended
                            }
                        } else {
                            CoroutineSupport.throwOnFailure(result)
                            current = result
                        }
                        vibration = current as VibrationMode
                        val logger = resetter.logger.value as Logger
                        val message = "Resetting pro features: current vibration: $vibration"
                        val tag = logger.tag
                        if (logger.config.minSeverity.compareTo(debug) <= 0) {
                            logger.log(debug, tag, null, message)
                        }
                        // Only ENABLED is switched off. Any other vibration value stays as it is
                        // and is not reported.
                        if (vibration !== VibrationMode.ENABLED) {
                            vibrationReset = false
                        } else {
                            val vibrationSettings = resetter.vibrationSettings.value as VibrationSettings
                            val disabled = VibrationMode.DISABLED
                            capture1 = null
                            capture2 = null
                            // The branch at label 8 reads the vibration back from here.
                            capture3 = vibration
                            label = 8
                            val settingsImpl = vibrationSettings as VibrationSettingsImpl
                            val written = Coroutines.withContext(
                                settingsImpl.dispatchers.io,
                                VibrationWriteTask(settingsImpl, disabled, null, 15),
                                this
                            )
                            if ((if (written !== suspended) unit else written) === suspended) {
                                return suspended
                            }
                        }
                    } else {
                        vibration = capture3 as VibrationMode
                        CoroutineSupport.throwOnFailure(result)
                    }
                    if (vibrationReset) {
                        val analytics = resetter.analytics.value as AnalyticsTracker
                        val params = Strings.concat2("vibration: ", vibration.name)
                        analytics.client.logEvent("premium_feature_deactivated", EventParams(params, 11))
                    }
                }
                // This step runs whenever the check passed, whether or not any of the three
                // settings changed.
                val extras = resetter.extraSettings.value as ExtraSettings
                capture1 = null
                capture2 = null
                capture3 = null
                label = 9
                val cleared = Coroutines.withContext(extras.dispatchers.io, ExtraResetTask(extras, null, 9), this)
                // The expression is true exactly when cleared is the suspended marker.
                if ((if (cleared === suspended) cleared else unit) === suspended) {
                    return suspended
                }
                // The result is true even when all three settings already held free values and
                // nothing was written.
                return true
            }
            else -> error("No Pro features reset $caseId")
        }
    }
}
