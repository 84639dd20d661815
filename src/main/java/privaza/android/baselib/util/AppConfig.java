package privaza.android.baselib.util;

/**
 * The app's configuration as read from the backend, held once per process in GlobalState.config.
 * Values start empty and are filled by ApiHelper.loadReviewClientDetails, the splash screen and
 * the shop module.
 */
public class AppConfig {

    /**
     * Every string starts as "", so a getter returns null only if its setter was given null.
     */
    private String appId = "";
    private String appName = "";
    private String headerColor = "";
    private String menuType = "";
    private String trackingId = "";
    private String startFeature = "";
    private String logoPath = "";
    private String splashPath = "";
    private String appDescription = "";
    private String appVersion = "";
    private String currencyFormat = "";
    private String platform = "";
    private String codeVersion = "";
    private String baseUrl = "";
    private String apiKey = "";
    /**
     * Starts on. This class has no setter for it.
     */
    private boolean variantFilterEnabled = true;
    /**
     * Starts off. This class has no setter for it.
     */
    private boolean webAccount;
    private boolean initialized;
    private boolean trackingEnabled;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    /**
     * The theme colour (theme_json.header_color) as "#rrggbb".
     */
    public String getHeaderColor() {
        return headerColor;
    }

    public void setHeaderColor(String headerColor) {
        // Stored as given. The "#rrggbb" form is kept only if the caller supplies it that way.
        this.headerColor = headerColor;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getTrackingId() {
        return trackingId;
    }

    public void setTrackingId(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setStartFeature(String startFeature) {
        this.startFeature = startFeature;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public void setSplashPath(String splashPath) {
        this.splashPath = splashPath;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * The shop's money format with the amount placeholder (R.string.plobal_currency_format or its
     * integer variant) in place of the shop's own.
     */
    public String getCurrencyFormat() {
        return currencyFormat;
    }

    public void setCurrencyFormat(String currencyFormat) {
        // Stored as given. The caller must already have put the app's amount placeholder in place
        // of the shop's own.
        this.currencyFormat = currencyFormat;
    }

    /**
     * The shop platform from app.dependency_json.ecomm.platform, e.g. "shopify" or "zepo".
     */
    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        // Stored as given, with no check against known platform names.
        this.platform = platform;
    }

    public String getCodeVersion() {
        return codeVersion;
    }

    public void setCodeVersion(String codeVersion) {
        this.codeVersion = codeVersion;
    }

    /**
     * Nothing sets these two; the base URL lives in the "BaseUrlPreference" preferences and the
     * api key in R.string.api_key, so both stay empty.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    /**
     * Whether the product screens offer only the option values some variant has. No config key
     * sets it, so it stays on.
     */
    public boolean isVariantFilterEnabled() {
        return variantFilterEnabled;
    }

    /**
     * Whether the account tab shows the shop's web account page instead of the app's own screens.
     * No config key turns it on, so it stays off.
     */
    public boolean isWebAccount() {
        return webAccount;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public void setTrackingEnabled(boolean trackingEnabled) {
        this.trackingEnabled = trackingEnabled;
    }
}
