package components;

/**
 * Marker for the component types a DependencyRequirement annotation names.
 */
public interface ComponentType {
}
