package modules;

/**
 * Marker for the module types a DependencyProvider annotation names. ModuleType itself stands for
 * "no particular module".
 */
public interface ModuleType {
}
