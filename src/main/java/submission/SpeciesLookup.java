package submission;

import android.os.Bundle;

/**
 * The post screen's navigation argument: the species to preselect ("speciesName", may be absent).
 */
public class SpeciesLookup {

    private final String species;

    private SpeciesLookup(String species) {
        this.species = species;
    }

    public static SpeciesLookup fromArguments(Bundle bundle) {
        return new SpeciesLookup(bundle != null ? bundle.getString("speciesName") : null);
    }

    public String getSpecies() {
        return species;
    }
}
