package app.rate.common;

/**
 * The rate dialog's options (filled by RateSettings): localeMatch when the language is written
 * right to left, flagSet when the app lays out right to left for it (else the left-to-right layout
 * is mirrored), dark for the dark styling, the tip text, and the store page to open.
 */
public class RateConfig {
    public boolean localeMatch;
    public boolean flagSet;
    public boolean enabled;
    public boolean dark;
    public String playStoreUrl;
    public String storePackage;
    public String tip;
}
