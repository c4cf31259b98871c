/*
 * Maps security-handler names to handler classes through one shared instance. Loading the class
 * creates that instance, whose constructor registers "Standard" and "Adobe.PubSec", and then
 * replaces the JCA provider named "BC". Registration refuses a name that is already present.
 */
package pdf.security;

import java.security.Security;
import java.util.HashMap;

public final class SecurityHandlerRegistry {

    /**
     * Static initializers run in textual order, so this instance is built before the provider swap
     * in the static block below.
     */
    public static final SecurityHandlerRegistry instance = new SecurityHandlerRegistry();
    /**
     * Keys are handler names and values are handler classes, for example "Standard" mapped to
     * StandardSecurityHandler.
     */
    public final HashMap handlers = new HashMap();

    // Drop any provider registered as "BC" and install this one in its place.
    static {
        Security.removeProvider("BC");
        Security.addProvider(new Ej.a_2());
    }

    public SecurityHandlerRegistry() {
        HashMap hashMap = new HashMap();
        // The map is empty when the first name is added, so this guard can only trip if a name is
        // registered twice.
        if (this.handlers.containsKey("Standard")) {
            throw new IllegalStateException("The security handler name is already registered");
        }

        this.handlers.put("Standard", StandardSecurityHandler.class);
        hashMap.put(StandardProtectionDescriptor.class, StandardSecurityHandler.class);
        if (this.handlers.containsKey("Adobe.PubSec")) {
            throw new IllegalStateException("The security handler name is already registered");
        }

        this.handlers.put("Adobe.PubSec", PubSecSecurityHandler.class);
        hashMap.put(PubSecProtectionDescriptor.class, PubSecSecurityHandler.class);
    }

}
