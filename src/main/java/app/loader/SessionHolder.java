/*
 * Carries one SessionChannel, fixed at construction, as a single object.
 */
package app.loader;

public final class SessionHolder {

    public final session.SessionChannel channel;

    public SessionHolder(session.SessionChannel channel) {
        this.channel = channel;
    }
}
