/*
 * Abstract public-key descriptor type, mapped to PubSecSecurityHandler during registry
 * construction.
 */
package pdf.security;

import e7.q_2;

public abstract class PubSecProtectionDescriptor extends q_2 {}
