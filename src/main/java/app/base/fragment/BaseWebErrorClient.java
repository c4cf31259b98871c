/*
 * Abstract WebErrorHandler subclass that adds no members and keeps its error logging as is.
 */
package app.base.fragment;

public abstract class BaseWebErrorClient extends WebErrorHandler {
}
