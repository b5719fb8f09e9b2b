/*
 * Adapts the android.net.ssl.SSLSockets API to OkHttp's SocketAdapter, so OkHttp can turn on
 * session tickets and negotiate ALPN on platform TLS sockets. buildIfSupported returns an instance
 * only when the Conscrypt platform is available and the SDK level is at least 29.
 */
package app.tls

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import java.io.IOException
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
internal class AndroidSocketAdapter : SocketAdapter {
    companion object {
        fun buildIfSupported(): SocketAdapter? {
            return if (AndroidSocketAdapter.isSupported()) AndroidSocketAdapter() else null
        }

        fun isSupported(): Boolean {
            return ConscryptPlatform.isSupported && Build.VERSION.SDK_INT >= 29
        }
    }

    override fun matchesSocket(sslSocket: SSLSocket) = SSLSockets.isSupportedSocket(sslSocket)

    override fun isSupported(): Boolean = AndroidSocketAdapter.isSupported()

    @SuppressLint("NewApi")
    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        val protocol = sslSocket.applicationProtocol

        // An empty protocol string means no ALPN protocol was negotiated, and it is reported as
        // null just like a missing value.
        return if (protocol != null && protocol != "") protocol else null
    }

    @SuppressLint("NewApi")
    override fun configureTlsExtensions(
        sslSocket: SSLSocket,
        @Suppress("UNUSED_PARAMETER") hostname: String?,
        protocols: List<Protocol>
    ) {
        // Enable session tickets and set the ALPN protocols.
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)

            val sslParameters = sslSocket.sslParameters
            // Reads the socket's parameters, replaces the ALPN list with OkHttp's protocol names
            // and writes the parameters back to the socket.
            sslParameters.applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()

            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            throw IOException("Android internal error", e)
        }
    }
}
