package coroutines3;

public interface StateHolder {
    bj.g_2 getFlow();
    /**
     * May suspend; the outcome is delivered through the completion.
     */
    Object collect(Oi.e_2 collector, Fi.c_2 $completion);
}
