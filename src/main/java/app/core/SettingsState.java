package app.core;

/**
 * Plain mutable settings holder with no validation. Volume and level accept any int, and level has
 * no getter.
 */
public class SettingsState {

    /**
     * Defaults: enabled and sound on, volume and level 0, and the other flags off.
     */
    private boolean enabled = true;
    private boolean soundEnabled = true;
    private int volume = 0;
    private int level = 0;
    private boolean vibrate = false;
    private boolean notifications = false;
    private boolean autoPlay = false;

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public boolean isNotifications() {
        return notifications;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setNotifications(boolean notifications) {
        this.notifications = notifications;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    /* The key's own options, which saved settings override. */
    private boolean allowMisints;
    private boolean retainUncerts;
    private int matchingType;
    private int pruneMode;
    private boolean autoBest;
    private boolean autoPrune;
    private boolean keepSubsets;

    public boolean isAllowMisints() {
        return allowMisints;
    }

    public boolean isRetainUncerts() {
        return retainUncerts;
    }

    public int getMatchingType() {
        return matchingType;
    }

    public int getPruneMode() {
        return pruneMode;
    }

    public boolean isAutoBest() {
        return autoBest;
    }

    public boolean isAutoPrune() {
        return autoPrune;
    }

    public boolean isKeepSubsets() {
        return keepSubsets;
    }

    public void setAllowMisints(boolean allowMisints) {
        this.allowMisints = allowMisints;
    }

    public void setRetainUncerts(boolean retainUncerts) {
        this.retainUncerts = retainUncerts;
    }

    public void setMatchingType(int matchingType) {
        this.matchingType = matchingType;
    }

    public void setPruneMode(int pruneMode) {
        this.pruneMode = pruneMode;
    }

    public void setAutoBest(boolean autoBest) {
        this.autoBest = autoBest;
    }

    public void setAutoPrune(boolean autoPrune) {
        this.autoPrune = autoPrune;
    }

    public void setKeepSubsets(boolean keepSubsets) {
        this.keepSubsets = keepSubsets;
    }
}
