/*
 * A Volley error listener that ignores every error it receives.
 */
package com.dorrilio.radio

import com.android.volley.Response
import com.android.volley.VolleyError

internal object NoOpErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError?) {
    }
}
