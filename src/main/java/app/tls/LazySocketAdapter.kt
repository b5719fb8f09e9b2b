/*
 * Wraps a Factory and keeps one delegate adapter. The delegate is created the first time a socket
 * that the factory accepts reaches getSelectedProtocol or configureTlsExtensions. After that, the
 * delegate is reused for every call, and the factory is not asked again. matchesSocket still asks
 * the factory on every call.
 */
package app.tls

import okhttp3.Protocol
import okhttp3.internal.platform.android.SocketAdapter
import javax.net.ssl.SSLSocket

/**
 * Creates the delegate adapter on first use, once the factory accepts a socket.
 */
class LazySocketAdapter internal constructor(
  private val socketAdapterFactory: Factory
) : SocketAdapter {

  /**
   * Stays null until an accepted socket is seen, and is only written inside the synchronized
   * getDelegate.
   */
  private var delegate: SocketAdapter? = null

  /**
   * Synchronized so that two threads cannot both create a delegate. A rejected first socket yields
   * null; a later accepted socket creates the delegate and keeps it.
   */
  @Synchronized private fun getDelegate(sslSocket: SSLSocket): SocketAdapter? {
    if (delegate == null && socketAdapterFactory.isSupportedSocket(sslSocket)) {
      delegate = socketAdapterFactory.createSocketAdapter(sslSocket)
    }
    return delegate
  }

  override fun matchesSocket(sslSocket: SSLSocket) =
    socketAdapterFactory.isSupportedSocket(sslSocket)

  /**
   * Always true, because support is decided per socket by the factory.
   */
  override fun isSupported() = true

  override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
    return getDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
  }

  override fun configureTlsExtensions(
    sslSocket: SSLSocket,
    hostname: String?,
    protocols: List<Protocol>
  ) {
    getDelegate(sslSocket)?.configureTlsExtensions(sslSocket, hostname, protocols)
  }

  /**
   * createSocketAdapter is only called after isSupportedSocket has returned true for that socket.
   */
  interface Factory {
    fun isSupportedSocket(sslSocket: SSLSocket): Boolean

    fun createSocketAdapter(sslSocket: SSLSocket): SocketAdapter
  }
}
