/*
 * Combines a Callback for result R with a two-argument invoke returning R.
 */
package app.functional

import app.api2.ApiCallbacks.Callback

interface BiCallback<P1, P2, R>: Callback<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
