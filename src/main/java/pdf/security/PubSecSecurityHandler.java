/*
 * Abstract handler type registered under the name "Adobe.PubSec" by SecurityHandlerRegistry.
 */
package pdf.security;

public abstract class PubSecSecurityHandler extends k1.c_2 {}
