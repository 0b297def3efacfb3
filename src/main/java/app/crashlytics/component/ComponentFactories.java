package app.crashlytics.component;

import android.content.Context;

import components.ComponentDependency;
import components.ComponentLookup;
import components.ComponentSpec;

/**
 * Factory helpers for creating library version component registrations.
 */
public abstract class ComponentFactories {

    /**
     * Creates a component that wraps a simple version string.
     */
    public static ComponentSpec componentFor(String framework, String version) {
        // Adds a fixed name/version pair to the LibraryVersionInfo set alongside all other
        // contributions.
        return ComponentSpec.intoSet(LibraryVersionInfo.create(framework, version), LibraryVersionInfo.class);
    }

    /**
     * Creates a component that derives a version string from the Android
     * application context via an extractor.
     */
    public static ComponentSpec componentWithContext(
            String framework,
            ComponentNameExtractor extractor) {
        // Requires Context. The extractor runs only when the container builds this entry, not at
        // registration.
        return ComponentSpec.intoSetBuilder(LibraryVersionInfo.class)
                .add(ComponentDependency.required(Context.class))
                .factory(container -> buildFromContext(framework, extractor, container))
                .build();
    }

    private static LibraryVersionInfo buildFromContext(
            String framework,
            ComponentNameExtractor extractor,
            ComponentLookup container) {
        Context context = (Context) container.get(Context.class);
        // Whatever the extractor returns becomes the version paired with framework.
        String name = extractor.extractName(context);
        return LibraryVersionInfo.create(framework, name);
    }

    /**
     * Extracts a string from the Android application context.
     */
    public interface ComponentNameExtractor {
        String extractName(Object context);
    }
}
