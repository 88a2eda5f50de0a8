package unnamed

import kotlinx.coroutines.Job

/** A coroutine's job under the name the app's Java callers use. */
class JobHandle(@JvmField val job: Job) : Job by job
