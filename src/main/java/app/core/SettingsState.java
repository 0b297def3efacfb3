/*
 * Mutable holder of settings values with plain getters and setters and no validation. A new
 * instance starts enabled with sound on, volume and level at 0, and vibrate, notifications and
 * auto-play off.
 */
package app.core;

public class SettingsState {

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

    /**
     * No clamping: negative or very large values are kept unchanged.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

}
