package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Receives request headers, response headers, data and resets, each tagged with its stream id. The
 * Boolean results tell the caller whether the rest of that stream is kept or discarded.
 */
interface StreamListener {

    /**
     * Returns true if the data was handled, and false if headers for the stream should be discarded.
     * @param streamId Id of the stream
     * @param requestHeaders Headers of the request.
     * @return Returns true if the data was handled, and false if headers for the stream should be discarded.
     */
    fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean

    /**
     * Returns true if the headers were handled, and false if data for the stream should be discarded.
     * @param streamId Id of the stream
     * @param responseHeaders Headers of the response.
     * @param inFinished true if the sender will not send further frames.
     * @return Returns true if the data was handled, and false if data for the stream should be discarded.
     */
    fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean

    /**
     * Returns true if the data was handled, and false if data for the stream should be discarded.
     * @param streamId Id of the stream
     * @param source source containing the received data.
     * @param length Length of the data.
     * @param inFinished true if the sender will not send further frames.
     * @return Returns true if the data was handled, and false if data for the stream should be discarded.
     */
    fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean

    /**
     * @param streamId Id of the stream
     * @param errorCode Error code
     */
    fun onReset(streamId: Int, errorCode: ErrorCode)

    /**
     * NOOP is one shared instance. It holds no state, so a single object serves every caller.
     */
    companion object {
        /** Accepts everything and skips any incoming data. */
        @JvmField
        val NOOP: StreamListener = NoopListener()

        private class NoopListener : StreamListener {
            override fun onRequestHeaders(streamId: Int, requestHeaders: List<Header>): Boolean = true
            override fun onHeaders(streamId: Int, responseHeaders: List<Header>, inFinished: Boolean): Boolean = true
            // Returns true but drops the payload. Exactly length bytes are skipped, so none of
            // this frame's data is left unread in source.
            override fun onData(streamId: Int, source: BufferedSource, length: Int, inFinished: Boolean): Boolean {
                source.skip(length.toLong())
                return true
            }
            // Nothing is tracked per stream, so a reset needs no action.
            override fun onReset(streamId: Int, errorCode: ErrorCode) {
            }
        }
    }
}
