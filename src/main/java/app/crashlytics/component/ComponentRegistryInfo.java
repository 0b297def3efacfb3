/*
 * Builds a user-agent string from library name/version pairs. The set of version entries collected
 * by the component container is formatted once, in the constructor, and cached. The global version
 * registry is read and formatted again on every getUserAgent call, so entries added to it after
 * construction still appear.
 */
package app.crashlytics.component;

import components.ComponentDependency;
import components.ComponentLookup;
import components.ComponentSpec;

import java.util.Iterator;
import java.util.Set;

/**
 * Builds a string of library names and versions, separated by spaces, from
 * the contributed libraries and the globally registered ones.
 */
public class ComponentRegistryInfo implements UserAgentSource {
    private final String registry;
    private final VersionRegistry registeredComponents;

    ComponentRegistryInfo(Set components, VersionRegistry registeredComponents) {
        this.registry = formatComponents(components);
        this.registeredComponents = registeredComponents;
    }

    public static ComponentSpec component() {
        return ComponentSpec.builder(UserAgentSource.class)
                .add(ComponentDependency.setOf(LibraryVersionInfo.class))
                .factory(container -> createInstance(container))
                .build();
    }

    private static UserAgentSource createInstance(ComponentLookup container) {
        return new ComponentRegistryInfo(
                container.setOf(LibraryVersionInfo.class),
                VersionRegistry.getInstance());
    }

    @Override
    public String getUserAgent() {
        // When the global registry is empty the cached string is returned unchanged, so no
        // trailing space is added.
        if (registeredComponents.getVersions().isEmpty()) {
            return registry;
        }
        return registry + " " + formatComponents(registeredComponents.getVersions());
    }

    /**
     * Each entry becomes name/version, with one space between entries and none after the last:
     * entries (a, 1) and (b, 2) give "a/1 b/2", and an empty set gives an empty string. Order
     * follows the set's iterator.
     */
    private static String formatComponents(Set components) {
        StringBuilder builder = new StringBuilder();
        Iterator it = components.iterator();
        while (it.hasNext()) {
            LibraryVersionInfo component = (LibraryVersionInfo) it.next();
            builder.append(component.getName());
            builder.append('/');
            builder.append(component.getVersion());
            if (it.hasNext()) {
                builder.append(' ');
            }
        }
        return builder.toString();
    }
}
