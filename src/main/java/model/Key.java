/*
 * Holds one key's settings as plain fields that a reader fills through the setters, with unset
 * values left at Java defaults: 0, false or null. Document.getKey finds a key by comparing getId,
 * and getContentPath and getFallbackPath hand out two of these fields as folder paths. The fact
 * sheets, disclaimer and hasFeature accessors return constants and read no field.
 */
package model;

/**
 * One key of keys.xml: its id, name and version attributes and the settings its child elements
 * give. The key's database is the asset named after it; its media and pages lie under mediaPath.
 */
public class Key {

    /**
     * Document.getKey returns the first key whose id matches, so with duplicate ids only the
     * earlier key in document order is found; stays 0 until setId runs.
     */
    private int id;
    /**
     * Also what getFallbackPath returns; null until setName runs.
     */
    private String name;
    /**
     * Stays 0 until setVersion runs.
     */
    private int version;
    private String title;
    /**
     * Backs both getMediaPath and getContentPath; null when never set, which makes getContentPath
     * null too.
     */
    private String mediaPath;
    /**
     * Each boolean flag stays false unless its setter is called with true, so an unset flag reads
     * as off.
     */
    private boolean allowMisints;
    private boolean retainUncerts;
    /**
     * An int read as it stands; stays 0 until setMatchingType runs.
     */
    private int matchingType;
    private boolean autoBest;
    private boolean autoPrune;
    private boolean enableAbout;
    private boolean enableBest;
    private boolean enableDifferences;
    private boolean enableGlossary;
    private boolean enableHistory;
    private boolean enableHowTo;
    private boolean enableReporting;
    private boolean enableSearch;
    private boolean enableTerms;
    private boolean enableTutorial;
    /**
     * The page paths stay null until set, and no getter here substitutes a default for them.
     */
    private String aboutPath;
    private String glossaryPath;
    private String howToPath;
    private String termsPath;
    private String tutorialPath;

    /**
     * The value Document.getKey compares against its argument.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Reads the same field as getContentPath.
     */
    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }

    public boolean isAllowMisints() {
        return allowMisints;
    }

    public void setAllowMisints(boolean allowMisints) {
        this.allowMisints = allowMisints;
    }

    public boolean isRetainUncerts() {
        return retainUncerts;
    }

    public void setRetainUncerts(boolean retainUncerts) {
        this.retainUncerts = retainUncerts;
    }

    public int getMatchingType() {
        return matchingType;
    }

    public void setMatchingType(int matchingType) {
        this.matchingType = matchingType;
    }

    public boolean isAutoBest() {
        return autoBest;
    }

    public void setAutoBest(boolean autoBest) {
        this.autoBest = autoBest;
    }

    public boolean isAutoPrune() {
        return autoPrune;
    }

    public void setAutoPrune(boolean autoPrune) {
        this.autoPrune = autoPrune;
    }

    public boolean isEnableAbout() {
        return enableAbout;
    }

    public void setEnableAbout(boolean enableAbout) {
        this.enableAbout = enableAbout;
    }

    public boolean isEnableBest() {
        return enableBest;
    }

    public void setEnableBest(boolean enableBest) {
        this.enableBest = enableBest;
    }

    public boolean isEnableDifferences() {
        return enableDifferences;
    }

    public void setEnableDifferences(boolean enableDifferences) {
        this.enableDifferences = enableDifferences;
    }

    public boolean isEnableGlossary() {
        return enableGlossary;
    }

    public void setEnableGlossary(boolean enableGlossary) {
        this.enableGlossary = enableGlossary;
    }

    public boolean isEnableHistory() {
        return enableHistory;
    }

    public void setEnableHistory(boolean enableHistory) {
        this.enableHistory = enableHistory;
    }

    public boolean isEnableHowTo() {
        return enableHowTo;
    }

    public void setEnableHowTo(boolean enableHowTo) {
        this.enableHowTo = enableHowTo;
    }

    public boolean isEnableReporting() {
        return enableReporting;
    }

    public void setEnableReporting(boolean enableReporting) {
        this.enableReporting = enableReporting;
    }

    public boolean isEnableSearch() {
        return enableSearch;
    }

    public void setEnableSearch(boolean enableSearch) {
        this.enableSearch = enableSearch;
    }

    public boolean isEnableTerms() {
        return enableTerms;
    }

    public void setEnableTerms(boolean enableTerms) {
        this.enableTerms = enableTerms;
    }

    public boolean isEnableTutorial() {
        return enableTutorial;
    }

    public void setEnableTutorial(boolean enableTutorial) {
        this.enableTutorial = enableTutorial;
    }

    public String getAboutPath() {
        return aboutPath;
    }

    public void setAboutPath(String aboutPath) {
        this.aboutPath = aboutPath;
    }

    public String getGlossaryPath() {
        return glossaryPath;
    }

    public void setGlossaryPath(String glossaryPath) {
        this.glossaryPath = glossaryPath;
    }

    public String getHowToPath() {
        return howToPath;
    }

    public void setHowToPath(String howToPath) {
        this.howToPath = howToPath;
    }

    public String getTermsPath() {
        return termsPath;
    }

    public void setTermsPath(String termsPath) {
        this.termsPath = termsPath;
    }

    public String getTutorialPath() {
        return tutorialPath;
    }

    public void setTutorialPath(String tutorialPath) {
        this.tutorialPath = tutorialPath;
    }

    /**
     * The folder of the key's pages and media: the mediaPath element.
     */
    public String getContentPath() {
        // Returns the very field getMediaPath returns, so setMediaPath changes both; with no
        // mediaPath set the result is null.
        return mediaPath;
    }

    /**
     * The folder used when the key names no mediaPath: the key's own name.
     */
    public String getFallbackPath() {
        // Returns the name field unchanged, so it is null if setName was never called.
        return name;
    }

    /**
     * keys.xml has no element for a key's fact sheets page or disclaimer, so these are null and
     * callers use their default resources.
     */
    public String getFactSheetsPath() {
        return null;
    }

    /**
     * Always null; no field or setter backs it.
     */
    public String getDisclaimerUrl() {
        return null;
    }

    // No keys.xml element names the features behind these, so they stay off.
    public boolean hasFeature01() {
        // None of these reads a field, so no setter can turn them on.
        return false;
    }

    public boolean hasFeature03() {
        return false;
    }

    public boolean hasFeature04() {
        return false;
    }

    public boolean hasFeature05() {
        return false;
    }

    public boolean hasFeature06() {
        return false;
    }

    public boolean hasFeature07() {
        return false;
    }

    public boolean hasFeature08() {
        return false;
    }

    public boolean hasFeature10() {
        return false;
    }

    public boolean hasFeature11() {
        return false;
    }

    public boolean hasFeature12() {
        return false;
    }

    @Override
    public String toString() {
        // Prints only id, name, version and title, so two keys can print alike while their flags
        // and paths differ.
        return "Key{id=" + id + ", name=" + name + ", version=" + version + ", title=" + title + "}";
    }
}
