package localserver;

/**
 * Registers the local server's endpoints, area by area. Routes match in this order, so the fixed
 * paths of an area come before its {id} paths (e.g. products/unitTypes before products/{id}).
 */
final class Routes {

    private Routes() {
    }

    static void register(LocalServer server) {
        AuthRoutes.register(server);
        UserRoutes.register(server);
        CompanyRoutes.register(server);
        ConfigurationRoutes.register(server);
        TagRoutes.register(server);
        DiskRoutes.register(server);
        InvoiceRoutes.register(server);
        ExpenseRoutes.register(server);
        EstimateRoutes.register(server);
        EntityRoutes.register(server);
        StockRoutes.register(server);
        ProductRoutes.register(server);
        OcrRoutes.register(server);
        ChatRoutes.register(server);
        WorkingHoursRoutes.register(server);
    }
}
