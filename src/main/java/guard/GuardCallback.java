package guard;

/**
 * The application side of the protection bridge (utils.VGuardService): told when the guard could
 * not be set up or was torn down after an error, with the library's message.
 */
public interface GuardCallback {
    void onError(String message);
}
