/*
 * Lets OkHttp set up and read ALPN on BouncyCastle JSSE sockets through its SocketAdapter
 * contract. configureTlsExtensions writes the ALPN names into the socket's parameters, and
 * getSelectedProtocol reads back the protocol that was agreed. The companion factory lets
 * LazySocketAdapter create this adapter only once the BouncyCastle platform is supported and a
 * BCSSLSocket shows up.
 */
package app.tls

import okhttp3.Protocol
import javax.net.ssl.SSLSocket
import okhttp3.internal.platform.BouncyCastlePlatform
import okhttp3.internal.platform.Platform
import okhttp3.internal.platform.android.SocketAdapter
import org.bouncycastle.jsse.BCSSLSocket

/**
 * Support for the ALPN extension using BouncyCastle.
 */
class BouncyCastleSocketAdapter : SocketAdapter {

  override fun matchesSocket(sslSocket: SSLSocket): Boolean {
    return sslSocket is BCSSLSocket
  }

  override fun isSupported(): Boolean {
    return BouncyCastlePlatform.isSupported
  }

  /**
   * The cast is unchecked, so callers must pass a BCSSLSocket or a ClassCastException is thrown.
   */
  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    (sslSocket as BCSSLSocket).let {
      val applicationLayerProtocol = sslSocket.applicationProtocol
      return when {
        // A null and an empty protocol both become null, so callers test only for null.
        applicationLayerProtocol.isNullOrEmpty() -> null
        else -> applicationLayerProtocol
      }
    }
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    if (matchesSocket(sslSocket)) {
      (sslSocket as BCSSLSocket).let {
        // The parameters are read, changed and assigned back, so the change goes through the
        // socket's setter.
        it.parameters = it.parameters.apply {
          // For example, [HTTP_2, HTTP_1_1] becomes the ALPN names h2 and http/1.1.
          applicationProtocols = Platform.alpnProtocolNames(protocols).toTypedArray()
        }
      }
    }
  }

  companion object {
    val factory: LazySocketAdapter.Factory = object : LazySocketAdapter.Factory {
      override fun isSupportedSocket(
        sslSocket: SSLSocket
      ): Boolean {
        // Both checks must pass before LazySocketAdapter creates an adapter.
        return BouncyCastlePlatform.isSupported &&
            sslSocket is BCSSLSocket
      }

      override fun createSocketAdapter(
        sslSocket: SSLSocket


          ): SocketAdapter {
        return BouncyCastleSocketAdapter()
      }
    }
  }
}
