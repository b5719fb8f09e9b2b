/*
 * Lets OkHttp set up and read ALPN on Conscrypt sockets through Conscrypt's static helpers, with
 * no casting. Every operation first checks Conscrypt.isConscrypt, so any other socket is left
 * alone and reports no protocol. When it configures a socket, it turns on session tickets before
 * setting the ALPN names. The companion factory plugs the adapter into LazySocketAdapter.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.ConscryptPlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import org.conscrypt.Conscrypt

/**
 * Support for the ALPN extension using Conscrypt.
 */
class ConscryptSocketAdapter : SocketAdapter {

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return Conscrypt.isConscrypt(sslSocket)
  }

  override fun isSupported(): Boolean {
    return ConscryptPlatform.isSupported
  }

  /**
   * Returns null for a socket that is not a Conscrypt socket. Otherwise it returns what Conscrypt
   * reports as agreed.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return if (matchesSocket(sslSocket)) {
      Conscrypt.getApplicationProtocol(sslSocket)
    } else null
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    if (matchesSocket(sslSocket)) {
      // Session tickets are enabled on every matching socket, whatever protocols are passed.
      Conscrypt.setUseSessionTickets(sslSocket, true)
      Conscrypt.setApplicationProtocols(sslSocket, Platform.alpnProtocolNames(protocols).toTypedArray())
    }
  }

  companion object {
    val factory: LazySocketAdapter.Factory = object : LazySocketAdapter.Factory {
      override fun isSupportedSocket(
        sslSocket: SSLSocket
      ): Boolean {
        // Both platform support and the socket's type must hold before an adapter is created.
        return ConscryptPlatform.isSupported &&
            Conscrypt.isConscrypt(sslSocket)
      }

      override fun createSocketAdapter(
        sslSocket: SSLSocket
      ): SocketAdapter {
        return ConscryptSocketAdapter()
      }
    }
  }
}
