/*
 * Abstract handler type registered under the name "Standard" by SecurityHandlerRegistry.
 */
package pdf.security;

public abstract class StandardSecurityHandler extends k1.c_2 {}
