/*
 * Abstract password-based descriptor type, mapped to StandardSecurityHandler at registration.
 */
package pdf.security;

import e7.q_2;

public abstract class StandardProtectionDescriptor extends q_2 {}
