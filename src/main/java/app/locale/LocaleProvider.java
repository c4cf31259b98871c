package app.locale;

import java.util.Locale;

/**
 * Supplies locale info as a ServiceLocator and parses locale codes into Locale.
 */
public interface LocaleProvider {
    ServiceLocator getLocaleInfo();

    Locale parseLocale(String localeCode);
}
