package localserver;

/**
 * Registers the local server's endpoints, area by area.
 */
final class Routes {

    private Routes() {
    }

    static void register(LocalServer server) {
    }
}
